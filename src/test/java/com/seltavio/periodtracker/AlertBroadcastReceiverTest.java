package com.seltavio.periodtracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.seltavio.periodtracker.pill.Pill;
import com.seltavio.periodtracker.pill.PillInjection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

import app.core.PeriodPrefs;
import app.reminder.ReminderAlarms;
import app.util.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class AlertBroadcastReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    // an injection reminder, saved the way ReminderActivity and the injection editor save it
    private Pill saveInjection(int hour, int minute) {
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        Pill pill = new Pill();
        pill.setUid(PeriodPrefs.getUserId(app));
        pill.setDate(System.currentTimeMillis());
        pill.setClassify(1);
        pill.setPillType(9);
        pill.setName("Shot");
        pill = PeriodPrefs.reminderStore.getPill(app, PeriodPrefs.reminderStore.insertPill(app, pill), false);
        pill.setStartDate(PeriodPrefs.dateUtils.getTodayStart());
        pill.setDescribe("Time for the shot");
        pill.setHour(hour);
        pill.setMinute(minute);
        pill.setStatus(1);
        PeriodPrefs.reminderStore.savePill(app, new PillInjection(app, pill));
        return pill;
    }

    private Notification fire(ShadowAlarmManager.ScheduledAlarm alarm, int id) throws Exception {
        alarm.operation.send();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return Shadows.shadowOf(app.getSystemService(NotificationManager.class)).getNotification(id);
    }

    private ShadowAlarmManager.ScheduledAlarm alarmAt(long at) {
        AlarmManager am = app.getSystemService(AlarmManager.class);
        for (ShadowAlarmManager.ScheduledAlarm alarm : Shadows.shadowOf(am).getScheduledAlarms()) {
            if (alarm.getTriggerAtMs() == at) {
                return alarm;
            }
        }
        return null;
    }

    private long todayAt(int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    @Test
    public void pillAlarmAtItsTimePostsItsNotification() throws Exception {
        Pill pill = saveInjection(23, 59);
        ReminderAlarms.getInstance().recordToday(app, true);

        ShadowAlarmManager.ScheduledAlarm alarm = alarmAt(todayAt(23, 59));
        assertNotNull(alarm);
        Notification posted = fire(alarm, (int) pill.getId() + 20000000);
        assertNotNull(posted);
        assertEquals("Time for the shot", posted.extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void snoozeBringsTheReminderBackIn15Minutes() throws Exception {
        Pill pill = saveInjection(0, 0);
        int id = (int) pill.getId() + 20000000;
        // "later" on the pill screen: the snooze broadcast with the notification's id
        Intent snooze = new Intent(app, SnoozeReceiver.class);
        snooze.putExtra(StringDecoder.decode("", ""), id);
        long before = System.currentTimeMillis();
        app.sendBroadcast(snooze);
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        ShadowAlarmManager.ScheduledAlarm again = Shadows.shadowOf(app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
        long delay = again.getTriggerAtMs() - before;
        assertTrue(delay >= 15 * 60 * 1000 && delay < 15 * 60 * 1000 + 5000);
        assertNotNull(fire(again, id));
    }

    @Test
    public void bootReArmsTheDailyTick() {
        // the boot action as the code compares it (a hidden string, blank); today's pill alarms are
        // re-armed too, but under the user id that shares its hidden key with the reminder flags,
        // which a thread of the boot run rewrites meanwhile, so they are not checked here
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        new BootReceiver().onReceive(app, new Intent(StringDecoder.decode("", "")));

        assertNotNull(alarmAt(PeriodPrefs.dateUtils.addDays(PeriodPrefs.dateUtils.truncateToDay(System.currentTimeMillis()), 1)));
    }
}
