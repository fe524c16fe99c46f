package com.seltavio.periodtracker;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.core.PeriodPrefs;
import com.seltavio.periodtracker.model_compat.NoteCompat;
import com.seltavio.periodtracker.model_compat.PeriodCompat;
import com.seltavio.periodtracker.view.PeriodStatusView;

@RunWith(RobolectricTestRunner.class)
public class MainCardTest {

    @Before
    public void freshPeriodList() {
        // the app keeps its periods in a static list, which outlives one test's database
        PeriodPrefs.periodList.clear();
    }


    @Test
    public void topCardCountsDownToTheNextPeriodFromTheSavedOne() {
        PeriodCompat p = new PeriodCompat();
        p.setDate(PeriodPrefs.dateUtils.addDays(PeriodPrefs.dateUtils.getTodayStart(), -10));
        PeriodPrefs.dateUtils.addPeriod(RuntimeEnvironment.getApplication(), PeriodPrefs.periodStore, p);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();

        // a 28-day cycle (the default) that began 10 days ago: 18 days to the next period
        assertEquals("18", ((TextView) activity.findViewById(R.id.days_value)).getText().toString());
        assertEquals(activity.getString(R.string.main_next_period), ((TextView) activity.findViewById(R.id.period_text)).getText().toString());
    }

    @Test
    public void theStatusBarMarksAnOvulationTestLoggedAfterThePeriodEnded() {
        Context context = RuntimeEnvironment.getApplication();
        long start = PeriodPrefs.dateUtils.addDays(PeriodPrefs.dateUtils.getTodayStart(), -25);
        PeriodCompat p = new PeriodCompat();
        p.setDate(start);
        PeriodPrefs.dateUtils.addPeriod(context, PeriodPrefs.periodStore, p);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the note is saved once the app runs, under the user id it reads then
        NoteCompat note = new NoteCompat();
        note.setUid(PeriodPrefs.getUserId(context));
        note.setDate(PeriodPrefs.dateUtils.addDays(start, 9));
        note.setOvulationTest(1);
        PeriodPrefs.periodStore.insertNote(context, note);

        View card = LayoutInflater.from(activity).inflate(R.layout.npc_mainpage_card_period_status, null);
        PeriodStatusView statusView = card.findViewById(R.id.period_status_view);
        // the test's day 10 becomes the ovulation day, marked with the two days before it; the
        // logged test also marks the day after it
        assertEquals(2, statusView.getPeriodStatus().get(10).kind);
    }
}
