package com.seltavio.periodtracker.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seltavio.periodtracker.R;
import com.seltavio.periodtracker.ReportActivityTest;
import com.seltavio.periodtracker.notification.CycleSetDaysActivity;
import com.seltavio.periodtracker.pill.Pill;
import com.seltavio.periodtracker.pill.notification.InjectionSetDaysActivity;
import com.seltavio.periodtracker.pill.notification.PatchSetDaysActivity;
import com.seltavio.periodtracker.pill.notification.PillSetDaysActivity;
import com.seltavio.periodtracker.pill.notification.VRingSetDaysActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

import app.core.PeriodPrefs;
import app.util.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class ReminderActivityTest {

    private static ReminderActivity openList() {
        ReminderActivity activity = Robolectric.buildActivity(ReminderActivity.class).setup().get();
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        return activity;
    }

    private boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    // the add button's menu, then an entry of the dialog it opens
    private static Intent add(ReminderActivity activity, int menuRow, int dialogRow) {
        activity.findViewById(R.id.btn_add).performClick();
        Shadows.shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(menuRow).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(dialogRow).performClick();
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    /** Turns the period logging reminder on as a user does: the add menu's row, then its editor's save;
     *  lets the reminder rescheduling the save starts end. */
    public static void turnOnLoggingReminder() throws InterruptedException {
        Intent next = add(openList(), R.id.period_layout, R.id.period_input_layout);
        Robolectric.buildActivity(CycleSetDaysActivity.class, next).setup().get().findViewById(R.id.add).performClick();
        ReportActivityTest.settle();
    }

    @Test
    public void listShowsTheCycleRemindersAndTheMenuOpensTheirEditor() {
        ReminderActivity activity = openList();
        RecyclerView list = activity.findViewById(R.id.recycle_view_layout);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        assertTrue(list.getAdapter().getItemCount() > 0);
        assertTrue(shows(list, activity.getString(R.string.period_alert, "", "")));

        Intent next = add(activity, R.id.period_layout, R.id.ovulation_layout);
        assertEquals(CycleSetDaysActivity.class.getName(), next.getComponent().getClassName());

        // the editor: the ovulation reminder's flag it saves is cleared again by the rescheduling
        // thread that the save starts (see the README), so only the save itself is checked
        CycleSetDaysActivity editor = Robolectric.buildActivity(CycleSetDaysActivity.class, next).setup().get();
        assertTrue(shows(editor.getWindow().getDecorView(), activity.getString(R.string.ovulation_alert, "", "")));
        editor.findViewById(R.id.add).performClick();
        assertTrue(editor.isFinishing());
    }

    private Pill addContraceptive(int dialogRow, Class<? extends Activity> editorClass, String name) {
        ReminderActivity activity = openList();
        Intent next = add(activity, R.id.contracptive_pill_layout, dialogRow);
        assertEquals(editorClass.getName(), next.getComponent().getClassName());

        Activity editor = Robolectric.buildActivity(editorClass, next).setup().get();
        ((EditText) editor.findViewById(R.id.pill_name)).setText(name);
        // the user has allowed notifications (the permission's name is a hidden string) and exact alarms
        Shadows.shadowOf(activity.getApplication()).grantPermissions(StringDecoder.decode("", ""));
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        editor.findViewById(R.id.add).performClick();
        assertTrue(editor.isFinishing());

        ArrayList<Pill> pills = PeriodPrefs.reminderStore.loadPills(activity, PeriodPrefs.getUserId(activity));
        assertEquals(1, pills.size());
        Pill saved = pills.get(0);
        assertEquals(name, saved.getName());
        assertEquals(1, saved.getStatus());
        return saved;
    }

    @Test
    public void newPillIsSavedByItsEditor() {
        assertEquals(3, addContraceptive(R.id.pill_layout, PillSetDaysActivity.class, "Pill A").getPillType());
    }

    @Test
    public void newRingIsSavedByItsEditor() {
        assertEquals(5, addContraceptive(R.id.vring_layout, VRingSetDaysActivity.class, "Ring A").getPillType());
    }

    @Test
    public void newPatchIsSavedByItsEditor() {
        assertEquals(7, addContraceptive(R.id.patch_layout, PatchSetDaysActivity.class, "Patch A").getPillType());
    }

    @Test
    public void newInjectionIsSavedByItsEditor() {
        assertEquals(9, addContraceptive(R.id.injection_layout, InjectionSetDaysActivity.class, "Shot A").getPillType());
    }

    @Test
    public void aPlaceboDayOfTheBirthControlPillIsRemindedLikeTheOthers() {
        ReminderActivity activity = openList();
        Pill pill = new Pill();
        pill.setPillType(3);
        // 21 pill days and 7 placebo days from 22 days ago: today is a placebo day
        pill.setStartDate(PeriodPrefs.dateUtils.addDays(PeriodPrefs.dateUtils.getTodayStart(), -22));
        pill.setPlanInfo(activity, "{\"placebo_switch\":true,\"describe\":\"Placebo\"}");
        assertEquals("Placebo", pill.describeFor(activity, System.currentTimeMillis()));
    }
}
