package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.seltavio.periodtracker.model_compat.NoteCompat;
import com.seltavio.periodtracker.model_compat.PeriodCompat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CycleHistoryTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    private final PeriodCalculator calc = PeriodPrefs.dateUtils;

    @Before
    public void clearPeriods() {
        PeriodPrefs.periodList.clear();
    }

    private long daysAgo(int days) {
        return calc.addDays(calc.getTodayStart(), -days);
    }

    private void addPeriod(int daysAgo) {
        PeriodCompat p = new PeriodCompat();
        p.setStartDate(daysAgo(daysAgo));
        assertTrue(calc.addPeriod(ctx, PeriodPrefs.periodStore, p));
    }

    @Test
    public void eachCycleLastsFromItsStartToTheNextStartWhateverOrderThePeriodsAreEntered() {
        addPeriod(4);
        addPeriod(65);
        addPeriod(32);

        ArrayList<PeriodCompat> periods = PeriodPrefs.periodList;
        assertEquals(daysAgo(4), periods.get(0).getStartDate());
        assertEquals(28, periods.get(1).getCycleLength());
        assertEquals(33, periods.get(2).getCycleLength());
        assertEquals(28, calc.daysBetween(daysAgo(32), daysAgo(4)));
        assertEquals(-28, calc.daysBetween(daysAgo(4), daysAgo(32)));
    }

    private void saveOvulationTest(int daysAgo, int result) {
        NoteCompat note = calc.getCell(ctx, PeriodPrefs.periodStore, daysAgo(daysAgo)).getNote();
        note.setOvulationTest(result);
        assertTrue(calc.saveNote(ctx, PeriodPrefs.periodStore, note));
    }

}
