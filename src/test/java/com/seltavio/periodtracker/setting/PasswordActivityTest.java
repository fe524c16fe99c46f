package com.seltavio.periodtracker.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import com.seltavio.periodtracker.R;
import com.seltavio.periodtracker.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.model.ReminderItem;

@RunWith(RobolectricTestRunner.class)
public class PasswordActivityTest {

    /** Clicks the row with the given title on a list screen and returns the screen it starts. */
    static Intent clickRow(Activity activity, int titleRes) {
        ListView list = activity.findViewById(R.id.setting_list);
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof ReminderItem && ((ReminderItem) item).getTitleRes() == titleRes) {
                list.performItemClick(null, i, i);
                ShadowLooper.idleMainLooper();
                return Shadows.shadowOf(activity).getNextStartedActivity();
            }
        }
        throw new AssertionError("no row " + activity.getString(titleRes));
    }

    private static Intent openLockScreen(int rowTitle) {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Intent password = clickRow(settings, R.string.password);
        assertEquals(PasswordActivity.class.getName(), password.getComponent().getClassName());
        PasswordActivity lock = Robolectric.buildActivity(PasswordActivity.class, password).setup().get();
        return clickRow(lock, rowTitle);
    }

    @Test
    public void settingAPasswordChecksTheEntriesAndReportsThatTheUserRowIsNotWritten() {
        Intent next = openLockScreen(R.string.password_hint);
        assertEquals(SetPwdActivity.class.getName(), next.getComponent().getClassName());
        SetPwdActivity activity = Robolectric.buildActivity(SetPwdActivity.class, next).setup().get();

        ((EditText) activity.findViewById(R.id.password)).setText("2468");
        ((EditText) activity.findViewById(R.id.repassword)).setText("2467");
        ((EditText) activity.findViewById(R.id.email)).setText("me@example.com");
        activity.findViewById(R.id.bt_save).performClick();
        assertEquals(activity.getString(R.string.repassword_wrong), ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.repassword)).setText("2468");
        ((Spinner) ((LinearLayout) activity.findViewById(R.id.question_layout)).getChildAt(0)).setSelection(1);
        ((EditText) activity.findViewById(R.id.answer)).setText("Ann");
        activity.findViewById(R.id.bt_save).performClick();
        ShadowLooper.idleMainLooper();

        // every column name of the update is hidden, so the values can't reach their columns
        assertEquals(activity.getString(R.string.add_password_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void settingAPinAsksTwiceThenForTheMailAndReportsThatTheUserRowIsNotWritten() {
        Intent next = openLockScreen(R.string.unlock_set_unlock_pin_title);
        assertEquals(SetPinActivity.class.getName(), next.getComponent().getClassName());
        SetPinActivity activity = Robolectric.buildActivity(SetPinActivity.class, next).setup().get();
        EditText input = activity.findViewById(R.id.input_text);

        input.setText("1357");
        assertEquals(activity.getString(R.string.lockpassword_confirm_your_pin_header),
                ((android.widget.TextView) activity.findViewById(R.id.pin_tip)).getText().toString());
        input.setText("1357");
        assertEquals(activity.getString(R.string.pin_length_tip_3),
                ((android.widget.TextView) activity.findViewById(R.id.pin_tip)).getText().toString());

        ((EditText) activity.findViewById(R.id.email)).setText("me@example.com");
        activity.findViewById(R.id.btn_right).performClick();
        ShadowLooper.idleMainLooper();

        // as for the password, the update's column names are hidden
        assertEquals(activity.getString(R.string.add_pin_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
