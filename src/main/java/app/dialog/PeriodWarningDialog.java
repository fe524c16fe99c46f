/*
 * Decides whether a chosen date falls past the expected end of the period stored first in
 * PeriodPrefs.periodList, and if so warns the user. isPeriodOverdue and showBleedDayWarning both
 * read that shared static list and PeriodPrefs.dateUtils, so they see whatever the list holds at
 * call time. The warning message is HTML built from a string resource with the bleeding day count
 * and an error code derived from appCode and the config's versionCode. Cancel reopens a date
 * picker so the period end can be entered, and continue passes control to the caller's
 * ContinueListener. Each path logs events through EventLogger, and showing the dialog also sends
 * an event to EventTracker.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;

import androidx.appcompat.app.AlertDialog;

import analytics.EventTracker;
import app.core.PeriodPrefs;
import app.log.EventLogger;
import app.dialog.DialogBuilder.AlertDialogBuilder;
import app.util.StringDecoder;
import app.util2.AppConfig;

import com.seltavio.periodtracker.R;
import com.seltavio.periodtracker.model_compat.PeriodCompat;

import java.util.Calendar;

/**
 * Period 警告弹窗类
 *
 */
public class PeriodWarningDialog {

    /**
     * Callback for the positive button; it receives no arguments, so the caller must keep any date
     * it needs.
     */
    public interface ContinueListener {
        void onClick();
    }

    /**
     * 检查是否处于长期经期
     * @param activity 上下文
     * @param timeInMillis 用户选择的日期时间戳
     * @return 是否为长期经期
     */
    public boolean isPeriodOverdue(Context activity, long timeInMillis) {
        // A value of 0 marks "no entry", and the return check treats it as not overdue.
        long periodEnd = 0;
        int periodLength = 0;
        if (PeriodPrefs.periodList.size() > 0) {
            PeriodCompat currentPeriod = PeriodPrefs.periodList.get(0);
            if (currentPeriod != null) {
                int periodDuration;

                // For a pregnancy record the pregnancy flag is cleared on the shared list entry
                // while the cycle length is computed, and then set again.
                if (currentPeriod.isPregnancy()) {
                    currentPeriod.setPregnancy(false);
                    int cycleDuration = PeriodPrefs.dateUtils.predictCycleLength(activity, currentPeriod);
                    currentPeriod.setPregnancy(true);
                    periodDuration = cycleDuration;
                } else {
                    // Example: a start date S and a duration of 5 give periodEnd = addDays(S, 4),
                    // the fifth day counting S itself.
                    periodDuration = currentPeriod.getDuration();
                }

                long periodStartTime = currentPeriod.getStartDate();
                periodEnd = PeriodPrefs.dateUtils.addDays(periodStartTime, periodDuration - 1);
                // The 15-day threshold is tested against the stored duration, even for a pregnancy
                // entry whose end was computed from the predicted cycle length.
                periodLength = currentPeriod.getDuration();
            }
        }
        // 所选日期晚于推算的经期结束日，且经期长度不少于 15 天
        return periodEnd != 0 && timeInMillis > periodEnd && periodLength >= 15;
    }

