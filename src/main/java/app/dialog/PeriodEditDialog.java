package app.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import app.adapter.PeriodSelection;
import app.core.PeriodPrefs;
import app.log.EventLogger;
import app.log.LocaleHelper;
import app.log.PeriodCache;
import app.state.AppState;
import app.util.StringDecoder;
import app.crashreport.ErrorReporter;
import analytics.EventTracker;
import app.util2.AppConfig;

import com.seltavio.periodtracker.BaseActivity;
import com.seltavio.periodtracker.R;
import com.seltavio.periodtracker.model_compat.PeriodCompat;
import com.seltavio.periodtracker.model.Period;

import java.io.PrintWriter;
import java.io.StringWriter;

import net.simonvt.numberpicker.NumberPicker;

public class PeriodEditDialog extends Dialog {
    private long       minDate      = 0;
    private long       maxDate      = 0;
    private String[] dayLabels;
    private NumberPicker datePicker;
    private TextView   dataView;
    private TextView   dataUnitView;
    private Button     upButton;
    private Button     downButton;
    private Button     updateButton;
    private Button     removeButton;
    private ImageButton  closeButton;
    private PeriodSelection periodList;
    private int        periodIndex;
    private Context    context;
    private int        dayCount;
    private long       selectedDate;
    private long originalStart    = 0;
    private int        selectedIndex = 0;
    private ActionCallback listener;
    private long       lastClickTime = 0;
    private long       originalDate  = 0;
    private PeriodCompat period;
    private boolean      editable;
    private boolean      canRetry      = true;

    public PeriodEditDialog(Context context, PeriodSelection list, int index, boolean isEditable) {
        super(context, R.style.dialog);
        this.context = context;
        periodIndex = index;
        periodList = list;
        editable = isEditable;
    }

    private void savePeriod() {
        long oldStart = period.getStartDate();
        long oldEnd = PeriodPrefs.dateUtils.addDays(oldStart, Math.abs(period.getPeriodDays(true)));

        PeriodPrefs.dateUtils.deletePeriod(context, PeriodPrefs.periodStore, period);
        period.setDate(selectedDate);
        period.setPregnancyDate(0);
        AppState.getInstance().eventTag = StringDecoder.decode("", "");
        if (PeriodPrefs.dateUtils.addPeriod(context, PeriodPrefs.periodStore, period)) {
            long newEnd = PeriodPrefs.dateUtils.addDays(selectedDate, dayCount - 1);
            PeriodPrefs.dateUtils.adjustPeriodForDate(context, PeriodPrefs.periodStore, newEnd);
            EventTracker.getInstance().logPeriodEdited(context, oldStart, oldEnd, selectedDate, newEnd);
        }
        if (listener != null) {
            listener.execute();
        }
    }

    private void clampDayCount(long nextDate) {
        int maxDays = PeriodPrefs.dateUtils.daysBetween(selectedDate, nextDate);
        if (maxDays <= 0) maxDays = 0;
        if (dayCount >= maxDays) {
            dayCount = maxDays;
        }
        dataView.setText(String.valueOf(dayCount));
        dataUnitView.setText(LocaleHelper.getDayUnitText(dayCount, context));
    }

