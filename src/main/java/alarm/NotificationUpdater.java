package alarm;

import android.content.Context;

import com.seltavio.periodtracker.pill.Pill;
import com.seltavio.periodtracker.pill.PillInjection;
import com.seltavio.periodtracker.pill.PillPatch;

import app.core.PeriodPrefs;
import app.pill.NoteFormatter;
import app.pill.autocheck.EventTracker;
import app.reminder.ReminderAlarms;

import java.util.ArrayList;
import java.util.Calendar;

// Sets today's alarm of each contraceptive whose reminder is on (a patch or an injection only
// on the days it is due) and cancels the alarms of the others. ReminderNotifier decides at the
// alarm what a pill's notification says.
public class NotificationUpdater {
    private static NotificationUpdater instance;

    private NotificationUpdater() {
    }

    public static synchronized NotificationUpdater getInstance() {
        if (instance == null) instance = new NotificationUpdater();
        return instance;
    }

    public synchronized void update(Context context) {
        long now = System.currentTimeMillis();
        ArrayList<Pill> pills = PeriodPrefs.reminderStore.loadPills(context, PeriodPrefs.getUserId(context));
        for (Pill pill : pills) {
            boolean due = pill.getClassify() == 1 && pill.getStatus() == 1;
            if (due && pill.getPillType() == 7) {
                due = NoteFormatter.isPatchDue(new PillPatch(context, pill), PeriodPrefs.dateUtils.getToday());
            } else if (due && pill.getPillType() == 9) {
                due = NoteFormatter.isInjectionDue(new PillInjection(context, pill), PeriodPrefs.dateUtils.getToday());
            }
            if (due) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(now);
                calendar.set(Calendar.HOUR_OF_DAY, pill.getHour());
                calendar.set(Calendar.MINUTE, pill.getMinute());
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                ReminderScheduler.getInstance().scheduleAlarm(context, calendar.getTimeInMillis(), (int) pill.getId() + 20000000, -1);
                EventTracker.getInstance().updatePillSetting(context, pill);
            } else {
                ReminderAlarms.getInstance().cancelAlarm(context, pill.getId());
                EventTracker.getInstance().removePillSetting(context, pill);
            }
        }
    }
}
