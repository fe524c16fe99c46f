package com.seltavio.periodtracker.period;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seltavio.periodtracker.MainActivity;
import com.seltavio.periodtracker.R;
import com.seltavio.periodtracker.ReportActivityTest;
import com.seltavio.periodtracker.model_compat.PeriodCompat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;

import app.core.PeriodPrefs;

@RunWith(RobolectricTestRunner.class)
public class PeriodStartCalendarActivityTest {

    @Before
    public void freshPeriodList() {
        // the app keeps its periods in a static list, which outlives one test's database
        PeriodPrefs.periodList.clear();
    }


    @Test
    public void theTopCardLogsAPeriodStartThenItsEndAndTakesBackItsLastDay() throws Exception {
        long today = PeriodPrefs.dateUtils.getTodayStart();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(today);
        int back = Math.min(3, c.get(Calendar.DAY_OF_MONTH) - 1);
        long start = PeriodPrefs.dateUtils.addDays(today, -back);

        tickAndSave(openFromTopCard(), start);
        ArrayList<PeriodCompat> rows = PeriodPrefs.periodStore.queryPeriods(org.robolectric.RuntimeEnvironment.getApplication(), null, "", true);
        assertEquals(1, rows.size());
        assertEquals(start, rows.get(0).getDate());

        PeriodStartCalendarActivity end = openFromTopCard();
        tickAndSave(end, today);
        rows = PeriodPrefs.periodStore.queryPeriods(end, null, "", true);
        assertEquals(1, rows.size());
        assertEquals(start, rows.get(0).getDate());
        assertEquals(back, rows.get(0).getPeriodLength());

        // the last day ticked again: the period ends a day earlier
        PeriodStartCalendarActivity edit = openFromTopCard();
        tickAndSave(edit, today);
        rows = PeriodPrefs.periodStore.queryPeriods(edit, null, "", true);
        assertEquals(1, rows.size());
        assertEquals(start, rows.get(0).getDate());
        assertEquals(back - 1, rows.get(0).getPeriodLength());
    }

    @Test
    public void aLoggedDayTickedAgainInTheEditModeDeletesThePeriod() throws Exception {
        long today = PeriodPrefs.dateUtils.getTodayStart();
        tickAndSave(openFromTopCard(), today);
        assertEquals(1, PeriodPrefs.periodStore.queryPeriods(org.robolectric.RuntimeEnvironment.getApplication(), null, "", true).size());

        PeriodStartCalendarActivity edit = openFromTopCard();
        assertEquals(edit.getString(R.string.edit_period), edit.getSupportActionBar().getTitle().toString());
        tickAndSave(edit, today);
        assertEquals(0, PeriodPrefs.periodStore.queryPeriods(edit, null, "", true).size());
    }

    private static PeriodStartCalendarActivity openFromTopCard() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        main.findViewById(R.id.type_layout).performClick();
        Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(PeriodStartCalendarActivity.class, intent).setup().get();
    }

    private static void tickAndSave(PeriodStartCalendarActivity activity, long day) throws Exception {
        ReportActivityTest.settle();
        RecyclerView months = activity.findViewById(R.id.calendar_layout);
        months.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        months.layout(0, 0, 1080, 1920);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(day);
        View month = null;
        for (int i = 0; i < months.getChildCount(); i++) {
            if (((Long) months.getChildAt(i).getTag()) == PeriodPrefs.dateUtils.getMonthStart(day)) {
                month = months.getChildAt(i);
            }
        }
        findDay((ViewGroup) month.findViewById(R.id.calendar_layout), String.valueOf(c.get(Calendar.DAY_OF_MONTH))).performClick();
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        activity.findViewById(R.id.btn_save).performClick();
        ReportActivityTest.settle();
    }

    private static View findDay(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
                return v;
            }
            if (v instanceof ViewGroup && findDay((ViewGroup) v, text) != null) {
                return findDay((ViewGroup) v, text);
            }
        }
        return null;
    }

}
