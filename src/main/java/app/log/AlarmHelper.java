package app.log;

import android.content.Context;

import alarm.ReminderScheduler;
import app.reminder.ReminderStore;

// Before the reminder alarms are set again from scratch (the reset action of
// AlertBroadcastReceiver): drops today's reminder records and the reminder jobs.
public class AlarmHelper {
    private static AlarmHelper instance;

    private AlarmHelper() {
    }

    public static synchronized AlarmHelper getInstance() {
        if (instance == null) instance = new AlarmHelper();
        return instance;
    }

    // the action the reminder alarms are broadcast with
    public static String getAction() {
        return ReminderScheduler.getInstance().getAction();
    }

    // a reminder alarm reached BootReceiver as well: AlertBroadcastReceiver delivers it, so
    // there is nothing left to do here
    public static void trigger() {
    }

    public void reset(Context context) {
        ReminderStore.getInstance().clearReminders(context);
        app.reminder.ReminderScheduler jobs = app.reminder.ReminderScheduler.getInstance();
        if (jobs.isEnabled(context)) {
            jobs.cancelAll();
        }
    }
}
