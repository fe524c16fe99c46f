/*
 * Keeps the pill reminder's auto-check state in one private SharedPreferences file named
 * "AutoCheck": timestamps for boot, shutdown, checks and updates, a permission level, guide flags,
 * and JSON strings for today's settings and results plus copies kept as yesterday's. The setting
 * string is an array of objects holding id, hour and min for each pill, and the result string is
 * an array of pill ids. updatePillSetting and addResultId compare the formatted day of their
 * last-update timestamp with today, starting fresh lists when the day has changed. updateAutoCheck
 * compares each reminder time with the recorded shutdown and boot times, adds the pills that fell
 * due in that window, then enqueues AutoCheckService work when alarms are enabled. The
 * JSON-editing methods are synchronized on the single instance, and every write goes through
 * apply().
 */
package app.pill.autocheck;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.core.app.JobIntentService;

import com.seltavio.periodtracker.autocheck.AutoCheckService;
import com.seltavio.periodtracker.pill.Pill;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

import app.core.PeriodPrefs;

/**
 * No state lives in fields; everything is read from and written to preferences on each call, so
 * the instance only serves as the lock for the synchronized methods.
 */
public class EventTracker {
    private static EventTracker instance;

    /**
     * Synchronized so that two threads calling this first at the same moment cannot each create
     * their own instance.
     */
    public static synchronized EventTracker getInstance() {
        if (instance == null) {
            instance = new EventTracker();
        }
        return instance;
    }

    private EventTracker() {
    }

    public void recordLastBootTime(Context context) {
        getPreferences(context).edit().putLong("last_boot_time", System.currentTimeMillis()).apply();
    }

    public void recordLastCheckTime(Context context) {
        getPreferences(context).edit().putLong("last_check_time", System.currentTimeMillis()).apply();
    }

    /**
     * hasPermission treats any level above 0 as granted and hasFullPermission needs a level above
     * 1, so 1 means partial and 2 or more means full.
     */
    public void setGrandPermission(Context context, int level) {
        getPreferences(context).edit().putInt("grand_permission", level).apply();
    }

    /**
     * Expected to hold a JSON array of pill ids; every reader checks startsWith("[") and treats
     * anything else, including the empty default, as no data.
     */
    public void setResultData(Context context, String str) {
        getPreferences(context).edit().putString("pre_result_data", str).apply();
    }

    public void setYesterdayResultData(Context context, String str) {
        getPreferences(context).edit().putString("pre_result_data_yestoday", str).apply();
    }

    public void setResultWidgetId(Context context, String str) {
        getPreferences(context).edit().putString("result_widget_id", str).apply();
    }

    public void recordLastResultTime(Context context) {
        getPreferences(context).edit().putLong("last_result_time", System.currentTimeMillis()).apply();
    }

    public void recordLastUpdateSettingTime(Context context) {
        getPreferences(context).edit().putLong("last_update_setting_time", System.currentTimeMillis()).apply();
    }

    public void setSettingData(Context context, String str) {
        getPreferences(context).edit().putString("pre_setting_data", str).apply();
    }

    public void setYesterdaySettingData(Context context, String str) {
        getPreferences(context).edit().putString("pre_setting_data_yestoday", str).apply();
    }

    public void setShowHuaweiDialog(Context context, boolean show) {
        getPreferences(context).edit().putBoolean("show_huawei_dialog", show).apply();
    }

    public void setEnableClicked(Context context, boolean clicked) {
        getPreferences(context).edit().putBoolean("enable_clicked", clicked).apply();
    }

    public void setGuideSource(Context context, int source) {
        getPreferences(context).edit().putInt("guide_source", source).apply();
    }

    // the notification guide's state in one line: shown, enable clicked, source
    public String getRecord(Context context) {
        SharedPreferences preferences = getPreferences(context);
        // With nothing stored this yields "false,false,0"; after setShowHuaweiDialog(true) and
        // setGuideSource(2) it yields "true,false,2".
        return preferences.getBoolean("show_huawei_dialog", false) + "," + preferences.getBoolean("enable_clicked", false)
                + "," + preferences.getInt("guide_source", 0);
    }

    public void setActive(Context context, boolean active) {
        getPreferences(context).edit().putBoolean("reminder_active", active).apply();
    }

