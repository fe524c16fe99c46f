package com.seltavio.periodtracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.seltavio.periodtracker.model_compat.UserCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import app.core.PeriodPrefs;

@RunWith(RobolectricTestRunner.class)
public class SecurityActivityTest {

    @Test
    public void aWrongPasswordIsRefusedAndTheRightOneOpensTheMainScreen() {
        // the lock as a restored backup brings it: a user row with a password
        Context context = RuntimeEnvironment.getApplication();
        UserCompat user = new UserCompat();
        user.setUid(PeriodPrefs.getUserId(context));
        user.setPassword("2468");
        user.setEmail("me@example.com");
        assertTrue(PeriodPrefs.periodStore.insertUser(context, user));

        SecurityActivity activity = Robolectric.buildActivity(SecurityActivity.class).setup().get();
        EditText password = activity.findViewById(R.id.password);

        password.setText("1111");
        activity.findViewById(R.id.bt_done).performClick();
        assertEquals(activity.getString(R.string.password_wrong), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());

        password.setText("2468");
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
