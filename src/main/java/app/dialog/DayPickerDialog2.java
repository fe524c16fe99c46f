package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.log.EventLogger;
import app.log.LocaleHelper;
import app.util.StringDecoder;
import com.seltavio.periodtracker.BaseActivity;
import com.seltavio.periodtracker.R;
import app.core.PeriodPrefs;

import java.util.Locale;

import net.simonvt.numberpicker.NumberPicker;

public class DayPickerDialog2 extends DialogBuilder {
    public interface DaySelectedListener {
        public void onSelected(long newDate);
    }

    private DaySelectedListener listener;
    private NumberPicker datePicker;
    private String titleText;
    private String positiveText;
    private String negativeText;
    private long selectedDate = 0;
    private int selectedIndex = 0;
    private Context context;
    private TextView daysText;
    private long today;
    private long startDate;
    private AlertDialogBuilder dialogBuilder;
    private Locale locale;
    private String[] displayValues;

    public DayPickerDialog2(Context context, long currentDate) {
        super(context);
        this.context = context;
        this.setStartDate(currentDate);
        this.locale = this.context.getResources().getConfiguration().locale;
        today = PeriodPrefs.dateUtils.addDays(PeriodPrefs.dateUtils.getTodayStart(), 1);
    }

    private void updateDayLabel(long date) {
        int days = PeriodPrefs.dateUtils.daysBetween(date
                , PeriodPrefs.dateUtils.getTodayStart());
        String du = LocaleHelper.getDayUnitText(Math.abs(days), context).toLowerCase();
        String dayText = "";
        if (days == 0) {
            dayText = context.getResources().getString(R.string.today) + StringDecoder.decode("","");
        } else if (days == 1) {
            dayText = context.getResources().getString(R.string.yesterday) + StringDecoder.decode("","");
        } else if (days > 1) {
            dayText = context.getResources().getString(R.string.days_ago, Math.abs(days)
                    ,du) + StringDecoder.decode("","");
        } else {
            dayText = context.getResources().getString(R.string.days_later, Math.abs(days)
                    , du) + StringDecoder.decode("","");
        }
        daysText.setText(dayText + PeriodPrefs.dateUtils.getShortWeekday(context, date, locale));
    }

    public void createDialog() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.npc_dialog_day_picker, null);
        datePicker = (NumberPicker) dialogView.findViewById(R.id.date_pick);
        daysText = (TextView) dialogView.findViewById(R.id.days);
        int days = 180;
        if (startDate != 0 && startDate <= today) {
            days = PeriodPrefs.dateUtils.daysBetween(startDate, today) + 1;
        } else {
            startDate = PeriodPrefs.dateUtils.addDays(today, -179);
        }
        displayValues = new String[days];

        selectedIndex = days - 1;
        selectedDate = selectedDate == 0 ? PeriodPrefs.dateUtils.getTodayStart() : selectedDate;

        for (int i = 0; i < days; i++) {
            long date = PeriodPrefs.dateUtils.addDays(startDate, i);
            if (selectedDate == date) {
                selectedIndex = i;
            }
            if (PeriodPrefs.dateUtils.getTodayStart() == date) {
                displayValues[i] = context.getString(R.string.today);
                if (i > 0) {
                    displayValues[i - 1] = context.getString(R.string.yesterday);
                }
            } else {
                displayValues[i] = PeriodPrefs.dateUtils
                                        .formatMonthYear(context
                                                ,PeriodPrefs.dateUtils
                                                .addDays(startDate, i)
                                                , locale);
            }
        }

        datePicker.setDisplayedValues(displayValues);
        datePicker.setMinValue(0);
        datePicker.setMaxValue(displayValues.length - 1);
        datePicker.setWrapSelectorWheel(false);
        datePicker.setValue(selectedIndex);

        datePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDayLabel(PeriodPrefs.dateUtils.addDays(startDate, newVal));
            }
        });

        if (titleText.equals(context.getString(R.string.period_start_date))) {
            daysText.setVisibility(View.VISIBLE);
        }

        updateDayLabel(PeriodPrefs.dateUtils.addDays(startDate, selectedIndex));

        dialogBuilder = new AlertDialogBuilder(context);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setTitle(titleText);
        dialogBuilder.setPositiveButton(positiveText.toUpperCase(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                EventLogger.logEventWithPackage(context, StringDecoder.decode("", "")
                        , StringDecoder.decode("", "")
                        , "", null);
                if (listener != null) {
                    listener.onSelected(PeriodPrefs.dateUtils.addDays(startDate, datePicker.getValue()));
                }
            }
        });
        dialogBuilder.setNegativeButton(negativeText.toUpperCase(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                EventLogger.logEventWithPackage(context, StringDecoder.decode("", "")
                        , StringDecoder.decode("", "")
                        , "", null);
                ((BaseActivity) context).adPending = false;
            }
        });
        dialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                ((BaseActivity) context).adPending = false;
            }
        });
        dialogBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ((BaseActivity) context).adPending = false;
            }
        });
        dialogBuilder.create();
    }

    public void setListener(DaySelectedListener listener) {
        this.listener = listener;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public void setTitleAndButtons(String titleText, String positiveText, String negativeText) {
        this.titleText = titleText;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
    }

    @Override
    public void show() {
        try {
            if (!((BaseActivity) context).adPending) {
                ((BaseActivity) context).adPending = true;
                if (dialogBuilder != null) {
                    dialogBuilder.show();
                } else {
                    createDialog();
                    dialogBuilder.show();
                }
                EventLogger.logEventWithPackage(context, StringDecoder.decode("", "")
                        , StringDecoder.decode("", "")
                        , "", null);
            }
        } catch (Exception ex) {
            EventLogger.logError(context, StringDecoder.decode("", ""), 0, ex, "");
            ex.printStackTrace();
        }
    }
}
