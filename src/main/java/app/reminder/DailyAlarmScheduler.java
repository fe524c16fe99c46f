package app.reminder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.AlarmManagerCompat;

import com.seltavio.periodtracker.AlertBroadcastReceiver;

import app.core.PeriodPrefs;
import app.log.PendingIntentFlags;
import app.util.StringDecoder;

public class DailyAlarmScheduler {
    private static DailyAlarmScheduler instance;

    private DailyAlarmScheduler() {
    }

    public static synchronized DailyAlarmScheduler getInstance() {
        if (instance == null) instance = new DailyAlarmScheduler();
        return instance;
    }

    public synchronized void scheduleNextDay(Context context) {
        AlarmManager alarmManager = context.getSystemService(AlarmManager.class);
        Intent alarmIntent = new Intent(StringDecoder.decode("", ""));
        alarmIntent.setPackage(context.getPackageName());
        alarmIntent.setClass(context, AlertBroadcastReceiver.class);
        final PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, PendingIntentFlags.getDefaultFlags());
        long startTime = PeriodPrefs.dateUtils.truncateToDay(System.currentTimeMillis());
        long nextDayTime = PeriodPrefs.dateUtils.addDays(startTime, 1);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (alarmManager.canScheduleExactAlarms()) {
                AlarmManagerCompat.setExactAndAllowWhileIdle(alarmManager, AlarmManager.RTC_WAKEUP, nextDayTime, pendingIntent);
            }
        } else {
            AlarmManagerCompat.setExactAndAllowWhileIdle(alarmManager, AlarmManager.RTC_WAKEUP, nextDayTime, pendingIntent);
        }
    }

    public synchronized void scheduleRepeating(Context context) {
        AlarmManager alarmManager = context.getSystemService(AlarmManager.class);
        Intent notificationIntent = new Intent(StringDecoder.decode("", ""));
        notificationIntent.setPackage(context.getPackageName());
        notificationIntent.setClass(context, AlertBroadcastReceiver.class);
        notificationIntent.putExtra(StringDecoder.decode("", ""), 0);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, notificationIntent, PendingIntentFlags.getDefaultFlags());
        //every 24h
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_HALF_DAY, AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    public synchronized void reschedule(Context context) {
        scheduleRepeating(context);
        scheduleNextDay(context);

        if (ReminderScheduler.getInstance().isEnabled(context)) {
            ReminderScheduler.getInstance().rescheduleAll(context);
        }
    }
}
