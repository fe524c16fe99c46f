package app.reminder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import alarm.NotificationUpdater;

import com.seltavio.periodtracker.AlertBroadcastReceiver;

import app.crashreport.ErrorReporter;
import analytics.EventTracker;

import app.core.PeriodPrefs;
import app.log.PendingIntentFlags;
import app.util.StringDecoder;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class ReminderAlarms {
    private static ReminderAlarms instance;

    private ReminderAlarms() {
    }

    public static synchronized ReminderAlarms getInstance() {
        if (instance == null) instance = new ReminderAlarms();
        return instance;
    }

    private SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(StringDecoder.decode("", ""), Context.MODE_PRIVATE);
    }

    public String loadRecord(Context context) {
        return getPrefs(context).getString(StringDecoder.decode("", ""), "");
    }

    private boolean shouldUpdate(Context context) {
        try {
            String summary = loadRecord(context);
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


    public void cancelAlarm(Context context, long reminderTime) {
        AlarmManager alarmManager = context.getSystemService(AlarmManager.class);
        int resultCode = (int) reminderTime + 20000000;
        Intent notificationIntent = new Intent();
        notificationIntent.setAction(StringDecoder.decode("", ""));
        notificationIntent.setPackage(context.getPackageName());
        notificationIntent.setClass(context, AlertBroadcastReceiver.class);
        notificationIntent.putExtra(StringDecoder.decode("", ""), resultCode);
        PendingIntent contentIntent = PendingIntent.getBroadcast(context, resultCode, notificationIntent, PendingIntentFlags.getDefaultFlags());
        ErrorReporter.getInstance().log(context, StringDecoder.decode("", "") + resultCode);
        alarmManager.cancel(contentIntent);

        if (ReminderScheduler.getInstance().isEnabled(context)) {
            ReminderScheduler.getInstance().cancelReminder(context, resultCode);
        }
    }

    public void recordToday(Context context, boolean shouldRecord) {
        if (!shouldRecord && !shouldUpdate(context))
            return;

        EventTracker.getInstance().onNewDay(context);
        JSONObject json = new JSONObject();
        long now = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        long todayInMillis = PeriodPrefs.dateUtils.getMillisFromDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        try {
            json.put(StringDecoder.decode("", ""), todayInMillis);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        getPrefs(context).edit().putString(StringDecoder.decode("", ""), json.toString()).apply();
        NotificationUpdater.getInstance().update(context);
    }


}
