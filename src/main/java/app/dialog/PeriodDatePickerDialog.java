package app.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.seltavio.periodtracker.BaseActivity;
import com.seltavio.periodtracker.R;

import app.core.PeriodPrefs;
import app.log.EventLogger;
import app.log.LocaleHelper;
import app.util.StringDecoder;
import analytics.EventTracker;
import app.util2.AppConfig;

import java.util.Calendar;
import java.util.Locale;

public class PeriodDatePickerDialog extends DialogBuilder {
    public interface OnDateSelectedListener {
        void onDateSelected(DatePicker view, int year, int monthOfYear,
                            int dayOfMonth);
    }

    private Context context;
    private TextView daysText;
    private TextView  weekText;

    private DatePicker datePicker;

    private int type = 0;

    private boolean allowFuture = false;
    private int mode;



    private OnDateSelectedListener callback;

    private String title;
    private String positiveText;
    private String negativeText;
    private DialogInterface.OnClickListener negativeListener;

    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;
    private int initialYear;
    private int initialMonth;
    private int initialDay;

    private long minDate;

    private Locale locale;

    private long earliestDate;
    private long latestDate;
    private int baseErrorCode;

    protected PeriodDatePickerDialog(Context context) {
        super(context);
        this.context = context;
        locale = context.getResources().getConfiguration().locale;
    }

    public PeriodDatePickerDialog(Context context,
                                  OnDateSelectedListener callback, int year, int monthOfYear,
                                  int dayOfMonth, long earliestDate, long latestDate, int errorCode) {
        this(context);
        this.callback = callback;
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(System.currentTimeMillis());
        selectedYear = year < 1900 || year > 2100 ? today.get(Calendar.YEAR)
                : year;
        selectedMonth = monthOfYear < 0 || monthOfYear > 11 ? today
                .get(Calendar.MONTH) : monthOfYear;
        selectedDay = dayOfMonth < 1 || dayOfMonth > 31 ? today
                .get(Calendar.DAY_OF_MONTH) : dayOfMonth;
        initialYear = selectedYear;
        initialMonth = selectedMonth;
        initialDay = selectedDay;
        this.earliestDate = earliestDate;
        this.latestDate = latestDate;
        baseErrorCode = errorCode;
    }

