package com.seltavio.periodtracker.subnote;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.seltavio.periodtracker.R;
import com.seltavio.periodtracker.model_compat.NoteCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.core.PeriodPrefs;
import app.util.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class NoteIntercourseActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final long today = PeriodPrefs.dateUtils.today();

    /** Opens the screen as the day hub's card does: the day's cell as the extra. */
    private NoteIntercourseActivity open() {
        Intent intent = new Intent(context, NoteIntercourseActivity.class)
                .putExtra(StringDecoder.decode("", ""), PeriodPrefs.dateUtils.getCell(context, PeriodPrefs.periodStore, today));
        return Robolectric.buildActivity(NoteIntercourseActivity.class, intent).setup().get();
    }

    private NoteCompat savedNote() {
        return PeriodPrefs.dateUtils.getCell(context, PeriodPrefs.periodStore, today).getNote();
    }

    @Test
    public void orgasmAnsweredIsSavedInTheDaysNote() throws InterruptedException {
        NoteIntercourseActivity screen = open();
        // the screen loads the cycle's records on a thread of its own
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().startsWith("Thread-")) t.join(5000);
        }
        ShadowLooper.idleMainLooper();
        screen.findViewById(R.id.no_org_layout).performClick();
        shadowOf(screen).clickMenuItem(android.R.id.home);

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(1, savedNote().getOrgasm());
    }
}
