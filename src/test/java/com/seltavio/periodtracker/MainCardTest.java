package com.seltavio.periodtracker;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.core.PeriodPrefs;
import com.seltavio.periodtracker.model_compat.PeriodCompat;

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
}