    public void setAllowFuture(boolean allowFuture) {
            this.allowFuture = allowFuture;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setMinDate(long minDate) {
        this.minDate = minDate;
    }
    public void setType(int type) {
        this.type = type;
    }

    public void setNegativeListener(DialogInterface.OnClickListener listener){
        this.negativeListener = listener;
    }

    private void showEarlyDateError(long day, int code) {
        try {
            AlertDialog.Builder builder = new DialogBuilder.AlertDialogBuilder(context);
            builder.setTitle(R.string.tip);
            String message = "";
            String date1 = "";
            AppConfig config = AppConfig.getInstance();
            switch (type) {
                case 0:
                    break;
                case 1:
                    message = context.getString(R.string.period_input_end_date_early);
                    date1 = PeriodPrefs.dateUtils.formatMonthYear(context,
                            PeriodPrefs.periodList.get(0).getStartDate(), locale);
                    code += config.periodEndEarlyErrorCode;
                    break;
                case 3:
                    message = context.getString(R.string.pregnancy_end_input_date_early);
                    date1 = PeriodPrefs.dateUtils.formatMonthYear(context,
                            PeriodPrefs.dateUtils.addDays(PeriodPrefs.periodList.get(0).getStartDate(),
                                    PeriodPrefs.periodList.get(0).getPregnancyDate()), locale);
                    code += config.pregnancyEndEarlyErrorCode;
                    break;
                case 4:
                    message = context.getString(R.string.pregnant_end_input_date_early);
                    date1 = PeriodPrefs.dateUtils.formatMonthYear(context,
                            PeriodPrefs.periodList.get(0).getStartDate(), locale);
                    code += config.pregnantEndEarlyErrorCode;
                    break;
                default:
                    break;
            }
            String date2 = PeriodPrefs.dateUtils.formatMonthYear(context,
                    day, locale);

            message = String.format(message,
                    StringDecoder.decode("","") + date1 + StringDecoder.decode("",""),
                    StringDecoder.decode("","") + date2 + StringDecoder.decode("",""))
                    .replace("\n", StringDecoder.decode("", ""));

            message += StringDecoder.decode("", "") + context.getString(R.string.error_code)
                    + StringDecoder.decode("","") + code + StringDecoder.decode("","");
            builder.setMessage(Html.fromHtml(message));
            final int actionCode = code;
            builder.setPositiveButton(R.string.re_enter,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            PeriodDatePickerDialog dialog1 = new PeriodDatePickerDialog(
                                    context, callback, initialYear,
                                    initialMonth, initialDay, earliestDate,
                                    latestDate, baseErrorCode);
                            dialog1.setAllowFuture(allowFuture);
                            dialog1.setTexts(title, positiveText, negativeText);
                            dialog1.setType(type);
                            dialog1.setMode(mode);
                            if(negativeListener != null){
                                dialog1.setNegativeListener(negativeListener);
                            }
                            dialog1.show();
                            EventLogger.logEventWithPackage(
                                    context,
                                    StringDecoder.decode("", ""),
                                    "" + actionCode,
                                    StringDecoder.decode("", ""),
                                    null);
                        }
                    });
            builder.setNegativeButton(R.string.cancel,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            EventLogger.logEventWithPackage(
                                    context,
                                    StringDecoder.decode("", ""),
                                    "" + actionCode,
                                    StringDecoder.decode("", ""),
                                    null);
                        }
                    });
            builder.create().show();
            EventLogger
                    .logEventWithPackage(
                            context,
                            StringDecoder.decode("", ""),
                            "" + code,
                            PeriodPrefs.dateUtils
                                    .formatDate(PeriodPrefs.periodList.get(0)
                                            .getStartDate())
                                    + StringDecoder.decode("","")
                                    + PeriodPrefs.dateUtils
                                    .formatDate(day), null);
            EventTracker.getInstance().track(context, code + "");

        } catch (WindowManager.BadTokenException e) {
            EventLogger.logError(context, StringDecoder.decode("",""), 2, e, "");
            e.printStackTrace();
        }
    }

    private void showLateDateError(long day, int code) {
        try {
            AlertDialog.Builder builder = new DialogBuilder.AlertDialogBuilder(
                    context);
            builder.setTitle(R.string.tip);
            String message = "";
            String date1 = "";
            String date2 = PeriodPrefs.dateUtils.formatMonthYear(
                    context, day, locale);
            AppConfig config = AppConfig.getInstance();
            String date3 = "";
            switch (mode) {
                case 7:
                    date3 = PeriodPrefs.dateUtils.formatDate(System
                            .currentTimeMillis());
                    message = context.getString(R.string.ahead_dialog_tip);
                    message = String.format(message);
                    code += config.aheadErrorCode;
                    break;

                case 6:
                    date3 = PeriodPrefs.dateUtils.formatDate(PeriodPrefs.dateUtils.addDays(
                            PeriodPrefs.periodList.get(0).getStartDate(),
                            PeriodPrefs.periodList.get(0).getDuration()));
                    message = context.getString(R.string.pregnancy_start_input_date_late).replace("\n", StringDecoder.decode("",""));
                    date1 = PeriodPrefs.dateUtils.formatMonthYear(context,
                            PeriodPrefs.dateUtils.addDays(PeriodPrefs.periodList.get(0).getStartDate(),
                                    PeriodPrefs.periodList.get(0).getDuration()), locale);
                    message = String.format(message,
                            StringDecoder.decode("","")
                                    + date1 + StringDecoder.decode("",""),
                            StringDecoder.decode("","")
                                    + date2 + StringDecoder.decode("",""));
                    code += config.pregnancyStartLateErrorCode;
                    break;
                case 8:
                    message = context.getString(R.string.pregnancy_end_input_date_too_long);
                    code += config.pregnancyEndTooLongErrorCode;
                    break;
                default:
                    break;
            }
            message += StringDecoder.decode("", "") + context.getString(R.string.error_code)
                    + StringDecoder.decode("","") + code + StringDecoder.decode("","");
            builder.setMessage(Html.fromHtml(message));
            final int actionCode = code;
            builder.setPositiveButton(R.string.re_enter,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            PeriodDatePickerDialog dialog1 = new PeriodDatePickerDialog(
                                    context, callback, initialYear,
                                    initialMonth, initialDay, earliestDate,
                                    latestDate, baseErrorCode);
                            dialog1.setAllowFuture(allowFuture);
                            dialog1.setTexts(title, positiveText, negativeText);
                            dialog1.setType(type);
                            dialog1.setMode(mode);
                            if(negativeListener != null){
                                dialog1.setNegativeListener(negativeListener);
                            }
                            dialog1.show();

                            EventLogger.logEventWithPackage(
                                    context,
                                    StringDecoder.decode("",""),
                                    "" + actionCode,
                                    StringDecoder.decode("",""), null);
                        }
                    });
            builder.setNegativeButton(R.string.cancel,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            EventLogger.logEventWithPackage(
                                    context,
                                    StringDecoder.decode("",""),
                                    "" + actionCode,
                                    StringDecoder.decode("",""),
                                    null);
                        }
                    });
            builder.create().show();

            EventLogger
                    .logEventWithPackage(
                            context,
                            StringDecoder.decode("",""),
                            "" + code,
                            date3 + StringDecoder.decode("","") + PeriodPrefs.dateUtils
                                    .formatDate(day), null);
            EventTracker.getInstance().track(context, code + "");

        } catch (WindowManager.BadTokenException e) {
            EventLogger.logError(context, StringDecoder.decode("",""), 3, e, "");
            e.printStackTrace();
        }
    }

    private void updateDaysLabel() {
        long pickedDay = PeriodPrefs.dateUtils.getMillisFromDate(
                selectedYear, selectedMonth, selectedDay);
        int diff = PeriodPrefs.dateUtils.daysBetween(pickedDay,
                System.currentTimeMillis());
        int day = Math.abs(diff);
        String unit = LocaleHelper.getDayUnitText(day, context).toLowerCase();
        String ago = context.getResources().getString(R.string.days_ago,
                Math.abs(diff), unit);
        String later = context.getResources().getString(R.string.days_later,
                Math.abs(diff), unit);
        if (diff == 0) {
            daysText.setVisibility(View.VISIBLE);
            daysText.setText(context.getString(R.string.today) + StringDecoder.decode("","") + PeriodPrefs.dateUtils
                    .getShortWeekday(context, pickedDay, locale));
            weekText.setVisibility(View.GONE);
        } else if (diff == 1) {
            daysText.setVisibility(View.VISIBLE);
            daysText.setText(context.getString(R.string.yesterday) + StringDecoder.decode("","") + PeriodPrefs.dateUtils
                    .getShortWeekday(context, pickedDay, locale));
            weekText.setVisibility(View.GONE);
        } else if (diff < 0) {
            String local = locale.getLanguage().toLowerCase();
            if(local.equals(StringDecoder.decode("","")) || local.equals(StringDecoder.decode("",""))){
                daysText.setText(later + StringDecoder.decode("","") + PeriodPrefs.dateUtils
                        .getShortWeekday(context, pickedDay, locale));
                daysText.setVisibility(View.VISIBLE);
                weekText.setVisibility(View.GONE);
            } else {
                daysText.setVisibility(View.GONE);
                weekText.setVisibility(View.VISIBLE);
                weekText.setText(PeriodPrefs.dateUtils
                        .getShortWeekday(context, pickedDay, locale));
            }
        } else {
            daysText.setVisibility(View.VISIBLE);
            daysText.setText(ago + StringDecoder.decode("","") + PeriodPrefs.dateUtils
                    .getShortWeekday(context, pickedDay, locale));
            weekText.setVisibility(View.GONE);
        }
    }

    private AlertDialog dialog;

    @SuppressLint("NewApi")
    public void buildDialog() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.npc_date_picker, null);
        datePicker = view.findViewById(R.id.date_pick);
        // Disable datePicker View state save
        datePicker.setSaveFromParentEnabled(false);
        daysText = view.findViewById(R.id.days);
        weekText = view.findViewById(R.id.week);
        final long maxMillis = PeriodPrefs.dateUtils.addDays(System.currentTimeMillis(), 1);

        try {
            if (minDate > 0)
                datePicker.setMinDate(minDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        datePicker.init(selectedYear, selectedMonth, selectedDay,
                new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {
                        long pickedDay = PeriodPrefs.dateUtils
                                .getMillisFromDate(selectedYear,
                                        selectedMonth, selectedDay);
                        Calendar ca = Calendar.getInstance();
                        ca.setTimeInMillis(pickedDay);
                        int lastDayOfMonth = ca
                                .getActualMaximum(Calendar.DAY_OF_MONTH);
                        if (selectedDay == 1 && dayOfMonth == lastDayOfMonth
                                && selectedMonth == monthOfYear) {
                            // Backward to last month
                            if (selectedMonth == 0) {
                                selectedDay = PeriodPrefs.dateUtils
                                        .getDaysInMonth(selectedYear, 11);
                                datePicker.updateDate(selectedYear, 11,
                                        PeriodPrefs.dateUtils.getDaysInMonth(
                                                selectedYear, 11));
                            } else {
                                selectedDay = PeriodPrefs.dateUtils
                                        .getDaysInMonth(selectedYear,
                                                selectedMonth - 1);
                                datePicker
                                        .updateDate(
                                                selectedYear,
                                                selectedMonth - 1,
                                                PeriodPrefs.dateUtils
                                                        .getDaysInMonth(
                                                                selectedYear,
                                                                selectedMonth - 1));
                            }
                            return;
                        } else if (selectedDay == lastDayOfMonth
                                && dayOfMonth == 1
                                && selectedMonth == monthOfYear) {
                            // Forward to next month
                            if (selectedMonth == 11) {
                                datePicker.updateDate(selectedYear, 0, 1);
                                selectedDay = 1;
                            } else {
                                datePicker.updateDate(selectedYear,
                                        selectedMonth + 1, 1);
                                selectedDay = 1;
                            }
                            return;
                        } else if (selectedMonth == 0 && monthOfYear == 11) {
                            if (selectedYear == year) {
                                datePicker.updateDate(selectedYear -1,
                                        monthOfYear, dayOfMonth);
                                return;
                            }
                        } else if (selectedMonth == 11 && monthOfYear == 0) {
                            if (selectedYear == year) {
                                datePicker.updateDate(selectedYear +1,
                                        monthOfYear, dayOfMonth);
                                return;
                            }
                        }

                        if (!allowFuture) {
                            long newDate = PeriodPrefs.dateUtils
                                    .getMillisFromDate(year, monthOfYear,
                                            dayOfMonth);
                            if (newDate > maxMillis) {
                                Calendar c = Calendar.getInstance();
                                c.setTimeInMillis(maxMillis);
                                datePicker
                                        .updateDate(c.get(Calendar.YEAR),
                                                c.get(Calendar.MONTH),
                                                c.get(Calendar.DAY_OF_MONTH));
                                return;
                            }
                        }
                        selectedYear = year;
                        selectedMonth = monthOfYear;
                        selectedDay = dayOfMonth;
                        updateDaysLabel();

                    }
                });

        if(title.equals(context.getString(R.string.period_start_date))){
            daysText.setVisibility(View.VISIBLE);
        }
        updateDaysLabel();

        AlertDialog.Builder builder = new DialogBuilder.AlertDialogBuilder(
                context);
        dialog = builder.create();
        dialog.setTitle(title);
        dialog.setView(view);
        dialog.setButton(Dialog.BUTTON_POSITIVE,
                positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        datePicker.requestFocus();
                        long day = PeriodPrefs.dateUtils.getMillisFromDate(
                                selectedYear, selectedMonth, selectedDay);
                        if (day < earliestDate) {
                            if (PeriodPrefs.periodList.size() > 0) {
                                showEarlyDateError(day, baseErrorCode);
                            }
                        } else if (latestDate != 0 && day > latestDate) {
                            showLateDateError(day, baseErrorCode);
                        } else {
                            callback.onDateSelected(datePicker, datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                        }
                    }
                });

        if(negativeListener == null){
            negativeListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                dialog.dismiss();
                            } catch (Exception e){
                                EventLogger.logError(context, StringDecoder.decode("",""), 0, e, "");
                                e.printStackTrace();
                            }
                        }
                    };
        }
        dialog.setButton(Dialog.BUTTON_NEGATIVE,
                negativeText, negativeListener);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                ((BaseActivity)context).adPending = false;
            }
        });
    }

    public void setTexts(String title, String positive, String negative) {
        this.title = title;
        this.positiveText = positive;
        this.negativeText = negative;
    }

    @Override
    public void show() {
        try {
            BaseActivity baseActivity = (BaseActivity) context;
            if (!baseActivity.adPending) {
                baseActivity.adPending = true;

                if (dialog != null) {
                    dialog.show();
                    return;
                }
                buildDialog();
                dialog.show();
            }
        } catch (Exception e) {
            EventLogger.logError(context, StringDecoder.decode("",""), 1, e, "");
            e.printStackTrace();
        }
    }
}
