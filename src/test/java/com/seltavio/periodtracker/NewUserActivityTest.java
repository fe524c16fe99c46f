package com.seltavio.periodtracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

import app.core.PeriodPrefs;
import com.seltavio.periodtracker.model_compat.PeriodCompat;

@RunWith(RobolectricTestRunner.class)
public class NewUserActivityTest {

    @Before
    public void freshPeriodList() {
        // the app keeps its periods in a static list, which outlives one test's database
        PeriodPrefs.periodList.clear();
    }


    @Test
    public void newUserEntersLengthsAndLastPeriodStartAndGetsAPeriodRow() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewUserActivity.class);
        intent.putExtra(NewUserActivity.EXTRA_FROM_INTRO, true);
        NewUserActivity activity = Robolectric.buildActivity(NewUserActivity.class, intent).setup().get();
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();

        ShadowDialog.getLatestDialog().findViewById(R.id.btn_new_user).performClick();
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        DialogFragment setup = (DialogFragment) activity.getSupportFragmentManager().getFragments().get(0);
        ((EditText) setup.getDialog().findViewById(R.id.dialog_edittext_cycle)).setText("30");
        ((EditText) setup.getDialog().findViewById(R.id.dialog_edittext_period)).setText("5");
        setup.getDialog().findViewById(R.id.btn_start).performClick();
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();

        ((android.app.Dialog) ShadowDialog.getLatestDialog()).findViewById(android.R.id.button1).performClick();
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();

        assertTrue(activity.isFinishing());
        ArrayList<PeriodCompat> rows = PeriodPrefs.periodStore.queryPeriods(activity, null, "", true);
        assertEquals(1, rows.size());
        assertEquals(PeriodPrefs.dateUtils.getTodayStart(), rows.get(0).getStartDate());
    }
}
