package app.adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.seltavio.periodtracker.BaseActivity;
import com.seltavio.periodtracker.R;
import com.seltavio.periodtracker.ReportActivity;
import com.seltavio.periodtracker.model_compat.PeriodCompat;
import com.seltavio.periodtracker.setting.MensesPredictionActivity;
import com.seltavio.periodtracker.setting.PeriodPredictionActivity;
import com.seltavio.periodtracker.setting.PregnancyActivity;
import com.seltavio.periodtracker.view.LogItemPeriodView;
import com.seltavio.periodtracker.view.PeriodStatusView;
import com.seltavio.periodtracker.model.Period;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;

import app.dialog.ActionCallback;
import app.dialog.DialogBuilder;
import app.dialog.DuplicatePeriodDialog;
import app.dialog.PeriodDatePickerDialog;
import app.dialog.PeriodEditDialog;
import app.dialog.PeriodConflictDialog;
import app.dialog.PeriodUpdater;
import app.dialog.PregnancyEditDialog;
import app.dialog.PregnancyTurnOffDialog;
import app.core.PeriodPrefs;
import app.core.SnackbarHelper;
import app.log.EventLogger;
import app.log.LocaleHelper;
import app.log.PeriodCache;
import app.model.PeriodHistory;
import app.state.AppState;
import app.util.StringDecoder;
import analytics.EventTracker;
import theme.ThemeColors;
import app.util2.AppConfig;