    public boolean isActive(Context context) {
        return getPreferences(context).getBoolean("reminder_active", false);
    }

    public void recordShutdownTime(Context context) {
        getPreferences(context).edit().putLong("last_shutdown_time", System.currentTimeMillis()).apply();
    }

    /**
     * Returns 0 when no boot has been recorded, and the primitive long is boxed into the Long
     * result.
     */
    public Long getLastBootTime(Context context) {
        return getPreferences(context).getLong("last_boot_time", 0);
    }

    public Long getLastCheckTime(Context context) {
        return getPreferences(context).getLong("last_check_time", 0);
    }

    public Long getLastResultTime(Context context) {
        return getPreferences(context).getLong("last_result_time", 0);
    }

    /**
     * Every accessor goes through this method, so all keys share the same "AutoCheck" file opened
     * in private mode.
     */
    public SharedPreferences getPreferences(Context context) {
        try {
            return context.getSharedPreferences("AutoCheck", Context.MODE_PRIVATE);
        } catch (NullPointerException e) {
            e.printStackTrace();
            return context.getSharedPreferences("AutoCheck", Context.MODE_PRIVATE);
        }
    }

    public Long getLastUpdateSettingTime(Context context) {
        return getPreferences(context).getLong("last_update_setting_time", 0);
    }

    public Long getLastShutdownTime(Context context) {
        return getPreferences(context).getLong("last_shutdown_time", 0);
    }

    public boolean hasDeletedPill(Context context) {
        return getPreferences(context).getBoolean("had_delete_pill", false);
    }

    public void setWidgetId(Context context, String str) {
        getPreferences(context).edit().putString("widget_id", str).apply();
    }

    public String getResultData(Context context) {
        return getPreferences(context).getString("pre_result_data", "");
    }

    public String getYesterdayResultData(Context context) {
        return getPreferences(context).getString("pre_result_data_yestoday", "");
    }

    public String getResultWidgetId(Context context) {
        return getPreferences(context).getString("result_widget_id", "");
    }

    public String getSettingData(Context context) {
        return getPreferences(context).getString("pre_setting_data", "");
    }

    public String getYesterdaySettingData(Context context) {
        return getPreferences(context).getString("pre_setting_data_yestoday", "");
    }

    public boolean isShowHuaweiDialog(Context context) {
        return getPreferences(context).getBoolean("show_huawei_dialog", false);
    }

    public boolean hasFullPermission(Context context) {
        // A stored level of 2 passes both this check and hasPermission, while 1 passes only
        // hasPermission.
        return getPreferences(context).getInt("grand_permission", 0) > 1;
    }

    public boolean hasPermission(Context context) {
        return getPreferences(context).getInt("grand_permission", 0) > 0;
    }

    public String getWidgetId(Context context) {
        return getPreferences(context).getString("widget_id", "");
    }

    // true if a pill was taken early within the last 48 hours
    public boolean isEarlyTakenRecently(Context context) {
        // If the timestamp was recorded 50 hours ago the difference is 180000000 ms, which is not
        // below 172800000, so this returns false; with nothing stored the default 0 makes the
        // difference the whole epoch time, also false.
        return System.currentTimeMillis() - getPreferences(context).getLong("early_take_pill", 0) < 172800000;
    }

    public void recordEarlyTakePill(Context context) {
        getPreferences(context).edit().putLong("early_take_pill", System.currentTimeMillis()).apply();
    }

    public void setViewReminderVideoTutorial(Context context, boolean viewed) {
        getPreferences(context).edit().putBoolean("has_view_reminder_video_tutorial", viewed).apply();
    }