    /**
     * 显示经期超时警告对话框
     */
    public void showBleedDayWarning(final Context activity, final PeriodDatePickerDialog.OnDateSelectedListener listener,
                                    final ContinueListener continueListener, long timeInMillis, final int appCode) {
        try {
            AlertDialogBuilder builder = new AlertDialogBuilder(activity);
            builder.setTitle(R.string.warning);

            // Stays 0 when the list is empty, so the message and the events then report 0 days.
            int periodLength = 0;
            if (PeriodPrefs.periodList.size() > 0)
                periodLength = PeriodPrefs.dateUtils.daysBetween(
                        PeriodPrefs.periodList.get(0).getStartDate(), timeInMillis) + 1;

            // Html.fromHtml treats raw newlines as whitespace, so the newlines in the resource
            // text are replaced before rendering.
            String tipContent = activity.getString(R.string.bleed_day_tip, periodLength).replace("\n",
                    StringDecoder
                    .decode
                    ("f2IDPg==", "iOk25oSW"));
            AppConfig config = AppConfig.getInstance();
            // The error code is appended to the tip text and parsed as HTML together with it at
            // setMessage.
            String code = StringDecoder
                    .decode
                    ("f2IDPkZiCj4=", "ERUxp54t") + activity.getString(R.string.error_code) + StringDecoder



                    .decode
                    ("YzpRPBxvFnR6YxhsWXJ8JzRlJic+", "pDLqc65E") + (appCode + config.versionCode) + StringDecoder

                    .decode
                    ("fy8XbxR0Pg==", "K0q8xGdo");
            builder.setMessage(Html.fromHtml(tipContent + code));

            builder.setNegativeButton(R.string.cancel, new DialogInterface
                    .OnClickListener() {
                @Override
                        public void onClick(DialogInterface dialog, int arg1) {
                        // With no date listener, this only logs the cancel event and does not open
                        // a picker.
                        if (listener != null) {
                            Calendar c = Calendar.getInstance();
                            c.setTimeInMillis(System.currentTimeMillis());
                            // Gives the picker the first entry's start date, or 0 when the list is
                            // empty.
                            long periodSelectTime = 0;
                            if (PeriodPrefs.periodList.size() > 0)
                                periodSelectTime = PeriodPrefs.periodList.get(0).getStartDate();
                            // Calendar.MONTH is zero-based, and it is passed through unchanged
                            // with today's year and day.
                            PeriodDatePickerDialog periodDatePickerDialog = new PeriodDatePickerDialog(activity, listener, c.get
                                    (Calendar.YEAR), c
                                    .get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), periodSelectTime, 0L, appCode);
                            periodDatePickerDialog.setTexts(activity.getString(R.string.main_period_end), activity.getString(R.string.end),
                                    activity.getString(R.string.not_yet));
                            periodDatePickerDialog.setType(1);
                            periodDatePickerDialog.show();
                        }

                        EventLogger.logEventWithPackage(activity,
                                StringDecoder.decode("BnIDbwhDF2Q/5/W504e7", "YsNWaIzc"), (appCode + config.versionCode)
                                        + "", StringDecoder.decode("JmEqYzNs",
                                "MweDVH8o"), null);
                    }
                });

                    // Continuing does not change the stored period; it only calls the caller's
                    // listener and logs.
                    builder.setPositiveButton(R.string.continue_text,
                            new DialogInterface.OnClickListener() {
                        @Override
                                public void onClick(DialogInterface dialog, int which) {
                                if (continueListener != null) {
                                    continueListener.onClick();
                                }

                                EventLogger.logEventWithPackage(activity,
                                        StringDecoder.decode("BnIDbwhDF2Q/5/W504e7", "LUIMg5s9"),
                                        (appCode + config.versionCode)
                                                + "", StringDecoder.decode("DG8fdAZuOWU=",
                                        "VLhwMUfn"), null);
                            }
                });


                builder.create();
                builder.show();

            // Logged as soon as the dialog is shown, with the computed day count as the value.
            EventLogger.logEventWithPackage(activity, StringDecoder.decode("BnIDbwhDF2Rl", "R5epaTMu"),
                    (appCode + config.versionCode) + "", periodLength + "", null);

            EventTracker.getInstance().logEvent(activity, appCode + config.versionCode + StringDecoder
                    .decode("enNWdHhwDnJfbwEgBmUYZxNoIA==", "n9Z3XkEM")
                    + periodLength);
        } catch (Exception e) {
            EventLogger.logError(activity, StringDecoder.decode("Bm4VQRJlGWQeaRZsWWc=", "NR0rnsHT"), 0, e, "");
            e.printStackTrace();
        }
    }
}
