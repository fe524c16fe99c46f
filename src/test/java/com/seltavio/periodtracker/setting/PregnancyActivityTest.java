package com.seltavio.periodtracker.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.seltavio.periodtracker.R;
import com.seltavio.periodtracker.model_compat.PeriodCompat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

import app.core.PeriodPrefs;

@RunWith(RobolectricTestRunner.class)
public class PregnancyActivityTest {

    @Before
    public void freshPeriodList() {
        // the app keeps its periods in a static list, which outlives one test's database
        PeriodPrefs.periodList.clear();
    }

    @Test
    public void pregnancyModeTurnsOnAndOffByMistake() {
        PregnancyActivity activity = Robolectric.buildActivity(PregnancyActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.setting_list);

        clickRow(list, R.string.i_now_pregnancy);
        ArrayList<PeriodCompat> rows = PeriodPrefs.periodStore.queryPeriods(activity, null, "", true);
        assertEquals(1, rows.size());
        assertTrue(rows.get(0).isPregnancy());
        assertEquals(PeriodPrefs.dateUtils.getTodayStart(), rows.get(0).getDate());

        clickRow(list, R.string.by_mistake);
        rows = PeriodPrefs.periodStore.queryPeriods(activity, null, "", true);
        assertEquals(1, rows.size());
        assertFalse(rows.get(0).isPregnancy());
    }

    private static void clickRow(ListView list, int titleId) {
        String title = list.getContext().getString(titleId);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (title.equals(((app.model.ReminderItem) list.getAdapter().getItem(i)).getTitle())) {
                list.performItemClick(null, i, i);
                ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
                ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }
}
