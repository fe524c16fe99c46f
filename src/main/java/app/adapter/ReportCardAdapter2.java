/*
 * Builds the cards of a symptom report in a RecyclerView from one SympCompat record. Each
 * position's view type comes from the caller's itemTypes list. Type 0 gets an intro card with
 * icon, name and severity, and type 1 gets three chart cards with an optional header view placed
 * after the first. Every holder shares one base card layout, which onBindViewHolder empties and
 * refills with freshly built card views on each bind. setHeaderView swaps the header and rebinds
 * all rows, and card builders return null on failure, which the bind skips.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.PeriodPrefs;
import app.log.EventLogger;
import app.util.StringDecoder;

import com.seltavio.periodtracker.BaseActivity;
import com.seltavio.periodtracker.R;
import com.seltavio.periodtracker.model_compat.SympCompat;
import com.seltavio.periodtracker.view.ReportItemSympView;
import com.seltavio.periodtracker.view.ReportSympChartView;

import java.util.ArrayList;

public class ReportCardAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = StringDecoder.decode("rorx5caKiZex5++2j5vI6Maoq6Ht6c6i", "tYHTWncH");
    private BaseActivity activity;
    /**
     * View type per position, read by getItemViewType; only 0 and 1 produce content, and any other
     * value binds an empty card. The list is kept by reference, so after changing it the caller
     * must call a notify method.
     */
    private ArrayList<Integer> itemTypes;
    /**
     * Single record that every card reads from, so all positions show data from the same object.
     */
    private SympCompat sympCompat;
    /**
     * Optional view shown between the first and second chart cards of a type-1 row; null means no
     * header.
     */
    private View headerView;

    public ReportCardAdapter2(BaseActivity activity, ArrayList<Integer> itemTypes, SympCompat sympCompat) {
        this.activity = activity;
        this.itemTypes = itemTypes;
        this.sympCompat = sympCompat;
    }

    /**
     * Inflates the intro card without a parent and fills it from sympCompat: getKind is used
     * directly as the drawable resource id, and severity appears both as text and inside a
     * ReportItemSympView. Any exception is logged and null is returned, which onBindViewHolder
     * treats as nothing to add.
     */
    private View buildIntroCard() {
        try {
            View baseCard = LayoutInflater.from(activity).inflate(R.layout.npc_report_card_symp_intro, null);
            ImageView icon = (ImageView) baseCard.findViewById(R.id.icon);
            TextView name = (TextView) baseCard.findViewById(R.id.name);
            TextView value = (TextView) baseCard.findViewById(R.id.value);
            LinearLayout reportView = (LinearLayout) baseCard.findViewById(R.id.symp_view);
            int kind = sympCompat.getKind();
            String nameStr = sympCompat.getName();
            icon.setImageResource(kind);
            name.setText(nameStr);
            int severity = sympCompat.getSeverity();
            String strValue = String.valueOf(severity);
            value.setText(strValue);
            View intro = new ReportItemSympView(activity, severity, 6, 12);
            reportView.addView(intro);
            return baseCard;
        } catch (Exception e) {
            EventLogger.logError(activity, StringDecoder.decode("ImUTbzZ0Z3lbcCZoC3ICQQNhMnQ9cg==", "ZHpcD42E"), 1, e, "");
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Inflates a chart card for one of three series chosen by type: 0 uses intensity data, 1 mood
     * data and 2 flow data, each with its own pair of timestamps shown as a formatted range. Any
     * other type returns the card with its time text and chart left unset. Exceptions are logged
     * and yield null.
     */
    private View buildChartCard(int type) {
        try {
            View baseCard = LayoutInflater.from(activity).inflate(R.layout.npc_report_card_symp_chart, null);
            TextView timeView = (TextView) baseCard.findViewById(R.id.time);
            LinearLayout chartLayout = (LinearLayout) baseCard.findViewById(R.id.chart_view);
            // Empties the container so the chart view added below is its only child.
            chartLayout.removeAllViews();
            switch (type) {
                case 0:
                    timeView.setText(PeriodPrefs.dateUtils.formatDate(activity, sympCompat.getTimeStart(), activity.locale) + StringDecoder.decode("by0g", "Nz8eL1Bf") +
                            PeriodPrefs.dateUtils.formatDate(activity, sympCompat.getTimeCreated(), activity.locale));
                    // Counts days inclusively: when daysBetween gives 6 the chart covers 7 days,
                    // and a same-day range covers 1.
                    int numberOfDays = PeriodPrefs.dateUtils.daysBetween(sympCompat.getTimeStart(), sympCompat.getTimeCreated()) + 1;
                    // The chart receives the per-day values, their counts, the inclusive day count
                    // and the range start.
                    View chartView = new ReportSympChartView(activity, sympCompat.getIntensityByDay(), sympCompat.getIntensityCounts(),
                            numberOfDays, sympCompat.getTimeStart());
                    chartLayout.addView(chartView);
                    break;
                case 1:
                    timeView.setText(PeriodPrefs.dateUtils.formatDate(activity, sympCompat.getTimeEnd(), activity.locale) + StringDecoder.decode("Yy0g", "2OtailG7") +
                            PeriodPrefs.dateUtils.formatDate(activity, sympCompat.getTimeModified(), activity.locale));
                    numberOfDays = PeriodPrefs.dateUtils.daysBetween(sympCompat.getTimeEnd(), sympCompat.getTimeModified()) + 1;
                    chartView = new ReportSympChartView(activity, sympCompat.getMoodByDay(), sympCompat.getMoodCounts(),
                            numberOfDays, sympCompat.getTimeEnd());
                    chartLayout.addView(chartView);
                    break;
                case 2:
                    timeView.setText(PeriodPrefs.dateUtils.formatDate(activity, sympCompat.getTimeUpdated(), activity.locale) + StringDecoder.decode("Yy0g", "M05T281W") +
                            PeriodPrefs.dateUtils.formatDate(activity, sympCompat.getTimeSynced(), activity.locale));
                    numberOfDays = PeriodPrefs.dateUtils.daysBetween(sympCompat.getTimeUpdated(), sympCompat.getTimeSynced()) + 1;
                    chartView = new ReportSympChartView(activity, sympCompat.getFlowByDay(), sympCompat.getFlowCounts(),
                            numberOfDays, sympCompat.getTimeUpdated());
                    chartLayout.addView(chartView);
                    break;
            }
            return baseCard;
        } catch (Exception e) {
            EventLogger.logError(activity, StringDecoder.decode("EWUBbwh0K3k3cDRoV3I1QSJhMnQ1cg==", "xfau5CNz"), 2, e, "");
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Holder for the shared base card; it only caches the container that cards are added to, which
     * stays null if the layout has no R.id.parent.
     */
    public static class CardViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout parentLayout;

        public CardViewHolder(View itemView) {
            super(itemView);
            parentLayout = itemView.findViewById(R.id.parent);
        }

        public LinearLayout getParentLayout() {
            return parentLayout;
        }
    }

    /**
     * Replaces the header and rebinds every row so a type-1 row moves the new view into place;
     * passing null leaves type-1 rows without a header after the rebind.
     */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewGroup cardRoot = ((CardViewHolder) holder).getParentLayout();
        if (cardRoot != null) {
            // A recycled holder still holds the previous bind's cards; clearing first stops them
            // piling up, and also detaches the header if this row held it.
            cardRoot.removeAllViews();
            int type = getItemViewType(position);
            switch (type) {
                case 0:
                    View introView = buildIntroCard();
                    if (introView != null) {
                        cardRoot.addView(introView);
                    }
                    break;
                // Order inside a type-1 row is chart 0, header, chart 1, chart 2; a chart that
                // failed to build is simply missing from the row.
                case 1:
                    View item = buildChartCard(0);
                    if (item != null) {
                        cardRoot.addView(item);
                    }

                    if (headerView != null) {
                        // A View can have only one parent, and adding it while it is still
                        // attached throws. It is removed from its old parent first, leaving any
                        // siblings in that parent in place.
                        ViewGroup headerParent = (ViewGroup) headerView.getParent();
                        if (headerParent != null) {
                            headerParent.removeView(headerView);
                        }
                        // Header width is fixed to the full display width in pixels rather than
                        // taken from the card.
                        headerView.setLayoutParams(createHeaderParams());
                        cardRoot.addView(headerView);
                    }

                    item = buildChartCard(1);
                    if (item != null) {
                        cardRoot.addView(item);
                    }
                    item = buildChartCard(2);
                    if (item != null) {
                        cardRoot.addView(item);
                    }
                    break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // Inflated with no parent, so attributes on the layout's root are not turned into
        // LayoutParams; the view type is ignored because every row uses the same card layout.
        View view = LayoutInflater.from(activity).inflate(R.layout.npc_base_cardview, null);
        RecyclerView.ViewHolder viewHolder = new CardViewHolder(view);
        return viewHolder;
    }

    /**
     * Full display width in pixels by wrap-content height, e.g. 1080 px wide on a display 1080
     * pixels across.
     */
    private ViewGroup.LayoutParams createHeaderParams() {
        return new ViewGroup.LayoutParams(activity.getResources().getDisplayMetrics().widthPixels,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public int getItemCount() {
        return itemTypes.size();
    }

    @Override
    public int getItemViewType(int position) {
        return itemTypes.get(position);
    }
}