    private void increaseDayCount(int nextCount) {
        if (dayCount < nextCount) {
            long nextDate = PeriodPrefs.dateUtils.addDays(selectedDate, dayCount);
            // More than a week ahead of today: show a tip instead of extending
            if (PeriodPrefs.dateUtils.daysBetween(System.currentTimeMillis(), nextDate) > 7) {
                long now = System.currentTimeMillis();
                if (now - lastClickTime < 1000) return;
                lastClickTime = now;
                new AppUtils().showFutureDateTip(context, System.currentTimeMillis(), nextDate, AppConfig.getInstance().codePrefix + AppConfig.getInstance().futureDateCode);
            } else {
                dayCount++;
                dataView.setText(String.valueOf(dayCount));
                dataUnitView.setText(LocaleHelper.getDayUnitText(dayCount, context));
            }
        } else {
            long now = System.currentTimeMillis();
            if (now - lastClickTime < 1000) return;
            lastClickTime = now;

            DialogBuilder.AlertDialogBuilder builder = new DialogBuilder.AlertDialogBuilder(context);

            builder.setTitle(context.getString(R.string.tip));
            AppConfig cfg = AppConfig.getInstance();
            if (periodIndex == 0) {
                String title = context.getString(R.string.bleed_day_tip, dayCount + 1).replace("\n", StringDecoder.decode("", ""));
                StringBuilder sb = new StringBuilder(title);
                sb.append(StringDecoder.decode("", ""));
                sb.append(context.getString(R.string.error_code));
                sb.append(StringDecoder.decode("", ""));
                sb.append(cfg.codePrefix + cfg.longPeriodCode);
                sb.append(StringDecoder.decode("", ""));
                builder.setMessage(Html.fromHtml(sb.toString()));

                builder.setPositiveButton(context.getString(R.string.continue_text), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dayCount++;
                        dataView.setText(String.valueOf(dayCount));
                        dataUnitView.setText(LocaleHelper.getDayUnitText(dayCount, context));
                        PeriodCompat pc = periodList.getPeriods().get(periodIndex);
                        pc.setPeriodLimit(dayCount + 5);

                        EventLogger.logEvent(context, StringDecoder.decode("", ""), "" + (cfg.codePrefix + cfg.longPeriodCode), StringDecoder.decode("", ""), null);
                    }
                });

                EventLogger.logEvent(context, StringDecoder.decode("", ""), "" + (cfg.codePrefix + cfg.longPeriodCode), "" + nextCount, null);
                EventTracker.getInstance().log(context, cfg.codePrefix + cfg.longPeriodCode + StringDecoder.decode("", "") + nextCount);

                builder.setNegativeButton(context.getString(R.string.cancel), null);
            } else {
                String title = context.getString(R.string.period_input_end_date_too_long).replace("\n", StringDecoder.decode("", ""));
                StringBuilder sb = new StringBuilder(title);
                sb.append(StringDecoder.decode("", ""));
                sb.append(context.getString(R.string.error_code));
                sb.append(StringDecoder.decode("", ""));
                sb.append(cfg.codePrefix + cfg.longPeriodCode);
                sb.append(StringDecoder.decode("", ""));

                builder.setMessage(Html.fromHtml(sb.toString()));
                dismiss();
                EventLogger.logEvent(context, StringDecoder.decode("", ""), "" + (cfg.codePrefix + cfg.longPeriodCode), "" + nextCount, null);
                EventTracker.getInstance().log(context, cfg.codePrefix + cfg.longPeriodCode + StringDecoder.decode("", "") + nextCount);
                builder.setNegativeButton(context.getString(R.string.re_enter), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (canRetry) {
                            canRetry = false;
                            PeriodEditDialog dialog2 = new PeriodEditDialog(context, periodList, periodIndex, editable);
                            dialog2.setCanceledOnTouchOutside(false);
                            dialog2.setListener(listener);
                            dialog2.show();
                        }
                        EventLogger.logEvent(context, StringDecoder.decode("", ""), "" + (cfg.codePrefix + cfg.longPeriodCode), StringDecoder.decode("", ""), null);
                    }
                });
            }
            builder.create().show();
        }
    }

    @SuppressLint("NewApi")
    private void bindViews() {
        datePicker = (NumberPicker) findViewById(R.id.date_pick);
        dataView = (TextView) findViewById(R.id.data);
        dataUnitView = (TextView) findViewById(R.id.data_unit);
        upButton = (Button) findViewById(R.id.data_up);
        downButton = (Button) findViewById(R.id.data_down);
        updateButton = (Button) findViewById(R.id.update);
        removeButton = (Button) findViewById(R.id.remove);
        closeButton = (ImageButton) findViewById(R.id.close);
    }

    private String buildErrorReport(Throwable e) {
        StringBuffer sb = new StringBuffer();

        try {
            sb.append(StringDecoder.decode("", ""));
            sb.append(periodList.getPeriods().size());
            sb.append("\n");

            sb.append(StringDecoder.decode("", ""));
            sb.append(periodIndex);
            sb.append("\n");

            sb.append(StringDecoder.decode("", ""));
            sb.append(period.getStartDate());
            sb.append("\n");

            for (int i = 0; i < periodList.getPeriods().size(); i++) {
                PeriodCompat p = periodList.getPeriods().get(i);

                sb.append(StringDecoder.decode("", ""));
                sb.append(i);
                sb.append(StringDecoder.decode("", ""));
                sb.append(p.toDebugString());
                sb.append("\n");
            }

            sb.append("\n\n");

            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            e.printStackTrace(printWriter);

            sb.append(writer.getBuffer());
        } catch (Exception ex) {
            EventLogger.logError(context, StringDecoder.decode("", ""), 1, ex, "");
            ex.printStackTrace();
        }

        return sb.toString();
    }

    private void setupPicker() {
        try {
            period = periodList.getPeriods().get(periodIndex);

            originalDate = selectedDate = period.getStartDate();
            selectedDate = period.getStartDate();

            dayCount = Math.abs(period.getPeriodDays(true)) + 1;

            if (periodIndex != periodList.getPeriods().size() - 1) {
                PeriodCompat nextPeriod = periodList.getPeriods().get(periodIndex + 1);
                int nextDayNum = (Math.abs(nextPeriod.getPeriodDays(true))) + 1;
                if (nextPeriod.isPregnancy()) {
                    nextPeriod = periodList.getPeriods().get(periodIndex + 2);
                    nextDayNum = Math.abs(nextPeriod.getPeriodDays(true));
                }

                minDate = PeriodPrefs.dateUtils.addDays(nextPeriod.getStartDate(), nextDayNum + 2);
            }

            if (periodIndex != 0) {
                if (period.isPregnancy()) {
                    if (periodIndex == 1) {
                        maxDate = PeriodPrefs.dateUtils.addDays(PeriodPrefs.dateUtils.today(), 1);
                    } else {
                        PeriodCompat prePeriod = periodList.getPeriods().get(periodIndex - 2);
                        maxDate = PeriodPrefs.dateUtils.addDays(prePeriod.getStartDate(), -4);
                    }
                } else {
                    PeriodCompat prePeriod = periodList.getPeriods().get(periodIndex - 1);
                    maxDate = PeriodPrefs.dateUtils.addDays(prePeriod.getStartDate(), -4);
                }
            } else {
                maxDate = PeriodPrefs.dateUtils.addDays(PeriodPrefs.dateUtils.today(), 1);
            }

            originalStart = PeriodPrefs.dateUtils.truncateToDay(period.getStartDate());

            int minSize;

            // Without a usable lower bound the picker covers 180 days up to maxDate,
            // reaching further back only to include the current start
            if (minDate != 0 && minDate <= maxDate) {
                minSize = PeriodPrefs.dateUtils.daysBetween(minDate, maxDate);
                minSize++;
            } else {
                minDate = PeriodPrefs.dateUtils.addDays(maxDate, -179);
                if (originalStart > minDate) {
                    minSize = 180;
                } else {
                    minDate = PeriodPrefs.dateUtils.addDays(originalStart, -179);
                    minSize = PeriodPrefs.dateUtils.daysBetween(minDate, maxDate);
                    minSize++;
                }
            }

            dayLabels = new String[minSize];

            selectedIndex = dayLabels.length - 1;

            for (int i = 0; i < dayLabels.length; i++) {
                long day = PeriodPrefs.dateUtils.addDays(minDate, i);
                if (originalStart == day) {
                    selectedIndex = i;
                }
                if (PeriodPrefs.dateUtils.today() == day) {
                    dayLabels[i] = context.getString(R.string.today);
                    if (i > 0) {
                        dayLabels[i - 1] = context.getString(R.string.yesterday);
                    }
                } else {
                    dayLabels[i] = PeriodPrefs.dateUtils.formatDate(context, PeriodPrefs.dateUtils.addDays(minDate, i), context.getResources().getConfiguration().locale);
                }
            }

            datePicker.setDisplayedValues(dayLabels);
            datePicker.setMinValue(0);
            datePicker.setMaxValue(dayLabels.length - 1);
            datePicker.setWrapSelectorWheel(false);
            datePicker.setValue(selectedIndex);

            datePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    selectedDate = PeriodPrefs.dateUtils.addDays(minDate, newVal);

                    if (periodIndex != 0) {
                        if (period.isPregnancy()) {
                            if (periodIndex > 1) {
                                PeriodCompat preytp = periodList.getPeriods().get(periodIndex - 2);
                                long nextDate = preytp.getStartDate();
                                clampDayCount(nextDate);
                            }
                        } else {
                            PeriodCompat prePeriod = periodList.getPeriods().get(periodIndex - 1);
                            long nextDate = prePeriod.getStartDate();
                            clampDayCount(nextDate);
                        }
                    }
                }
            });

            dataView.setText(String.valueOf(dayCount));
            dataView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
            dataUnitView.setText(LocaleHelper.getDayUnitText(dayCount, context));
        } catch (Exception e) {
            EventLogger.logError(context, StringDecoder.decode("", ""), 0, e, "");
            ErrorReporter.getInstance().report(context, buildErrorReport(e), false);
            dismiss();
        }
    }

    private void setupListeners() {
        upButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (periodIndex != 0) {
                    if (period.isPregnancy()) {
                        if (periodIndex > 1) {
                            PeriodCompat preytp = periodList.getPeriods().get(periodIndex - 2);
                            long nextDate = preytp.getStartDate();
                            int nextCount = PeriodPrefs.dateUtils.daysBetween(selectedDate, nextDate);
                            increaseDayCount(nextCount);
                        } else {
                            PeriodCompat nextPeriod = new PeriodCompat();
                            increaseDayCount(PeriodPrefs.dateUtils.predictCycleLength(context, nextPeriod));
                        }
                    } else {
                        PeriodCompat prePeriod = periodList.getPeriods().get(periodIndex - 1);
                        long nextDate = prePeriod.getStartDate();
                        int nextCount = PeriodPrefs.dateUtils.daysBetween(selectedDate, nextDate);
                        increaseDayCount(nextCount);
                    }
                } else {
                    PeriodCompat pd = periodList.getPeriods().get(periodIndex);
                    increaseDayCount(pd.getPeriodLimit());
                }
            }
        });

        downButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dayCount > 1) {
                    dayCount--;
                    dataView.setText(String.valueOf(dayCount));
                    dataUnitView.setText(LocaleHelper.getDayUnitText(dayCount, context));
                }
            }
        });

        updateButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                datePicker.requestFocus();
                final long newDate = selectedDate;
                if (originalDate == selectedDate) {
                    savePeriod();
                    dismiss();
                    return;
                }

                boolean nextOverlap = false;
                if (periodList.getPeriods().size() != 0 && periodIndex != periodList.getPeriods().size() - 1) {
                    PeriodCompat nextPeriod = periodList.getPeriods().get(periodIndex + 1);
                    int nextDayNum = (Math.abs(nextPeriod.getPeriodDays(true)) + 1);
                    if (nextPeriod.isPregnancy()) {
                        nextPeriod = periodList.getPeriods().get(periodIndex + 2);
                        nextDayNum = Math.abs(nextPeriod.getPeriodDays(true));
                    }
                    nextOverlap = PeriodCache.getInstance().isWithinPredictedWindow(nextPeriod.getStartDate(), selectedDate, nextDayNum);
                }
                if (nextOverlap) {
                    PeriodCompat nextPeriod = periodList.getPeriods().get(periodIndex + 1);
                    if (nextPeriod.isPregnancy()) {
                        nextPeriod = periodList.getPeriods().get(periodIndex + 2);
                    }
                    long nextDate = nextPeriod.getStartDate();
                    int daysAfter = PeriodPrefs.dateUtils.daysBetween(nextDate, newDate);
                    new PeriodConflictDialog().show(context, AppConfig.getInstance().codePrefix, nextDate, Math.abs(nextPeriod.getPeriodDays(true)), daysAfter, new PeriodConflictDialog.OnConfirmListener() {

                        @Override
                        public void onConfirm() {
                            savePeriod();
                        }
                    }, newDate);
                } else {
                    Period prePeriod = null;

                    if (periodList.getPeriods().size() == 0 || periodIndex == 0) {
                        savePeriod();
                    } else {
                        PeriodCompat pc = periodList.getPeriods().get(periodIndex);

                        if (pc.isPregnancy()) {
                            if (periodIndex == 1) {
                                savePeriod();
                            } else {
                                prePeriod = periodList.getPeriods().get(periodIndex - 2);
                            }
                        } else {
                            prePeriod = periodList.getPeriods().get(periodIndex - 1);
                        }

                        if (prePeriod != null) {
                            int daysBefore = PeriodPrefs.dateUtils.daysBetween(selectedDate, prePeriod.getStartDate());
                            if (PeriodCache.getInstance().isWithinPredictedWindow(selectedDate, prePeriod.getStartDate(), PeriodPrefs.dateUtils.getDefaultPeriodLength(context))) {
                                new PeriodConflictDialog().show(context, AppConfig.getInstance().codePrefix, selectedDate, PeriodPrefs.dateUtils.getDefaultPeriodLength(context), daysBefore, new PeriodConflictDialog.OnConfirmListener() {

                                    @Override
                                    public void onConfirm() {
                                        savePeriod();
                                    }
                                }, selectedDate);
                            } else {
                                savePeriod();
                            }
                        }
                    }
                }
                dismiss();
            }
        });

        if (editable) {
            removeButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (period.isPregnancy()) {
                        if (periodIndex == 1 && PeriodPrefs.isOvulationEnabled(context)) {
                            PregnancyTurnOffDialog pregnancyturnoffdialog = new PregnancyTurnOffDialog();
                            pregnancyturnoffdialog.setListener(new PregnancyTurnOffDialog.OnTurnedOffListener() {

                                @Override
                                public void onTurnedOff() {
                                    if (listener != null) {
                                        listener.execute();
                                    }
                                    dismiss();
                                }
                            });
                            pregnancyturnoffdialog.showTurnOffDialog(context, 1);
                        } else {
                            DialogBuilder.AlertDialogBuilder builder = new DialogBuilder.AlertDialogBuilder(context);

                            builder.setTitle(context.getString(R.string.tip));
                            builder.setMessage(context.getString(R.string.delete_pregnant_perid_tip));
                            builder.setPositiveButton(context.getString(R.string.delete), new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    long startDate = period.getStartDate();
                                    boolean deleteSuc = PeriodPrefs.dateUtils.deletePeriod(context, PeriodPrefs.periodStore, period);
                                    if (listener != null) {
                                        listener.execute();
                                    }
                                    dismiss();
                                    if (deleteSuc) {
                                        EventTracker.getInstance().logPeriodDeleted(context, startDate);
                                    }
                                }
                            });
                            builder.setNegativeButton(context.getString(R.string.cancel), null);

                            builder.create().show();
                        }
                    } else {
                        DialogBuilder.AlertDialogBuilder builder = new DialogBuilder.AlertDialogBuilder(context);

                        builder.setTitle(context.getString(R.string.tip));
                        builder.setMessage(context.getString(R.string.delete_period_tip));
                        builder.setPositiveButton(context.getString(R.string.delete), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                long startDate = period.getStartDate();
                                boolean deleteSuc = PeriodPrefs.dateUtils.deletePeriod(context, PeriodPrefs.periodStore, period);
                                if (listener != null) {
                                    listener.execute();
                                }
                                dismiss();
                                if (deleteSuc) {
                                    EventTracker.getInstance().logPeriodDeleted(context, startDate);
                                }
                            }
                        });
                        builder.setNegativeButton(context.getString(R.string.cancel), null);

                        builder.create().show();
                    }
                }
            });
        } else {

            removeButton.setText(context.getString(R.string.cancel));

            removeButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }


        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        ((BaseActivity) context).adPending = false;
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.npc_dialog_log_period_edit);

        bindViews();
        setupPicker();
        setupListeners();
    }

    public void setListener(ActionCallback listener) {
        this.listener = listener;
    }

}
