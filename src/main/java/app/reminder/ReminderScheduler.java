package app.reminder;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.PersistableBundle;

import com.seltavio.periodtracker.service.CheckJobService;
import com.seltavio.periodtracker.service.ReminderJobService;

import app.core.PeriodPrefs;
import app.util.StringDecoder;

import java.util.Calendar;

// Delivers the reminders a second way, as jobs: each stored reminder becomes a
// ReminderJobService job (job id = reminder id) at its time, and CheckJobService runs as
// job 0 at the start of each day. ReminderStore keeps both ways from notifying twice.
public class ReminderScheduler {
    private static final int CHECK_JOB_ID = 0;
    private static ReminderScheduler instance;
    // the application context of the last call, for cancelAll(), which has none
    private Context appContext;

    private ReminderScheduler() {
    }

    public static synchronized ReminderScheduler getInstance() {
        if (instance == null) instance = new ReminderScheduler();
        return instance;
    }

    private JobScheduler getJobScheduler(Context context) {
        appContext = context.getApplicationContext();
        return (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
    }

    public boolean isEnabled(Context context) {
        return getJobScheduler(context) != null;
    }

    public void schedule(Context context, ReminderStore.Reminder reminder) {
        JobScheduler jobScheduler = getJobScheduler(context);
        if (reminder.done) {
            jobScheduler.cancel(reminder.id);
            return;
        }
        long at = PeriodPrefs.dateUtils.getOffsetMillis() + reminder.millis();
        PersistableBundle extras = new PersistableBundle();
        extras.putInt(StringDecoder.decode("", ""), reminder.group);
        jobScheduler.schedule(new JobInfo.Builder(reminder.id, new ComponentName(context, ReminderJobService.class))
                .setMinimumLatency(Math.max(0, at - System.currentTimeMillis()))
                .setExtras(extras)
                .build());
    }

    public void cancelReminder(Context context, int id) {
        getJobScheduler(context).cancel(id);
    }

    public void cancelAll() {
        if (appContext != null) {
            getJobScheduler(appContext).cancelAll();
        }
    }

    // the daily check, at the start of the next day
    public void schedule(Context context) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        getJobScheduler(context).schedule(new JobInfo.Builder(CHECK_JOB_ID, new ComponentName(context, CheckJobService.class))
                .setMinimumLatency(Math.max(0, calendar.getTimeInMillis() - System.currentTimeMillis()))
                .build());
    }

    // today's stored reminders again; the daily check unless one is waiting already
    public void rescheduleAll(Context context) {
        for (ReminderStore.Reminder reminder : ReminderStore.getInstance().loadReminders(context, PeriodPrefs.getBackupPath(context))) {
            schedule(context, reminder);
        }
        for (JobInfo job : getJobScheduler(context).getAllPendingJobs()) {
            if (job.getId() == CHECK_JOB_ID) {
                return;
            }
        }
        schedule(context);
    }
}
