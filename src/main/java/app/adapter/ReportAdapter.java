package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seltavio.periodtracker.BaseActivity;
import com.seltavio.periodtracker.R;
import com.seltavio.periodtracker.view.ReportPeriodView;

import app.core.PeriodPrefs;
import app.model.CycleState;
import app.log.EventLogger;
import model.FertileWindow;
import theme.ThemeColors;
import app.util.StringDecoder;

import java.util.ArrayList;
import java.util.Calendar;

public class ReportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    public static final String REPORT_TAG = StringDecoder.decode("", "");
    private BaseActivity activity;
    private ArrayList<Integer> itemTypes;
    private CycleState reportData;
    private RefreshListener refreshListener;

    public interface RefreshListener {
        void onRefresh();
    }

    public ReportAdapter(BaseActivity activity, ArrayList<Integer> itemTypes, CycleState reportData) {
        this.activity = activity;
        this.itemTypes = itemTypes;
        this.reportData = reportData;
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    private View createFertileCard() {
        try {
            View view = LayoutInflater.from(this.activity).inflate(R.layout.npc_report_card_fertile_list, null);
            TextView listTitle = view.findViewById(R.id.list_title);
            TextView listIcon = view.findViewById(R.id.list_icon);
            listIcon.setTextColor(ThemeColors.getThemeColor(this.activity));
            LinearLayout logList = view.findViewById(R.id.log_list);
            LinearLayout btnLayout = view.findViewById(R.id.btn_layout);
            TextView btnMore = view.findViewById(R.id.btn_more);
            btnMore.setTextColor(ThemeColors.getThemeColor(this.activity));
            btnLayout.setVisibility(View.GONE);
            btnMore.setText(activity.getString(R.string.more).toUpperCase());

            if(PeriodPrefs.isBackupEnabled(activity)) {
                listIcon.setVisibility(View.VISIBLE);
                listIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reportData.setEnabled(!reportData.isEnabled());
                        notifyDataSetChanged();
                    }
                });
            }else {
                listIcon.setVisibility(View.GONE);
            }

            logList.removeAllViews();

            ArrayList<FertileWindow> dataList = new ArrayList<>();
            if(reportData.isEnabled()) {
                listTitle.setText(activity.getString(R.string.history));
                listIcon.setText(activity.getString(R.string.prediction));
                dataList.addAll(reportData.getPastPeriods());

                if(reportData.isPredicted()) {
                    btnLayout.setVisibility(View.VISIBLE);
                    btnMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventLogger.logEventWithPackage(activity, StringDecoder.decode("", ""),
                                    StringDecoder.decode("", ""), "", null);
                            reportData.setPeriodLength((reportData.getPeriodLength() + 1));
                            if(refreshListener != null) {
                                refreshListener.onRefresh();
                            }
                        }
                    });
                }
            } else {
                listTitle.setText(activity.getString(R.string.prediction));
                listIcon.setText(activity.getString(R.string.history));
                dataList.addAll(reportData.getFuturePeriods());
            }

            for(int i=0; i<dataList.size(); i++) {
                View listItemView = LayoutInflater.from(activity).inflate(R.layout.npc_fertile_list_item, null);
                TextView fertileStart = listItemView.findViewById(R.id.fertile_start);
                TextView ovulationDay = listItemView.findViewById(R.id.ovulation_day);
                TextView fertileEnd = listItemView.findViewById(R.id.fertile_end);
                TextView year = listItemView.findViewById(R.id.year);

                FertileWindow item = dataList.get(i);
                fertileStart.setText(PeriodPrefs.dateUtils.formatDate(activity, item.getFertileStart(), activity.locale));
                ovulationDay.setText(PeriodPrefs.dateUtils.formatDate(activity, item.getOvulationDay(), activity.locale));
                fertileEnd.setText(PeriodPrefs.dateUtils.formatDate(activity, item.getFertileEnd(), activity.locale));

                Calendar cal = Calendar.getInstance();
                long timeInMillis = item.getFertileStart();
                cal.setTimeInMillis(timeInMillis);
                int value = cal.get(Calendar.YEAR);
                year.setVisibility(View.GONE);

                // show the year on the last entry and where the next entry falls in another year
                if(i == dataList.size() - 1) {
                    year.setVisibility(View.VISIBLE);
                    year.setText(String.valueOf(value));
                }else {
                    timeInMillis = dataList.get(i+1).getFertileStart();
                    cal.setTimeInMillis(timeInMillis);
                    int nextYear = cal.get(Calendar.YEAR);
                    if(nextYear != value) {
                        year.setVisibility(View.VISIBLE);
                        year.setText(String.valueOf(value));
                    }
                }
                logList.addView(listItemView);
            }

            return view;
        }catch (Exception e) {
            EventLogger.logError(activity, StringDecoder.decode("", ""), 2, e, "");
            e.printStackTrace();
            return null;
        }
    }

    private View createPeriodCard() {
        try {
            View view = LayoutInflater.from(activity).inflate(R.layout.npc_report_card_period_view, null);

            LinearLayout logView = view.findViewById(R.id.log_period_view);
            logView.removeAllViews();
            View periodView = new ReportPeriodView(activity,
                    reportData.getStartTime(), reportData.getEndTime(), reportData.getNextTime(),
                    reportData.getStartDay(), reportData.getEndDay(), reportData.getDayIndex());
            logView.addView(periodView);

            return view;

        }catch (Exception e) {
            EventLogger.logError(activity, StringDecoder.decode("", ""), 1, e, "");
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ReportViewHolder reportViewHolder = (ReportViewHolder)holder;
        LinearLayout layout = reportViewHolder.getParentLayout();
        if(layout != null) {
            layout.removeAllViews();
            View cardView;
            int itemViewType = getItemViewType(position);
            if(itemViewType == 0) {
                if(!PeriodPrefs.isOvulationEnabled(activity)
                        && reportData.getStartTime()!=0
                        && reportData.getEndTime()!=0
                        && reportData.getNextTime()!=0) {
                    cardView = createPeriodCard();
                    if(cardView != null) {
                        layout.addView(cardView);
                    }
                }
            }else if(itemViewType == 1) {
                cardView = createFertileCard();
                if(cardView != null) {
                    layout.addView(cardView);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.npc_base_cardview, null);
        return new ReportViewHolder(v);
    }
    @Override
    public int getItemCount() {
        return itemTypes.size();
    }
    @Override
    public int getItemViewType(int position) {
        return itemTypes.get(position);
    }

    public static class ReportViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout parentLayout;

        public ReportViewHolder(View itemView) {
            super(itemView);
            parentLayout = itemView.findViewById(R.id.parent);
        }

        public LinearLayout getParentLayout() {
            return parentLayout;
        }
    }
}
