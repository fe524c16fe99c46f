package com.seltavio.periodtracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.DatePicker;

import androidx.appcompat.app.AlertDialog;

import com.seltavio.periodtracker.model_compat.PeriodCompat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;

import app.core.PeriodPrefs;

@RunWith(RobolectricTestRunner.class)
public class ReportPeriodStartTest {

    private ReportActivity report;

    @Before
    public void openThePeriodLog() {
        PeriodPrefs.periodList.clear();
        report = Robolectric.buildActivity(ReportActivity.class).setup().get();
    }

    private static long daysAgo(int days) {
        return PeriodPrefs.dateUtils.addDays(PeriodPrefs.dateUtils.getTodayStart(), -days);
    }

    /** The log tab's add button, a day in its date picker, then the picker's start button; answers the dialog shown next. */
    private Dialog logPeriodStart(int daysAgo) {
        Shadows.shadowOf(report).clickMenuItem(R.id.menu_add);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(daysAgo(daysAgo));
        ((DatePicker) picker.findViewById(R.id.date_pick)).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog() == picker ? null : ShadowDialog.getLatestDialog();
    }

    private static String positiveButton(Dialog dialog) {
        return ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).getText().toString();
    }

    private ArrayList<PeriodCompat> periods() {
        return PeriodPrefs.periodStore.queryPeriods(report, null, "", true);
    }

    @Test
    public void aStartInsideOrCloseToAPeriodIsRefusedMergedOrAskedAbout() {
        PeriodCompat first = new PeriodCompat();
        first.setStartDate(daysAgo(30));
        PeriodPrefs.dateUtils.addPeriod(report, PeriodPrefs.periodStore, first);
        PeriodPrefs.dateUtils.adjustPeriodForDate(report, PeriodPrefs.periodStore, daysAgo(25));

        // on the last day of the period (25 days ago): refused
        assertEquals(report.getString(R.string.ok), positiveButton(logPeriodStart(25)));
        assertEquals(1, periods().size());
        assertEquals(5, periods().get(0).getPeriodLength());

        // a day after its end: the period is lengthened to that day
        assertNull(logPeriodStart(24));
        assertEquals(1, periods().size());
        assertEquals(6, periods().get(0).getPeriodLength());

        // ten days after its start: asked, and added on "continue"
        Dialog ask = logPeriodStart(20);
        assertEquals(report.getString(R.string.continue_text), positiveButton(ask));
        ((AlertDialog) ask).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, periods().size());
        assertEquals(daysAgo(20), periods().get(0).getStartDate());

        // far enough from the others: added at once
        assertNull(logPeriodStart(5));
        assertEquals(daysAgo(5), periods().get(0).getStartDate());

        // within three days of a start: that period moves to the day
        assertNull(logPeriodStart(3));
        assertEquals(3, periods().size());
        assertEquals(daysAgo(3), periods().get(0).getStartDate());

        // ten days before the first period: asked, and nothing added on "cancel"
        ask = logPeriodStart(40);
        assertEquals(report.getString(R.string.continue_text), positiveButton(ask));
        ((AlertDialog) ask).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, periods().size());
    }

    @Test
    public void aStartThatLengthensAPeriodAsksNothingAboutTheNextOne() {
        PeriodCompat first = new PeriodCompat();
        first.setStartDate(daysAgo(30));
        PeriodPrefs.dateUtils.addPeriod(report, PeriodPrefs.periodStore, first);
        PeriodPrefs.dateUtils.adjustPeriodForDate(report, PeriodPrefs.periodStore, daysAgo(25));
        PeriodCompat next = new PeriodCompat();
        next.setStartDate(daysAgo(18));
        PeriodPrefs.dateUtils.addPeriod(report, PeriodPrefs.periodStore, next);

        assertNull(logPeriodStart(24));
        assertEquals(2, periods().size());
        assertEquals(6, periods().get(1).getPeriodLength());
    }
}
