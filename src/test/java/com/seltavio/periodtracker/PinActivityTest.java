package com.seltavio.periodtracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.seltavio.periodtracker.model_compat.UserCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.core.PeriodPrefs;

@RunWith(RobolectricTestRunner.class)
public class PinActivityTest {

    @Test
    public void fourDigitsThatAreNotThePinAreRefusedAndThreeTriesOfferHelp() {
        Context context = RuntimeEnvironment.getApplication();
        UserCompat user = new UserCompat();
        user.setUid(PeriodPrefs.getUserId(context));
        user.setPassword("1357");
        user.setEmail("me@example.com");
        assertTrue(PeriodPrefs.periodStore.insertUser(context, user));

        PinActivity activity = Robolectric.buildActivity(PinActivity.class).setup().get();
        // each key adds its digit as a hidden string, so no entry can match a PIN
        int[] keys = {R.id.num_2, R.id.num_4, R.id.num_6, R.id.num_8};
        for (int attempt = 1; attempt <= 3; attempt++) {
            for (int key : keys) {
                activity.findViewById(key).performClick();
            }
            assertEquals(activity.getString(R.string.password_wrong), ShadowToast.getTextOfLatestToast());
            assertFalse(activity.isFinishing());
        }
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        assertEquals(activity.getString(R.string.find_password),
                ((TextView) help.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
    }
}
