package app.dialog;

import android.content.Context;

import com.seltavio.periodtracker.CalendarActivity;
import com.seltavio.periodtracker.model_compat.PeriodCompat;
import analytics.EventTracker;
import app.core.PeriodPrefs;

/**
 * Shift a period.
 */
public class PeriodUpdater {
    private ActionCallback callback;

    public boolean shiftPeriod(final Context context, PeriodCompat period
            , int dayCount, int selectedType) {
        long oldStart = period.getDate();
        long oldEnd = PeriodPrefs.dateUtils.addDays(oldStart, Math.abs(period.getPeriod(true)));

        boolean result = PeriodPrefs.dateUtils.deletePeriod(context
                , PeriodPrefs.periodStore, period);
        if (result) {
            period.setDate(PeriodPrefs.dateUtils.addDays(period.getDate(), dayCount));
            int periodClone = period.getPeriod(true);
            result = PeriodPrefs.dateUtils.addPeriod(context
                                            , PeriodPrefs.periodStore, period);
            if (!result) {
                period.setDate(oldStart);
                if (PeriodPrefs.dateUtils.addPeriod(context
                        , PeriodPrefs.periodStore, period) && periodClone >= 0) {
                    PeriodPrefs.dateUtils.adjustPeriodForDate(context
                            , PeriodPrefs.periodStore, PeriodPrefs.dateUtils.addDays(oldStart, periodClone));
                }
            }

            if (result && periodClone >=0) {
                long periodCloneStart1 = PeriodPrefs.dateUtils.addDays(period.getDate(), periodClone);
                PeriodPrefs.dateUtils.adjustPeriodForDate(context
                        ,PeriodPrefs.periodStore, periodCloneStart1);
                EventTracker.getInstance().trackPeriodShift(context, oldStart, oldEnd, period.getDate(), periodCloneStart1);
            }
        }

        if (context instanceof CalendarActivity) {
            ((CalendarActivity) context).loadCalendarData(((CalendarActivity) context).selectedDate);
        }
        if (callback != null) {
            callback.execute();
        }

        return result;
    }
}