    /**
     * Adds pillId to today's result list at most once. On the same formatted day as the last
     * result it parses the stored array, scans it, and appends only if the id is absent; on a
     * different day it replaces the list with a single id. The last result time is refreshed
     * either way. Example: stored "[3,7]" on the same day with id 9 becomes "[3,7,9]", with id 7
     * stays "[3,7]", and with id 9 on the next day becomes "[9]".
     */
    public synchronized void addResultId(Context context, long pillId) {
        JSONArray resultArray;
        try {
            Long lastResultTime = getLastResultTime(context);
            String lastResultDay = PeriodPrefs.dateUtils.formatDate(lastResultTime);
            String today = PeriodPrefs.dateUtils.formatDate(System.currentTimeMillis());
            String resultData = getResultData(context);
            if (lastResultDay.equals(today)) {
                recordLastResultTime(context);
                // A stored value that is not an array, such as the empty default, starts a new
                // list containing only this id.
                if (resultData.startsWith("[")) {
                    JSONArray storedArray = new JSONArray(resultData);
                    boolean found = false;
                    int i = 0;
                    // Linear search comparing each entry as a long, so ids stored as JSON numbers
                    // match whether they were written as int or long.
                    while (true) {
                        if (i >= storedArray.length()) {
                            break;
                        } else if (storedArray.getLong(i) == pillId) {
                            found = true;
                            break;
                        }
                        i++;
                    }
                    if (!found) {
                        storedArray.put(pillId);
                    }
                    resultArray = storedArray;
                } else {
                    resultArray = new JSONArray();
                    resultArray.put(pillId);
                }
            } else {
                // a new day starts a fresh result list
                recordLastResultTime(context);
                resultArray = new JSONArray();
                resultArray.put(pillId);
            }
            // The list is written only once, after it has been fully built, so an exception while
            // parsing leaves the stored string unchanged.
            setResultData(context, resultArray.toString());
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error err) {
            err.printStackTrace();
        }
    }

