package app.reminder;

import android.content.Context;
import android.content.SharedPreferences;

import alarm.ReminderScheduler;

import app.core.DatabaseUtils;
import app.core.PeriodCalculator;
import app.core.PeriodPrefs;
import app.util.StringDecoder;
import app.widget.WidgetUpdater;

import com.seltavio.periodtracker.model_compat.PeriodCompat;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class PeriodSummary {

    private static PeriodSummary instance;

    private PeriodSummary() {
    }

    public static synchronized PeriodSummary getInstance() {
        if (instance == null) instance = new PeriodSummary();
        return instance;
    }

    private SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(StringDecoder.decode("", ""), Context.MODE_PRIVATE);
    }

    public String loadSummary(Context context) {
        return getPrefs(context).getString(StringDecoder.decode("", ""), "");
    }

    public void refreshSummary(Context context, boolean isEdited) {
        buildSummary(context, isEdited, false);
    }

    public boolean shouldUpdateToday(Context context) {
        try {
            String summary = loadSummary(context);
            if (!summary.equals("")) {
                JSONObject json = new JSONObject(summary);
                long date = json.optLong(StringDecoder.decode("", ""));
                if (date != 0 && PeriodPrefs.dateUtils.formatDate(date).equals(PeriodPrefs.dateUtils.formatDate(System.currentTimeMillis()))) {
                    //No need
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    private int computeNextIndex(Context context, long todayInMillis, PeriodCalculator dateUtils, DatabaseUtils periodStore, PeriodCompat last) {
        int currentDuration = dateUtils.estimateDuration(context, periodStore, last);
        if (currentDuration < 0) return -1;

        int cycleLength = last.getCycleLength();
        int ovuToEnd = cycleLength - currentDuration;
        int nextIndex = -1;
        if (cycleLength >= 21) {
            if (ovuToEnd >= (Math.abs(last.getPeriod(true)) + 1 + 5)) {
                nextIndex = dateUtils.daysBetween(todayInMillis, dateUtils.addDays(last.getStartDate(), ovuToEnd - 5));
            } else if (ovuToEnd >= (Math.abs(last.getPeriod(true)) + 1)) {
                nextIndex = dateUtils.daysBetween(todayInMillis, dateUtils.addDays(last.getStartDate(), Math.abs(last.getPeriod(true)) + 1));
            }
        }
        return nextIndex;
    }

    private int computeFallbackIndex(Context context, long todayInMillis, PeriodCalculator dateUtils, DatabaseUtils periodStore, PeriodCompat last) {
        int currentDuration = dateUtils.estimateDuration(context, periodStore, last);
        if (currentDuration < 0) return -1;

        int cycleLength = last.getCycleLength();
        int nextStart = cycleLength - currentDuration;
        int nextIndex = -1;
        if (cycleLength >= 21 && nextStart >= (Math.abs(last.getPeriod(true)) + 1)) {
            nextIndex = dateUtils.daysBetween(todayInMillis, dateUtils.addDays(last.getStartDate(), nextStart));
        }
        return nextIndex;
    }

    private void saveSummary(Context context, String json, boolean justToday) {
        getPrefs(context).edit().putString(StringDecoder.decode("", ""), json).apply();
        WidgetUpdater.getInstance().refreshWidgets(context);
        ReminderScheduler.getInstance().reschedule(context, justToday);
    }

    public void buildSummary(Context context, boolean force, boolean justToday) {
        if (!force && !shouldUpdateToday(context))
            return;

        PeriodCalculator dateUtils = PeriodPrefs.dateUtils;
        DatabaseUtils periodStore = PeriodPrefs.periodStore;

        JSONObject json = new JSONObject();
        long now = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        long todayInMillis = dateUtils.getMillisFromDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        try {
            json.put(StringDecoder.decode("", ""), todayInMillis);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (PeriodPrefs.periodList.size() <= 0 && PeriodPrefs.getDefaultPrefs(context).getInt(StringDecoder.decode("", ""), -1) == -1) {
            try {
                json.put(StringDecoder.decode("", ""), -1);
                json.put(StringDecoder.decode("", ""), -1);
                json.put(StringDecoder.decode("", ""), -1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            saveSummary(context, json.toString(), justToday);
            return;
        }

        if (PeriodPrefs.getValidPeriods().size() <= 0) {
            try {
                json.put(StringDecoder.decode("", ""), -1);
                json.put(StringDecoder.decode("", ""), -1);
                json.put(StringDecoder.decode("", ""), -1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            saveSummary(context, json.toString(), justToday);
            return;
        }

        PeriodCompat last = dateUtils.findPeriodBefore(context, todayInMillis);
        if (last == null) {
            try {
                json.put(StringDecoder.decode("", ""), -1);
                json.put(StringDecoder.decode("", ""), -1);
                json.put(StringDecoder.decode("", ""), -1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            saveSummary(context, json.toString(), justToday);
            return;
        }

        PeriodCompat todayPeriod = dateUtils.findPeriodForDate(context, todayInMillis);
        int lastCycleDay = dateUtils.daysBetween(todayInMillis, last.getStartDate());
        if (todayPeriod != null && lastCycleDay == todayPeriod.getCycleLength()) {
            lastCycleDay = 0;
        }

        try {
            json.put(StringDecoder.decode("", ""), lastCycleDay);
            json.put(StringDecoder.decode("", ""), last.getStartDate());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (todayPeriod == null) {
            try {
                json.put(StringDecoder.decode("", ""), -1);
                json.put(StringDecoder.decode("", ""), -1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            saveSummary(context, json.toString(), justToday);
            return;
        }

        int max = dateUtils.estimateDuration(context, periodStore, todayPeriod);
        int nextStart = todayPeriod.getCycleLength() - max;

        int nextPeriodStart;
        if (max >= 0) {
            if (todayPeriod.getCycleLength() >= 21) {
                if (nextStart >= (Math.abs(todayPeriod.getPeriod(true)) + 1)) {
                    if (todayInMillis <= dateUtils.addDays(todayPeriod.getStartDate(), nextStart)) {
                        nextPeriodStart = dateUtils.daysBetween(todayInMillis, dateUtils.addDays(todayPeriod.getStartDate(), nextStart));
                    } else {
                        nextPeriodStart = computeFallbackIndex(context, todayInMillis, dateUtils, periodStore, last);
                    }
                } else {
                    nextPeriodStart = computeFallbackIndex(context, todayInMillis, dateUtils, periodStore, last);
                }
            } else {
                nextPeriodStart = computeFallbackIndex(context, todayInMillis, dateUtils, periodStore, last);
            }
        } else {
            nextPeriodStart = -1;
        }

        try {
            json.put(StringDecoder.decode("", ""), nextPeriodStart);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        int nextIndex;
        if (max >= 0) {
            if (todayPeriod.getCycleLength() >= 21) {
                if (nextStart >= (Math.abs(todayPeriod.getPeriod(true)) + 1 + 5)) {
                    if (todayInMillis <= dateUtils.addDays(todayPeriod.getStartDate(), nextStart - 5)) {
                        nextIndex = dateUtils.daysBetween(todayInMillis, dateUtils.addDays(todayPeriod.getStartDate(), nextStart - 5));
                    } else {
                        nextIndex = computeNextIndex(context, todayInMillis, dateUtils, periodStore, last);
                    }
                } else if (nextStart >= (Math.abs(todayPeriod.getPeriod(true)) + 1)) {
                    if (todayInMillis <= dateUtils.addDays(todayPeriod.getStartDate(), Math.abs(todayPeriod.getPeriod(true)) + 1)) {
                        nextIndex = dateUtils.daysBetween(todayInMillis, dateUtils.addDays(todayPeriod.getStartDate(), Math.abs(todayPeriod.getPeriod(true)) + 1));
                    } else {
                        nextIndex = computeNextIndex(context, todayInMillis, dateUtils, periodStore, last);
                    }
                } else {
                    nextIndex = computeNextIndex(context, todayInMillis, dateUtils, periodStore, last);
                }
            } else {
                nextIndex = computeNextIndex(context, todayInMillis, dateUtils, periodStore, last);
            }
        } else {
            nextIndex = -1;
        }

        try {
            json.put(StringDecoder.decode("", ""), nextIndex);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        saveSummary(context, json.toString(), justToday);

    }
}
