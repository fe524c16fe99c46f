package com.seltavio.periodtracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.seltavio.periodtracker.model_compat.NoteCompat;
import com.seltavio.periodtracker.model_compat.PeriodCompat;

import androidx.fragment.app.FragmentPagerAdapter;

import com.github.mikephil.charting.charts.CombinedChart;
import com.seltavio.periodtracker.setting.BackupActivityTest;
import com.seltavio.periodtracker.setting.ReminderActivityTest;
import com.seltavio.periodtracker.subnote.NoteTempActivity;

import org.achartengine.GraphicalView;
import org.achartengine.model.XYSeries;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import data.ChartEntry;

import app.core.PeriodPrefs;

@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    /** Opens the app first, as a user does before logging: its start writes the one int slot that
     *  also holds the user id every row is stored and read under, so the seeded rows keep one id. */
    @Before
    public void openAppAndClearPeriods() throws InterruptedException {
        PeriodPrefs.periodList.clear();
        Robolectric.buildActivity(MainActivity.class).setup();
        settle();
    }

    /** Adds a period and lets the reminder rescheduling it starts end: two of them at once race on the int
     *  slot that also holds the user id, and the notes seeded next would fall under another user. */
    private void addPeriod(int daysAgo) throws InterruptedException {
        PeriodCompat p = new PeriodCompat();
        p.setStartDate(PeriodPrefs.dateUtils.addDays(PeriodPrefs.dateUtils.getTodayStart(), -daysAgo));
        assertTrue(PeriodPrefs.dateUtils.addPeriod(ctx, PeriodPrefs.periodStore, p));
        settle();
    }

    private void addNote(int daysAgo, String text) {
        NoteCompat note = note(daysAgo);
        note.setNoteText(text);
        assertTrue(PeriodPrefs.dateUtils.saveNote(ctx, PeriodPrefs.periodStore, note));
    }

    /** Lets the app's threads (the fragments' loaders, the reminder rescheduling) end and runs what they post. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 3; i++) {
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                if (t.getName().startsWith("Thread-")) t.join(5000);
            }
            ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        }
    }

    /** The main screen's report card; the tab order (null: as it is) is set when the app's threads have ended. */
    private ReportActivity openReport(String tabOrder) throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        if (tabOrder != null) {
            PeriodPrefs.setPrivacyUrl(ctx, tabOrder);
        }
        main.findViewById(R.id.item_2_layout).performClick();
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), next.getComponent().getClassName());
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, next).setup().get();
        settle();
        return report;
    }

    private static void collectTexts(View v, ArrayList<String> out) {
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectTexts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static ArrayList<String> texts(View v) {
        ArrayList<String> out = new ArrayList<>();
        collectTexts(v, out);
        return out;
    }

    private NoteCompat note(int daysAgo) {
        long date = PeriodPrefs.dateUtils.addDays(PeriodPrefs.dateUtils.getTodayStart(), -daysAgo);
        return PeriodPrefs.dateUtils.getCell(ctx, PeriodPrefs.periodStore, date).getNote();
    }

    private static int count(View v, int id) {
        int n = v.getId() == id ? 1 : 0;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                n += count(((ViewGroup) v).getChildAt(i), id);
            }
        }
        return n;
    }

    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens the report with the one tab the tab order names (the note screens keep that order). */
    private View openTab(String tabToken) throws InterruptedException {
        ReportActivity report = openReport(tabToken);
        assertEquals(4, report.viewPager.getAdapter().getCount());
        report.viewPager.setCurrentItem(2);
        settle();
        return ((FragmentPagerAdapter) report.viewPager.getAdapter()).getItem(2).getView();
    }

    @Test
    public void timelineLogAndFertileTabsShowTheirCards() throws Exception {
        addPeriod(60);
        addPeriod(32);
        addPeriod(4);
        addNote(10, "headache after run");
        addNote(20, "slept well");

        ReportActivity report = openReport(null);
        assertEquals(1, report.viewPager.getCurrentItem());
        assertEquals(1, count(report.findViewById(R.id.recycle_view_layout), R.id.report_cycle_value));

        int fertileTab = report.viewPager.getAdapter().getCount() - 1;
        report.viewPager.setCurrentItem(fertileTab);
        settle();
        View fertile = ((FragmentPagerAdapter) report.viewPager.getAdapter()).getItem(fertileTab).getView();
        assertEquals(report.getString(R.string.history), texts(fertile).get(0));
        fertile.findViewById(R.id.list_icon).performClick();
        settle();
        assertEquals(report.getString(R.string.prediction), texts(fertile).get(0));

        report.viewPager.setCurrentItem(0);
        settle();
        ArrayList<String> shown = texts(report.findViewById(R.id.timeline_list));
        assertTrue(shown.toString(), shown.contains("headache after run") && shown.contains("slept well"));
    }

    @Test
    public void weightTabChartsTheSavedWeight() throws Exception {
        addPeriod(32);
        addPeriod(4);
        NoteCompat n = note(3);
        n.setWeight(61.5);
        assertTrue(PeriodPrefs.dateUtils.saveNote(ctx, PeriodPrefs.periodStore, n));
        GraphicalView chart = find(openTab("3"), GraphicalView.class);
        XYSeries points = chart.getDataset().getSeries().get(0);
        assertEquals(1, points.getItemCount());
        assertEquals((double) n.getDate(), points.getX(0), 0);
    }

    @Test
    public void temperatureTabChartsTheSavedTemperatureAlsoWhenOpenedAgain() throws Exception {
        // the logging reminder's flag (64) lies in the slot the temperature unit is read from
        ReminderActivityTest.turnOnLoggingReminder();
        addPeriod(32);
        addPeriod(4);
        NoteCompat n = note(3);
        n.setTemperature(36.7);
        assertTrue(PeriodPrefs.dateUtils.saveNote(ctx, PeriodPrefs.periodStore, n));
        ReportActivity report = openReport("4");
        // the timeline tab ends the temperature page's view, the period tab builds it again
        for (int tab : new int[] {2, 0, 1, 2}) {
            report.viewPager.setCurrentItem(tab, false);
            settle();
        }
        CombinedChart chart = find(((FragmentPagerAdapter) report.viewPager.getAdapter()).getItem(2).getView(), CombinedChart.class);
        // the page's data is read on its own executor, which settle() doesn't wait for
        BackupActivityTest.waitFor(() -> chart.getData() != null && chart.getData().getLineData().getDataSets().get(0).getEntryCount() > 0);
        List<? extends ChartEntry> entries = chart.getData().getLineData().getDataSets().get(0).getEntries();
        assertEquals(1, entries.size());
        assertEquals(36.7, ((NoteCompat) entries.get(0).getData()).getTemperature(), 0.001);
    }

    @Test
    public void addOnTheTemperatureTabOpensTheTemperatureNoteAlsoAfterTheWeightTabWasShown() throws Exception {
        openReport("3");
        ReportActivity report = openReport("4");
        report.viewPager.setCurrentItem(2);
        settle();
        Shadows.shadowOf(report).clickMenuItem(R.id.menu_add);
        assertEquals(NoteTempActivity.class.getName(), Shadows.shadowOf(report).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void intercourseTabShowsItsCards() throws Exception {
        addPeriod(32);
        addPeriod(4);
        NoteCompat n = note(3);
        n.setIntercourse(true);
        assertTrue(PeriodPrefs.dateUtils.saveNote(ctx, PeriodPrefs.periodStore, n));
        View tab = openTab("2");
        assertEquals(5, ((RecyclerView) find(tab, RecyclerView.class)).getAdapter().getItemCount());
    }
}
