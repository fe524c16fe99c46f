package alarm;

import static org.junit.Assert.assertEquals;

import android.app.AlarmManager;
import android.app.Application;

import com.seltavio.periodtracker.pill.Pill;
import com.seltavio.periodtracker.pill.PillPatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import app.core.PeriodPrefs;
import app.reminder.ReminderAlarms;

@RunWith(RobolectricTestRunner.class)
public class NotificationUpdaterTest {

    private final Application app = RuntimeEnvironment.getApplication();

    // a patch reminder at 23:<minute>, started some days ago, saved as the patch editor saves it
    private void savePatch(int startedDaysAgo, int minute) {
        Pill pill = new Pill();
        pill.setUid(PeriodPrefs.getUserId(app));
        pill.setDate(System.currentTimeMillis());
        pill.setClassify(1);
        pill.setPillType(7);
        pill.setName("Patch " + minute);
        pill = PeriodPrefs.reminderStore.getPill(app, PeriodPrefs.reminderStore.insertPill(app, pill), false);
        pill.setStartDate(PeriodPrefs.dateUtils.addDays(PeriodPrefs.dateUtils.getTodayStart(), -startedDaysAgo));
        pill.setHour(23);
        pill.setMinute(minute);
        pill.setStatus(1);
        PeriodPrefs.reminderStore.savePill(app, new PillPatch(app, pill));
    }

    @Test
    public void aPatchReminderRingsOnlyOnTheWeeklyChangeDaysOfItsThreeWeeks() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        savePatch(14, 51);  // third patch today
        savePatch(3, 52);   // mid-week
        savePatch(21, 53);  // first day of the 7 break days
        savePatch(28, 54);  // a new cycle's first patch
        ReminderAlarms.getInstance().recordToday(app, true);

        ArrayList<Integer> minutes = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        for (ShadowAlarmManager.ScheduledAlarm alarm : Shadows.shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            c.setTimeInMillis(alarm.getTriggerAtMs());
            if (alarm.getTriggerAtMs() > PeriodPrefs.dateUtils.getTodayStart() && c.get(Calendar.HOUR_OF_DAY) == 23) {
                minutes.add(c.get(Calendar.MINUTE));
            }
        }
        minutes.sort(null);
        assertEquals(Arrays.asList(51, 54), minutes);
    }
}
