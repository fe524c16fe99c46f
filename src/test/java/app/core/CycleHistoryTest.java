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

    @Test
    public void notesOfDifferentDaysAreAllInTheirRange() {
        for (int day : new int[]{3, 5, 9}) {
            NoteCompat note = calc.getCell(ctx, PeriodPrefs.periodStore, daysAgo(day)).getNote();
            note.setNoteText("day " + day);
            assertTrue(calc.saveNote(ctx, PeriodPrefs.periodStore, note));
        }

        ArrayList<NoteCompat> notes = PeriodPrefs.periodStore.getNotesInRange(ctx, daysAgo(10), daysAgo(0));
        assertEquals(3, notes.size());
        assertEquals(daysAgo(9), calc.truncateToDay(notes.get(0).getDate()));
    }

    private void saveOvulationTest(int daysAgo, int result) {
        NoteCompat note = calc.getCell(ctx, PeriodPrefs.periodStore, daysAgo(daysAgo)).getNote();
        note.setOvulationTest(result);
        assertTrue(calc.saveNote(ctx, PeriodPrefs.periodStore, note));
    }

    // The luteal length, the user id and the reminder flags share the one int slot, and a saved
    // test or period rewrites the flags on a thread of its own: wait for it, then set the length,
    // so that notes are saved and read under one user id.
    private void setLutealPhase(int days) throws InterruptedException {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().startsWith("Thread-")) t.join();
        }
        PeriodPrefs.setCycleLength(ctx, days);
    }

    @Test
    public void theFertileWindowOfACompletedCycleFollowsItsOvulationTests() throws Exception {
        addPeriod(60);
        addPeriod(32);
        addPeriod(4);
        PeriodCompat cycle = PeriodPrefs.periodList.get(2);

        // a 14-day luteal phase, as the ovulation setting screen saves it; a negative test far
        // from the predicted day leaves the prediction
        setLutealPhase(14);
        saveOvulationTest(57, -1);
        setLutealPhase(14);
        assertEquals(Arrays.asList(10, 15, 16), calc.getOvulationDays(ctx, cycle));

        // a positive test 16 days after the start moves the ovulation there
        saveOvulationTest(44, 1);
        setLutealPhase(14);
        assertEquals(Arrays.asList(12, 17, 18), calc.getOvulationDays(ctx, cycle));
    }
}
