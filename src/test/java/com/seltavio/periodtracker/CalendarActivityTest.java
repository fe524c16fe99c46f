package com.seltavio.periodtracker;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

import app.core.PeriodPrefs;

@RunWith(RobolectricTestRunner.class)
public class CalendarActivityTest {

    @Test
    public void calendarFromTheBottomBarShowsThisMonthAndATappedDayOpensItsEntry() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        main.findViewById(R.id.item_1_layout).performClick();
        Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(CalendarActivity.class.getName(), intent.getComponent().getClassName());

        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class, intent).setup().get();
        long today = PeriodPrefs.dateUtils.getTodayStart();
        assertEquals(PeriodPrefs.dateUtils.getMonthStart(today), PeriodPrefs.dateUtils.getMonthStart(calendar.selectedDate));

        ViewGroup grid = calendar.findViewById(R.id.calendar_grid);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(PeriodPrefs.dateUtils.getMonthStart(today));
        int leading = (c.get(Calendar.DAY_OF_WEEK) - 1 - PeriodPrefs.getSortOrder(calendar) + 7) % 7;
        int cells = 0;
        for (int i = 0; i < grid.getChildCount(); i++) {
            cells += ((ViewGroup) grid.getChildAt(i)).getChildCount();
        }
        assertEquals(leading + c.getActualMaximum(Calendar.DAY_OF_MONTH), cells);

        // the 1st of the month
        ((ViewGroup) grid.getChildAt(leading / 7)).getChildAt(leading % 7).performClick();
        Intent entry = Shadows.shadowOf(calendar).getNextStartedActivity();
        assertEquals(EntryActivity.class.getName(), entry.getComponent().getClassName());
        assertEquals(c.getTimeInMillis(), entry.getLongExtra(EntryActivity.EXTRA_TIME, 0));
    }
}
