package com.seltavio.periodtracker;

import alarm.SnoozeScheduler;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.seltavio.periodtracker.pill.Pill;

import app.log.EventLogger;
import app.util.StringDecoder;
import app.core.PeriodPrefs;
import app.reminder.ReminderAlarms;

public class SnoozeReceiver extends BroadcastReceiver {

    public static String getAction() {
        return StringDecoder.decode("", "");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        EventLogger.logEventWithPackage(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""), "", null);
        if (intent == null) {
            return;
        }
        int id = intent.getIntExtra(StringDecoder.decode("", ""), 0);
        NotificationManager notificationManager = context
                .getSystemService(NotificationManager.class);
        notificationManager.cancel(id);

        Pill p = PeriodPrefs.reminderStore.getPill(context, id - 20000000, false);

        SnoozeScheduler reminder = new SnoozeScheduler(
                context);
        // 休眠时间后再提醒
        if (p.getSnoozeInterval() == 0 || p.getSnoozeRepeat() == 0) {
            reminder.schedule(id, System.currentTimeMillis()
                    + (15 * 60 * 1000));
        } else {
            reminder.schedule(id,
                    System.currentTimeMillis()
                            + (p.getSnoozeInterval() * 60 * 1000));
        }
        reminder.apply();

        ReminderAlarms.getInstance().recordToday(context, true);
    }

}
