package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.seltavio.periodtracker.model_compat.PeriodCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CyclePredictionTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    private final PeriodCalculator calc = PeriodPrefs.dateUtils;

    private void addPeriod(int daysAgo) {
        PeriodCompat p = new PeriodCompat();
        p.setStartDate(calc.addDays(calc.getTodayStart(), -daysAgo));
        assertTrue(calc.addPeriod(ctx, PeriodPrefs.periodStore, p));
    }

    @Test
    public void theNextPeriodFollowsTheAverageOfTheRecentCycles() throws Exception {
        PeriodPrefs.periodList.clear();
        addPeriod(70);
        addPeriod(38);
        // each save reschedules the reminders on a thread that writes the shared int slot; let it end,
        // then choose "average of the recent cycles" (mode 1) just before the save that predicts
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().startsWith("Thread-")) t.join();
        }
        PeriodPrefs.setLastCycleMode(ctx, 1);
        addPeriod(8);

        // cycles of 32 and 30 days: the next period 31 days after the last start, 23 days from today
        long today = calc.getTodayStart();
        assertEquals(calc.addDays(today, 23), calc.findPeriodBefore(ctx, today).getStartDate());
    }
}