    /**
     * Marks the pills whose reminder time passed while the device was off. If the last setting
     * update fell on another day, it first copies today's setting and result strings to the
     * yesterday keys, leaving today's keys as they are. It then branches on the day count between
     * the last shutdown and now. Finally, if alarms are enabled, it enqueues AutoCheckService with
     * job id 3, unless an exception has already aborted the method.
     */
    public synchronized void updateAutoCheck(Context context) {
        JSONArray resultArray;
        boolean found;
        try {
            Long lastUpdateSettingTime = getLastUpdateSettingTime(context);
            String lastUpdateDay = PeriodPrefs.dateUtils.formatDate(lastUpdateSettingTime);
            String today = PeriodPrefs.dateUtils.formatDate(System.currentTimeMillis());
            if (!lastUpdateDay.equals(today)) {
                setYesterdaySettingData(context, getSettingData(context));
                setYesterdayResultData(context, getResultData(context));
            }
            long shutdownTime = getLastShutdownTime(context).longValue();
            // number of days between the last shutdown and now
            int daysSinceShutdown = PeriodPrefs.dateUtils.daysBetween(shutdownTime, System.currentTimeMillis());
            switch (daysSinceShutdown) {
                // Shutdown and now fall on the same day. Each reminder is placed on today's date
                // at its hour and minute; only milliseconds are zeroed, so seconds keep their
                // current value. Example: shutdown at 08:00, boot at 09:30 and a reminder at 09:00
                // lies strictly between the two, so its id is added to today's results.
                case 0:
                    String settingData = getSettingData(context);
                    if (settingData.startsWith("[")) {
                        JSONArray settingArray = new JSONArray(settingData);
                        long bootTime = getLastBootTime(context).longValue();
                        for (int i = 0; i < settingArray.length(); i++) {
                            JSONObject setting = settingArray.getJSONObject(i);
                            int hour = setting.getInt("hour");
                            int minute = setting.getInt("min");
                            Calendar calendar = Calendar.getInstance();
                            calendar.set(Calendar.HOUR_OF_DAY, hour);
                            calendar.set(Calendar.MINUTE, minute);
                            calendar.set(Calendar.MILLISECOND, 0);
                            long reminderTime = calendar.getTimeInMillis();
                            // Reread on each iteration so that ids added earlier in this loop are
                            // seen and not added twice.
                            String resultData = getResultData(context);
                            // reminder was due while the device was off
                            if (reminderTime > shutdownTime && reminderTime < bootTime) {
                                int pillId = setting.getInt("id");
                                if (resultData.startsWith("[")) {
                                    resultArray = new JSONArray(resultData);
                                    int index = 0;
                                    while (true) {
                                        if (index < resultArray.length()) {
                                            if (resultArray.getLong(index) == ((long) pillId)) {
                                                found = true;
                                                break;
                                            }
                                            index++;
                                        } else {
                                            found = false;
                                            break;
                                        }
                                    }
                                    if (!found) {
                                        resultArray.put(pillId);
                                    }
                                } else {
                                    resultArray = new JSONArray();
                                    resultArray.put(pillId);
                                }
                                setResultData(context, resultArray.toString());
                            }
                        }
                    }
                    break;
                // Shutdown was on the previous day, so each setting is checked twice: once against
                // today's window (start of today up to boot) and once, shifted back a day, against
                // yesterday's window (shutdown up to the start of today). Example: shutdown
                // yesterday at 22:00 and boot at 07:00. A 23:00 reminder misses today's window but
                // its yesterday time is at or after 22:00, so it goes into the yesterday results.
                // A 06:30 reminder lands in today's results.
                case 1:
                    String settingJson = getSettingData(context);
                    if (settingJson.startsWith("[")) {
                        JSONArray settingArray = new JSONArray(settingJson);
                        long bootTime = getLastBootTime(context).longValue();
                        for (int i = 0; i < settingArray.length(); i++) {
                            JSONObject setting = settingArray.getJSONObject(i);
                            int hour = setting.getInt("hour");
                            int minute = setting.getInt("min");
                            Calendar calendar = Calendar.getInstance();
                            calendar.set(Calendar.HOUR_OF_DAY, hour);
                            calendar.set(Calendar.MINUTE, minute);
                            calendar.set(Calendar.MILLISECOND, 0);
                            long reminderTime = calendar.getTimeInMillis();
                            // Parsing today's formatted date gives the boundary between the two
                            // windows, so each reminder time falls on at most one side.
                            long todayStart = PeriodPrefs.dateUtils.parseDate(today);
                            String resultData = getResultData(context);
                            // today's reminder was due before boot
                            if (reminderTime >= todayStart && reminderTime <= bootTime) {
                                int pillId = setting.getInt("id");
                                if (resultData.startsWith("[")) {
                                    resultArray = new JSONArray(resultData);
                                    int index = 0;
                                    while (true) {
                                        if (index < resultArray.length()) {
                                            if (resultArray.getLong(index) == ((long) pillId)) {
                                                found = true;
                                                break;
                                            }
                                            index++;
                                        } else {
                                            found = false;
                                            break;
                                        }
                                    }
                                    if (!found) {
                                        resultArray.put(pillId);
                                    }
                                } else {
                                    resultArray = new JSONArray();
                                    resultArray.put(pillId);
                                }
                                setResultData(context, resultArray.toString());
                            }
                            // Moves the same calendar back by one day, keeping its hour, minute
                            // and second, to get yesterday's due time.
                            calendar.add(Calendar.DAY_OF_MONTH, -1);
                            long yesterdayReminderTime = calendar.getTimeInMillis();
                            // Read after the day-change copy at the top, so on a new day this is
                            // the list that was today's before.
                            String yesterdayResultData = getYesterdayResultData(context);
                            // yesterday's reminder was due after shutdown
                            if (yesterdayReminderTime < todayStart && yesterdayReminderTime >= shutdownTime) {
                                int pillId = setting.getInt("id");
                                JSONArray yesterdayArray;
                                if (yesterdayResultData.startsWith("[")) {
                                    yesterdayArray = new JSONArray(yesterdayResultData);
                                    int index = 0;
                                    while (true) {
                                        if (index < yesterdayArray.length()) {
                                            if (yesterdayArray.getLong(index) == ((long) pillId)) {
                                                found = true;
                                                break;
                                            }
                                            index++;
                                        } else {
                                            found = false;
                                            break;
                                        }
                                    }
                                    if (!found) {
                                        yesterdayArray.put(pillId);
                                    }
                                } else {
                                    yesterdayArray = new JSONArray();
                                    yesterdayArray.put(pillId);
                                }
                                setYesterdayResultData(context, yesterdayArray.toString());
                            }
                        }
                    }
                    break;
                // Reached when the gap is more than one day, or negative after a clock change.
                // Neither window can be matched then, so the yesterday data is cleared.
                default:
                    if (daysSinceShutdown > 1 || daysSinceShutdown < 0) {
                        setYesterdaySettingData(context, "");
                        setYesterdayResultData(context, "");
                    }
                    break;
            }
            // Runs after every branch of the switch, so the job is enqueued even when no pill was
            // marked.
            if (PeriodPrefs.isAlarmEnabled(context)) {
                JobIntentService.enqueueWork(context, AutoCheckService.class, 3, new Intent());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error err) {
            err.printStackTrace();
        }
    }

    /**
     * Inserts or updates this pill's id, hour and min in today's setting list. On the same day as
     * the last setting update it edits the matching object in place or appends a new one. On a new
     * day it copies the current setting and result strings to the yesterday keys and restarts the
     * list with only this pill. Example: "[{id:1,hour:8,min:0}]" updated for pill 1 at 9:15
     * becomes "[{id:1,hour:9,min:15}]"; for pill 2 a second object is appended.
     */
    public synchronized void updatePillSetting(Context context, Pill pill) {
        JSONArray settingArray;
        boolean found;
        try {
            Long lastUpdateSettingTime = getLastUpdateSettingTime(context);
            String lastUpdateDay = PeriodPrefs.dateUtils.formatDate(lastUpdateSettingTime);
            String today = PeriodPrefs.dateUtils.formatDate(System.currentTimeMillis());
            String settingData = getSettingData(context);
            // The timestamp is refreshed in both branches, so the next call compares against the
            // time of this update.
            if (lastUpdateDay.equals(today)) {
                recordLastUpdateSettingTime(context);
                if (settingData.startsWith("[")) {
                    JSONArray storedArray = new JSONArray(settingData);
                    int i = 0;
                    while (true) {
                        if (i >= storedArray.length()) {
                            found = false;
                            break;
                        }
                        JSONObject setting = storedArray.getJSONObject(i);
                        if (setting.getLong("id") == pill.getId()) {
                            setting.put("hour", pill.getHour());
                            setting.put("min", pill.getMinute());
                            // Writes the same object back at index i, so the entry keeps its
                            // position in the list.
                            storedArray.put(i, setting);
                            found = true;
                            break;
                        }
                        i++;
                    }
                    if (!found) {
                        JSONObject newSetting = new JSONObject();
                        newSetting.put("id", pill.getId());
                        newSetting.put("hour", pill.getHour());
                        newSetting.put("min", pill.getMinute());
                        storedArray.put(newSetting);
                    }
                    settingArray = storedArray;
                } else {
                    settingArray = new JSONArray();
                    JSONObject newSetting = new JSONObject();
                    newSetting.put("id", pill.getId());
                    newSetting.put("hour", pill.getHour());
                    newSetting.put("min", pill.getMinute());
                    settingArray.put(newSetting);
                }
            } else {
                // a new day: keep the previous data as yesterday's and start over
                recordLastUpdateSettingTime(context);
                // Uses the value read before the overwrite below, so yesterday's copy holds the
                // list from the last active day.
                setYesterdaySettingData(context, settingData);
                setYesterdayResultData(context, getResultData(context));
                JSONArray freshArray = new JSONArray();
                JSONObject newSetting = new JSONObject();
                newSetting.put("id", pill.getId());
                newSetting.put("hour", pill.getHour());
                newSetting.put("min", pill.getMinute());
                freshArray.put(newSetting);
                settingArray = freshArray;
            }
            setSettingData(context, settingArray.toString());
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error err) {
            err.printStackTrace();
        }
    }

    /**
     * Rebuilds the setting list without any entry whose id equals the pill's, keeping the order of
     * the rest. A stored value that is not an array is left as it is. Result lists and timestamps
     * are not touched. Only Exception is caught here, so an Error reaches the caller.
     */
    public synchronized void removePillSetting(Context context, Pill pill) {
        try {
            String settingData = getSettingData(context);
            if (settingData.startsWith("[")) {
                JSONArray settingArray = new JSONArray(settingData);
                JSONArray remaining = new JSONArray();
                for (int i = 0; i < settingArray.length(); i++) {
                    JSONObject setting = settingArray.getJSONObject(i);
                    if (setting.getLong("id") != pill.getId()) {
                        remaining.put(setting);
                    }
                }
                setSettingData(context, remaining.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
