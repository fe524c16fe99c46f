package com.seltavio.periodtracker.period;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.seltavio.periodtracker.R;
import com.seltavio.periodtracker.model_compat.PeriodCompat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.PeriodPrefs;

@RunWith(RobolectricTestRunner.class)
public class PeriodEditActivityTest {

    @Before
    public void freshPeriodList() {
        // the app keeps its periods in a static list, which outlives one test's database
        PeriodPrefs.periodList.clear();
    }

    @Test
    public void theEndListOffersNoDayBeforeThePeriodsStart() {
        Context context = RuntimeEnvironment.getApplication();
        PeriodCompat p = new PeriodCompat();
        p.setDate(PeriodPrefs.dateUtils.addDays(PeriodPrefs.dateUtils.getTodayStart(), -3));
        PeriodPrefs.dateUtils.addPeriod(context, PeriodPrefs.periodStore, p);

        PeriodEditActivity activity = Robolectric.buildActivity(PeriodEditActivity.class).setup().get();
        RecyclerView endList = activity.findViewById(R.id.end_date_list);
        // the end can be any day from the start (3 days ago) to a week ahead: 10 steps, plus at most
        // nine days of padding that let the first and last of them sit in the middle of the screen
        assertTrue(endList.getAdapter().getItemCount() <= 10 + 9);
    }
}