public class ReportCardAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnPeriodChangeListener {
        void onChanged(boolean reload);
    }

    private BaseActivity activity;
    private PeriodHistory periodData;
    private ArrayList<Integer> itemTypes;
    private OnPeriodChangeListener changeListener;
    int screenHeight;
    int touchDownX = 0;
    int touchDownY = 0;
    boolean isDragging = false;
    long touchDownTime = 0;
    private int selectedIndex;
    private RecyclerView recyclerView;
    public final static String tag = StringDecoder.decode("", "");

    private PeriodDatePickerDialog.OnDateSelectedListener dateSetListener = new PeriodDatePickerDialog.OnDateSelectedListener() {

        @Override
        public void onDateSelected(DatePicker datePicker, int i, int i2, int i3) {
            addPeriodOnDate(PeriodPrefs.dateUtils.getMillisFromDate(i, i2, i3));
        }
    };

    public ReportCardAdapter(BaseActivity activity, ArrayList<Integer> arrayList, PeriodHistory periodData, RecyclerView recyclerView) {
        this.activity = activity;
        this.itemTypes = arrayList;
        this.periodData = periodData;
        this.recyclerView = recyclerView;
        screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
    }

    private View buildCycleCard() {
        View inflate;
        try {
            LayoutInflater from = LayoutInflater.from(this.activity);
            inflate = from.inflate(R.layout.npc_report_card_cycle_status, null);
            inflate.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    ((ReportActivity) activity).viewPager.setNoScroll(false);
                    return false;
                }
            });
            LinearLayout linearLayout = (LinearLayout) inflate.findViewById(R.id.report_mense_layout);
            TextView textView = (TextView) inflate.findViewById(R.id.report_mense_value);
            textView.setTextColor(ThemeColors.getAccentColor(activity));
            TextView textView2 = (TextView) inflate.findViewById(R.id.report_mense_unit_space);
            LinearLayout linearLayout2 = (LinearLayout) inflate.findViewById(R.id.report_cycle_layout);
            TextView textView3 = (TextView) inflate.findViewById(R.id.report_cycle_value);
            textView3.setTextColor(ThemeColors.getAccentColor(activity));
            TextView textView4 = (TextView) inflate.findViewById(R.id.report_cycle_unit_space);
            TextView textView5 = (TextView) inflate.findViewById(R.id.report_mense_unit);
            textView5.setTextColor(ThemeColors.getAccentColor(activity));
            TextView textView6 = (TextView) inflate.findViewById(R.id.report_cycle_unit);
            textView6.setTextColor(ThemeColors.getAccentColor(activity));
            int intValue = PeriodPrefs.dateUtils.getAverageDuration(this.activity) + 1;
            int intValue2 = PeriodPrefs.dateUtils.predictCycleLength(this.activity, new PeriodCompat());
            textView.setText(String.valueOf(intValue));
            textView2.setText(LocaleHelper.getDayUnitText(intValue, activity));
            textView5.setText(LocaleHelper.getDayUnitText(intValue, activity));
            textView3.setText(String.valueOf(intValue2));
            textView4.setText(LocaleHelper.getDayUnitText(intValue2, activity));
            textView6.setText(LocaleHelper.getDayUnitText(intValue2, activity));
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventLogger.logEventWithPackage(activity, StringDecoder.decode("", ""), StringDecoder.decode("", ""), "", null);
                    Intent intent = new Intent(activity, MensesPredictionActivity.class);
                    activity.startActivityForResult(intent, 4);
                }
            });
            linearLayout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventLogger.logEventWithPackage(activity, StringDecoder.decode("", ""), StringDecoder.decode("", ""), "", null);
                    Intent intent = new Intent(activity, PeriodPredictionActivity.class);
                    activity.startActivityForResult(intent, 4);
                }
            });
            return inflate;
        } catch (Exception e) {
            EventLogger.logError(activity, StringDecoder.decode("", ""), 2, e, "");
            e.printStackTrace();
            return null;
        }
    }

    private View buildPeriodListCard() {
        View inflate;
        int i;
        try {
            LayoutInflater from = LayoutInflater.from(this.activity);
            inflate = from.inflate(R.layout.npc_report_card_period_list, null);
            inflate.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    ((ReportActivity) activity).viewPager.setNoScroll(false);
                    return false;
                }
            });
            TextView textView = (TextView) inflate.findViewById(R.id.list_icon);
            textView.setTextColor(ThemeColors.getAccentColor(activity));
            TextView textView2 = (TextView) inflate.findViewById(R.id.list_title);
            LinearLayout linearLayout = (LinearLayout) inflate.findViewById(R.id.log_list);
            View findViewById = inflate.findViewById(R.id.btn_layout);
            TextView textView3 = (TextView) inflate.findViewById(R.id.btn_more);
            textView3.setTextColor(ThemeColors.getAccentColor(activity));
            TextView textView4 = (TextView) inflate.findViewById(R.id.btn_add);
            textView4.setTextColor(ThemeColors.getAccentColor(activity));
            linearLayout.setVisibility(View.GONE);
            findViewById.setVisibility(View.GONE);
            textView3.setVisibility(View.GONE);
            if (PeriodPrefs.isOvulationEnabled(this.activity)) {
                textView4.setVisibility(View.GONE);
            }
            textView4.setText(this.activity.getString(R.string.add_period).toUpperCase());
            textView3.setText(this.activity.getString(R.string.more).toUpperCase());
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    periodData.setShowHistory(!ReportCardAdapter.this.periodData.isShowHistory());
                    ReportCardAdapter.this.notifyDataSetChanged();
                }
            });
            linearLayout.removeAllViews();
            LayoutInflater from2 = LayoutInflater.from(this.activity);
            if (this.periodData.isShowHistory()) {
                findViewById.setVisibility(View.VISIBLE);
                textView2.setText(this.activity.getString(R.string.history));
                textView.setText(this.activity.getString(R.string.prediction));
                for (int i2 = 0; i2 < this.periodData.getHistoryList().size(); i2++) {
                    linearLayout.setVisibility(View.VISIBLE);
                    final PeriodCompat period = this.periodData.getHistoryList().get(i2);
                    int abs = Math.abs(period.getCycleLength(true));
                    final int i3 = i2;
                    View inflate2 = from2.inflate(R.layout.npc_log_list_item_96, null);
                    TextView textView5 = (TextView) inflate2.findViewById(R.id.menses_start);
                    TextView textView6 = (TextView) inflate2.findViewById(R.id.length);
                    textView6.setTextColor(ThemeColors.getAccentColor(activity));
                    LinearLayout linearLayout2 = (LinearLayout) inflate2.findViewById(R.id.item_period_view);
                    ImageView imageView = (ImageView) inflate2.findViewById(R.id.arrow);
                    TextView textView7 = (TextView) inflate2.findViewById(R.id.date);
                    LinearLayout linearLayout3 = (LinearLayout) inflate2.findViewById(R.id.space_view);
                    TextView textView8 = (TextView) inflate2.findViewById(R.id.year);
                    textView5.setVisibility(View.GONE);
                    textView6.setVisibility(View.GONE);
                    linearLayout2.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                    textView7.setVisibility(View.GONE);
                    textView8.setVisibility(View.GONE);
                    linearLayout3.setVisibility(View.GONE);
                    if (period.isShowYear()) {
                        Calendar instance = Calendar.getInstance();
                        instance.setTimeInMillis(period.getStartDate());
                        textView8.setText(String.valueOf(instance.get(Calendar.YEAR)));
                        textView8.setVisibility(View.VISIBLE);
                    } else {
                        textView8.setVisibility(View.GONE);
                    }
                    if (!period.isPregnancy()) {
                        linearLayout2.setVisibility(View.VISIBLE);
                        textView7.setVisibility(View.VISIBLE);
                        linearLayout3.setVisibility(View.VISIBLE);
                        long addDays = PeriodPrefs.dateUtils.addDays(period.getStartDate(), Math.abs(period.getPeriodLength()));
                        textView7.setText(PeriodPrefs.dateUtils.formatDateByPattern(activity, period.getStartDate(), activity.locale) + StringDecoder.decode("", "") + PeriodPrefs.dateUtils.formatDateByPattern(activity, addDays, activity.locale));
                        LogItemPeriodView periodView = new LogItemPeriodView(this.activity, 1 + abs, period.getDayCount(), i3 == 0 ? -2 : 0, this.periodData.getOptions().getStyle());
                        linearLayout2.addView(periodView);
                        inflate2.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                selectedIndex = i3;

                                if (!activity.adPending) {
                                    activity.adPending = true;
                                    PeriodEditDialog editDialog = new PeriodEditDialog(activity, periodData.getOptions(), selectedIndex, true);
                                    editDialog.setCanceledOnTouchOutside(false);
                                    editDialog.setListener(new ActionCallback() {
                                        @Override
                                        public void execute() {
                                            if (changeListener != null) {
                                                changeListener.onChanged(true);
                                            }
                                        }
                                    });
                                    editDialog.show();
                                    EventLogger.logEventWithPackage(activity, StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), null);
                                }
                            }
                        });
                    } else if (period.getCycleLength(true) == Integer.MAX_VALUE) {
                        textView5.setVisibility(View.VISIBLE);
                        textView5.setText(this.activity.getString(R.string.pregnant));
                        textView6.setVisibility(View.VISIBLE);
                        textView6.setText("");
                        inflate2.findViewById(R.id.date_layout).setVisibility(View.GONE);
                        if (PeriodPrefs.isOvulationEnabled(this.activity) && i3 == 0) {
                            textView6.setText("");
                            inflate2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    selectedIndex = i3;
                                    if (!activity.adPending) {
                                        activity.adPending = true;
                                        showEditOrRemoveDialog();
                                    }
                                }
                            });
                        } else {
                            textView6.setText(period.getDayCount() + " " + this.activity.getString(R.string.days));
                            inflate2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    selectedIndex = i3;

                                    if (!activity.adPending) {
                                        activity.adPending = true;
                                        PregnancyEditDialog pregnancyEditDialog = new PregnancyEditDialog(activity, periodData.getOptions(), i3);
                                        pregnancyEditDialog.setListener(new ActionCallback() {
                                            @Override
                                            public void execute() {
                                                if (changeListener != null) {
                                                    changeListener.onChanged(true);
                                                }
                                            }
                                        });
                                        pregnancyEditDialog.show();
                                        EventLogger.logEventWithPackage(activity, StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), null);
                                    }
                                }
                            });
                        }
                    } else {
                        linearLayout2.setVisibility(View.VISIBLE);
                        textView7.setVisibility(View.VISIBLE);
                        linearLayout3.setVisibility(View.VISIBLE);
                        long addDays2 = PeriodPrefs.dateUtils.addDays(period.getStartDate(), Math.abs(period.getPeriodLength()));
                        textView7.setText(PeriodPrefs.dateUtils.formatDateByPattern(activity, period.getStartDate(), activity.locale) + StringDecoder.decode("", "") + PeriodPrefs.dateUtils.formatDateByPattern(activity, addDays2, activity.locale));
                        LogItemPeriodView periodView = new LogItemPeriodView(this.activity, 1 + abs, period.getDayCount(), -1, this.periodData.getOptions().getStyle());
                        linearLayout2.addView(periodView);
                        inflate2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                selectedIndex = i3;

                                if (!activity.adPending) {
                                    activity.adPending = true;
                                    PeriodEditDialog editDialog = new PeriodEditDialog(activity, periodData.getOptions(), selectedIndex, true);
                                    editDialog.setCanceledOnTouchOutside(false);
                                    editDialog.setListener(new ActionCallback() {
                                        @Override
                                        public void execute() {
                                            if (changeListener != null) {
                                                changeListener.onChanged(true);
                                            }
                                        }
                                    });
                                    editDialog.show();
                                    EventLogger.logEventWithPackage(activity, StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), null);
                                }
                            }
                        });
                    }
                    linearLayout.addView(inflate2);
                }
                if (this.periodData.hasMore()) {
                    textView3.setVisibility(View.VISIBLE);
                    textView3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            EventLogger.logEventWithPackage(activity, StringDecoder.decode("", ""), StringDecoder.decode("", ""), "", null);
                            periodData.setPageCount(periodData.getPageCount() + 1);
                            if (changeListener != null) {
                                changeListener.onChanged(false);
                            }
                        }
                    });
                }
                textView4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EventLogger.logEventWithPackage(activity, StringDecoder.decode("", ""), StringDecoder.decode("", ""), "", null);
                        if (PeriodPrefs.isOvulationEnabled(activity)) {
                            PregnancyTurnOffDialog pregnancyTurnOffDialog = new PregnancyTurnOffDialog();
                            pregnancyTurnOffDialog.setListener(new PregnancyTurnOffDialog.OnTurnedOffListener() {
                                @Override
                                public void onTurnedOff() {
                                    if (changeListener != null) {
                                        changeListener.onChanged(true);
                                    }
                                }
                            });
                            pregnancyTurnOffDialog.showTurnOffDialog(activity, 0);
                            return;
                        }
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(System.currentTimeMillis());
                        PeriodDatePickerDialog periodDatePickerDialog = new PeriodDatePickerDialog(activity, dateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 0L, PeriodPrefs.dateUtils.addDays(System.currentTimeMillis(), 1), AppConfig.getInstance().dialogTheme);
                        periodDatePickerDialog.setTexts(activity.getString(R.string.period_start_date), activity.getString(R.string.main_period_start), activity.getString(R.string.cancel));
                        periodDatePickerDialog.setMode(7);
                        periodDatePickerDialog.show();
                    }
                });
            } else {
                textView2.setText(this.activity.getString(R.string.prediction));
                textView.setText(this.activity.getString(R.string.history));
                for (int i4 = 0; i4 < this.periodData.getPredictionList().size(); i4++) {
                    linearLayout.setVisibility(View.VISIBLE);
                    PeriodCompat period2 = this.periodData.getPredictionList().get(i4);
                    int abs2 = Math.abs(period2.getCycleLength(true));
                    i = i4;
                    View inflate3 = from2.inflate(R.layout.npc_log_list_item_96, null);
                    TextView textView9 = (TextView) inflate3.findViewById(R.id.menses_start);
                    TextView textView10 = (TextView) inflate3.findViewById(R.id.length);
                    textView10.setTextColor(ThemeColors.getAccentColor(activity));
                    LinearLayout linearLayout4 = (LinearLayout) inflate3.findViewById(R.id.item_period_view);
                    ImageView imageView2 = (ImageView) inflate3.findViewById(R.id.arrow);
                    TextView textView11 = (TextView) inflate3.findViewById(R.id.date);
                    LinearLayout linearLayout5 = (LinearLayout) inflate3.findViewById(R.id.space_view);
                    TextView textView12 = (TextView) inflate3.findViewById(R.id.year);
                    textView9.setVisibility(View.GONE);
                    textView10.setVisibility(View.GONE);
                    linearLayout4.setVisibility(View.GONE);
                    imageView2.setVisibility(View.VISIBLE);
                    textView11.setVisibility(View.GONE);
                    textView12.setVisibility(View.GONE);
                    linearLayout5.setVisibility(View.GONE);
                    if (period2.isShowYear()) {
                        Calendar instance2 = Calendar.getInstance();
                        instance2.setTimeInMillis(period2.getStartDate());
                        textView12.setText(String.valueOf(instance2.get(Calendar.YEAR)));
                        textView12.setVisibility(View.VISIBLE);
                    } else {
                        textView12.setVisibility(View.GONE);
                    }
                    linearLayout4.setVisibility(View.VISIBLE);
                    linearLayout4.setVisibility(View.VISIBLE);
                    textView11.setVisibility(View.VISIBLE);
                    linearLayout5.setVisibility(View.VISIBLE);
                    long addDays3 = PeriodPrefs.dateUtils.addDays(period2.getStartDate(), Math.abs(period2.getPeriodLength()));
                    textView11.setText(PeriodPrefs.dateUtils.formatDateByPattern(activity, period2.getStartDate(), activity.locale) + StringDecoder.decode("", "") + PeriodPrefs.dateUtils.formatDateByPattern(activity, addDays3, activity.locale));
                    LogItemPeriodView periodView2 = new LogItemPeriodView(this.activity, 1 + abs2, period2.getDayCount(), i == 0 ? -2 : 0, this.periodData.getOptions().getStyle());
                    linearLayout4.addView(periodView2);
                    linearLayout.addView(inflate3);
                }
            }
            return inflate;
        } catch (Exception e2) {
            EventLogger.logError(activity, StringDecoder.decode("", ""), 1, e2, "");
            e2.printStackTrace();
            return null;
        }
    }

    private View buildStatusCard() {
        View inflate;
        try {
            LayoutInflater from = LayoutInflater.from(this.activity);
            inflate = from.inflate(R.layout.npc_mainpage_card_period_status, null);
            inflate.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            ((ReportActivity) activity).viewPager.setNoScroll(true);
                            break;
                        case MotionEvent.ACTION_UP:
                            ((ReportActivity) activity).viewPager.setNoScroll(false);
                            break;
                    }
                    return false;
                }
            });
            TextView textView = (TextView) inflate.findViewById(R.id.date);
            TextView textView2 = (TextView) inflate.findViewById(R.id.period_status_text);
            TextView textView3 = (TextView) inflate.findViewById(R.id.pregnancy_rate);
            final PeriodStatusView periodStatusView = (PeriodStatusView) inflate.findViewById(R.id.period_status_view);
            final boolean isPinEnabled = PeriodPrefs.isPinEnabled(activity);
            if (!isPinEnabled) {
                textView3.setVisibility(View.GONE);
            }
            periodStatusView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_MOVE:
                            int x = (int) (0.5f + motionEvent.getX());
                            int y = (int) (0.5f + motionEvent.getY());
                            int abs = Math.abs(x - touchDownX);
                            int abs2 = Math.abs(y - touchDownY);
                            // A mainly horizontal drag keeps the list from taking over the gesture
                            if (abs > 14 || abs2 > 14) {
                                if (abs > abs2) {
                                    setTouchSlop(screenHeight);
                                    isDragging = true;
                                }
                            }
                            if (isDragging || System.currentTimeMillis() - touchDownTime > 200) {
                                periodStatusView.onTouchEvent(motionEvent);
                                return true;
                            }
                            break;
                        case MotionEvent.ACTION_DOWN:
                            touchDownX = (int) (0.5f + motionEvent.getX());
                            touchDownY = (int) (0.5f + motionEvent.getY());
                            isDragging = false;
                            touchDownTime = System.currentTimeMillis();
                            ((ReportActivity) activity).viewPager.setNoScroll(true);
                            return true;
                        case MotionEvent.ACTION_UP:
                            if (recyclerView != null) {
                                recyclerView.setScrollingTouchSlop(RecyclerView.TOUCH_SLOP_PAGING);
                            }
                            isDragging = false;
                            ((ReportActivity) activity).viewPager.setNoScroll(false);
                            return true;
                        case MotionEvent.ACTION_CANCEL:
                            if (recyclerView != null) {
                                recyclerView.setScrollingTouchSlop(RecyclerView.TOUCH_SLOP_PAGING);
                            }
                            isDragging = false;
                            return true;
                    }
                    return true;
                }
            });
            periodStatusView.setUpdateTextListener(new PeriodStatusView.UpdateTextListener() {
                @Override
                public void onStatusSelected(PeriodStatusView.PeriodStatus periodStatus, float f) {
                    float f2;
                    textView.setTextSize(2, 17.0f);
                    textView2.setTextSize(2, 17.0f);
                    String formatFullDate = PeriodPrefs.dateUtils.formatFullDate(activity, periodStatus.date, activity.getResources().getConfiguration().locale);
                    String str = "";
                    if (periodStatus.isFuture) {
                        str = activity.getString(R.string.main_next_period);
                    } else if (periodStatus.inPeriod) {
                        str = activity.getString(R.string.period_day, new Object[]{Integer.valueOf(periodStatus.dayNumber)});
                    } else if (periodStatus.isOvulation) {
                        str = activity.getString(R.string.ovulation_day);
                    } else if (periodStatus.isFertile) {
                        str = activity.getString(R.string.fertile_active);
                    }
                    textView.setText(formatFullDate);
                    textView2.setText(str);
                    float measureText = textView.getPaint().measureText(formatFullDate) + textView2.getPaint().measureText(str);
                    float f3 = 17.0f;
                    if (measureText >= f * 0.9f) {
                        f3 = ((f * 17.0f) / measureText) - 1.0f;
                    }
                    textView.setTextSize(2, f3);
                    textView2.setTextSize(2, f3);
                    if (isPinEnabled) {
                        int i = periodStatus.kind;
                        String str2 = "";
                        if (i != -1) {
                            if (i == 0) {
                                str2 = activity.getString(R.string.low).toUpperCase() + StringDecoder.decode("", "") + activity.getString(R.string.pregnancy_chance);
                            } else if (i == 1) {
                                str2 = activity.getString(R.string.medium).toUpperCase() + StringDecoder.decode("", "") + activity.getString(R.string.pregnancy_chance);
                            } else if (i == 2) {
                                str2 = activity.getString(R.string.high).toUpperCase() + StringDecoder.decode("", "") + activity.getString(R.string.pregnancy_chance);
                            }
                        }
                        textView3.setTextSize(2, 17.0f);
                        float measureText2 = textView3.getPaint().measureText(str2);
                        if (measureText2 >= f * 0.9f) {
                            float f4 = 17.0f;
                            f2 = ((f * f4) / measureText2) - 1.0f;
                        } else {
                            f2 = 17.0f;
                        }
                        textView3.setTextSize(2, f2);
                        textView3.setText(str2);
                    }
                }
            });
            return inflate;
        } catch (Exception e) {
            EventLogger.logError(activity, StringDecoder.decode("", ""), 4, e, "");
            e.printStackTrace();
            return null;
        }
    }

    private void setTouchSlop(float f) {
        if (recyclerView != null) {
            try {
                Field declaredField = RecyclerView.class.getDeclaredField(StringDecoder.decode("", ""));
                declaredField.setAccessible(true);
                declaredField.set(recyclerView, (int) f);
                declaredField.setAccessible(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void addPeriodOnDate(final long date) {
        boolean addPeriod = true;
        if (!PeriodPrefs.isOvulationEnabled(this.activity) && PeriodPrefs.periodList != null && PeriodPrefs.periodList.size() > 0) {
            PeriodCompat nearestPeriod = PeriodPrefs.dateUtils.findNearestPeriod(this.activity, date);
            int daysBetween = nearestPeriod != null ? PeriodPrefs.dateUtils.daysBetween(nearestPeriod.getStartDate(), date) : Integer.MAX_VALUE;
            if (daysBetween == 0) {
                return;
            }
            if (Math.abs(daysBetween) < 4) {
                AppState.getInstance().editSource = StringDecoder.decode("", "");
                new PeriodUpdater().shiftPeriod(this.activity, nearestPeriod, daysBetween, AppConfig.getInstance().dialogTheme);
                if (this.changeListener != null) {
                    this.changeListener.onChanged(true);
                }
                addPeriod = false;
            }
            if (addPeriod) {
                // First listed period starting before the date, and the entry listed just ahead of it
                PeriodCompat nearestPeriodBefore = null;
                Period nextPeriod = null;
                for (int i = 0; i < PeriodPrefs.periodList.size(); i++) {
                    PeriodCompat candidate = PeriodPrefs.periodList.get(i);
                    if (PeriodPrefs.dateUtils.truncateToDay(candidate.getStartDate()) < date) {
                        nearestPeriodBefore = candidate;
                        if (i != 0) {
                            nextPeriod = PeriodPrefs.periodList.get(i - 1);
                        }
                        break;
                    }
                }
                if (nextPeriod == null && PeriodPrefs.periodList.size() > 0) {
                    nextPeriod = PeriodPrefs.periodList.get(PeriodPrefs.periodList.size() - 1);
                    if (date >= nextPeriod.getStartDate()) {
                        nextPeriod = null;
                    }
                }
                if (nearestPeriodBefore != null) {
                    long addDays = PeriodPrefs.dateUtils.addDays(nearestPeriodBefore.getStartDate(), Math.abs(nearestPeriodBefore.getCycleLength(true)));
                    if (date <= addDays) {
                        new DuplicatePeriodDialog().showPeriodExistDialog(this.activity, AppConfig.getInstance().dialogTheme, nearestPeriodBefore.getStartDate(), Math.abs(nearestPeriodBefore.getCycleLength(true)), date);
                        addPeriod = false;
                    } else if (date <= PeriodPrefs.dateUtils.addDays(addDays, 2)) {
                        PeriodPrefs.dateUtils.adjustPeriodForDate(this.activity, PeriodPrefs.periodStore, date);
                        if (this.changeListener != null) {
                            this.changeListener.onChanged(true);
                        }
                        addPeriod = false;
                    } else if (PeriodCache.getInstance().isWithinPredictedWindow(nearestPeriodBefore.getStartDate(), date, Math.abs(nearestPeriodBefore.getCycleLength(true)))) {
                        int daysBetween2 = PeriodPrefs.dateUtils.daysBetween(nearestPeriodBefore.getStartDate(), date);
                        new PeriodConflictDialog().show(this.activity, AppConfig.getInstance().dialogTheme, nearestPeriodBefore.getStartDate(), Math.abs(nearestPeriodBefore.getCycleLength(true)), daysBetween2, new PeriodConflictDialog.OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                PeriodCompat period = new PeriodCompat();
                                period.setStartDate(date);
                                AppState.getInstance().editSource = StringDecoder.decode("", "");
                                if (PeriodPrefs.dateUtils.addPeriod(activity, PeriodPrefs.periodStore, period)) {
                                    if (changeListener != null) {
                                        changeListener.onChanged(true);
                                    }
                                    SnackbarHelper snackbar = new SnackbarHelper();
                                    snackbar.setPeriod(period);
                                    snackbar.show(activity, R.id.snackbarCoordinatorLayout, R.string.period_added, new SnackbarHelper.ActionListener() {
                                        @Override
                                        public void onAction() {
                                            if (changeListener != null) {
                                                changeListener.onChanged(true);
                                            }
                                        }
                                    });
                                    EventTracker.getInstance().onPeriodAdded(activity, date, 0L);
                                }
                            }
                        }, date);
                        addPeriod = false;
                    }
                }
                if (addPeriod && nextPeriod != null && PeriodCache.getInstance().isWithinPredictedWindow(date, nextPeriod.getStartDate(), PeriodPrefs.dateUtils.getAverageDuration(this.activity))) {
                    int daysBetween3 = PeriodPrefs.dateUtils.daysBetween(date, nextPeriod.getStartDate());
                    new PeriodConflictDialog().show(this.activity, AppConfig.getInstance().dialogTheme, date, PeriodPrefs.dateUtils.getAverageDuration(this.activity), daysBetween3, new PeriodConflictDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            PeriodCompat period = new PeriodCompat();
                            period.setStartDate(date);
                            AppState.getInstance().editSource = StringDecoder.decode("", "");
                            if (PeriodPrefs.dateUtils.addPeriod(activity, PeriodPrefs.periodStore, period)) {
                                if (changeListener != null) {
                                    changeListener.onChanged(true);
                                }
                                SnackbarHelper snackbar = new SnackbarHelper();
                                snackbar.setPeriod(period);
                                snackbar.show(activity, R.id.snackbarCoordinatorLayout, R.string.period_added, new SnackbarHelper.ActionListener() {
                                    @Override
                                    public void onAction() {
                                        if (changeListener != null) {
                                            changeListener.onChanged(true);
                                        }
                                    }
                                });
                                EventTracker.getInstance().onPeriodAdded(activity, date, 0L);
                            }
                        }
                    }, date);
                    addPeriod = false;
                }
            }
        }
        if (addPeriod) {
            PeriodCompat period = new PeriodCompat();
            period.setStartDate(date);
            AppState.getInstance().editSource = StringDecoder.decode("", "");
            if (PeriodPrefs.dateUtils.addPeriod(this.activity, PeriodPrefs.periodStore, period)) {
                if (changeListener != null) {
                    changeListener.onChanged(true);
                }
                SnackbarHelper snackbar2 = new SnackbarHelper();
                snackbar2.setPeriod(period);
                snackbar2.show(this.activity, R.id.snackbarCoordinatorLayout, R.string.period_added, new SnackbarHelper.ActionListener() {

                    @Override
                    public void onAction() {
                        if (ReportCardAdapter.this.changeListener != null) {
                            ReportCardAdapter.this.changeListener.onChanged(true);
                        }
                    }
                });
                EventTracker.getInstance().onPeriodAdded(this.activity, date, 0L);
            }
        }
    }

    private void showEditOrRemoveDialog() {
        DialogBuilder.Builder builder = new DialogBuilder.Builder(this.activity);
        String[] strArr = {activity.getString(R.string.edit), activity.getString(R.string.remove_pregnancy)};
        builder.setItems(strArr, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                activity.adPending = false;
                if (i != 0) {
                    if (i == 1) {
                        EventLogger.logEventWithPackage(activity, StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), null);
                        DialogBuilder.Builder confirmBuilder = new DialogBuilder.Builder(activity);
                        confirmBuilder.setTitle(activity.getString(R.string.tip));
                        confirmBuilder.setMessage(activity.getString(R.string.delete_pregnancy_tip));
                        confirmBuilder.setPositiveButton(activity.getString(R.string.delete), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                EventLogger.logEventWithPackage(activity, StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), null);
                                if (periodData.getHistoryList() != null && periodData.getHistoryList().size() > 0) {
                                    PeriodPrefs.setAutoSync(activity, false);
                                    PeriodPrefs.setIgnoreCache(activity, true);
                                    PeriodCompat period = periodData.getHistoryList().get(selectedIndex + 1);
                                    period.setPregnancy(false);
                                    period.setCycleLength(PeriodPrefs.dateUtils.predictCycleLength(activity, period));
                                    PeriodPrefs.dateUtils.savePeriod(activity, period);
                                    if (changeListener != null) {
                                        changeListener.onChanged(true);
                                    }
                                }
                            }
                        });
                        confirmBuilder.setNegativeButton(activity.getString(R.string.cancel), null);
                        confirmBuilder.create().show();
                        dialogInterface.dismiss();
                    }
                } else {
                    EventLogger.logEventWithPackage(activity, StringDecoder.decode("", ""), StringDecoder.decode("", ""), "", null);
                    Intent intent = new Intent(activity, PregnancyActivity.class);
                    intent.putExtra(StringDecoder.decode("", ""), 3);
                    activity.startActivity(intent);
                    dialogInterface.dismiss();
                    activity.finish();
                }
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                activity.adPending = false;
            }
        });
        builder.create().show();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ViewGroup container = ((CardViewHolder) viewHolder).getContainer();
        if (container != null) {
            container.removeAllViews();
            int itemViewType = getItemViewType(i);
            if (itemViewType != 0) {
                if (itemViewType != 1) {
                    if (itemViewType == 3 && PeriodPrefs.periodList != null && PeriodPrefs.periodList.size() > 0 && !PeriodPrefs.isOvulationEnabled(activity)) {
                        View buildStatusCard = buildStatusCard();
                        if (buildStatusCard != null) {
                            container.addView(buildStatusCard);
                        }
                    }
                } else {
                    View buildCycleCard = buildCycleCard();
                    if (buildCycleCard != null) {
                        container.addView(buildCycleCard);
                    }
                }
            } else {
                View buildPeriodListCard = buildPeriodListCard();
                if (buildPeriodListCard != null) {
                    container.addView(buildPeriodListCard);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new CardViewHolder(LayoutInflater.from(activity).inflate(R.layout.npc_base_cardview, null));
    }

    @Override
    public int getItemCount() {
        return itemTypes.size();
    }

    @Override
    public int getItemViewType(int i) {
        return itemTypes.get(i);
    }

    public void setChangeListener(OnPeriodChangeListener listener) {
        changeListener = listener;
    }

    public static class CardViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout container;

        public CardViewHolder(View view) {
            super(view);
            container = (LinearLayout) view.findViewById(R.id.parent);
        }

        public LinearLayout getContainer() {
            return container;
        }
    }
}
