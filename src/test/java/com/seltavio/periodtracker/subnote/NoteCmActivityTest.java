package com.seltavio.periodtracker.subnote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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

import app.core.PeriodPrefs;
import app.util.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class NoteCmActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final long today = PeriodPrefs.dateUtils.today();

    /** Opens the screen as the day hub's card does: the day's cell as the extra. */
    private NoteCmActivity open() {
        Intent intent = new Intent(context, NoteCmActivity.class)
                .putExtra(StringDecoder.decode("", ""), PeriodPrefs.dateUtils.getCell(context, PeriodPrefs.periodStore, today));
        return Robolectric.buildActivity(NoteCmActivity.class, intent).setup().get();
    }

    private NoteCompat savedNote() {
        return PeriodPrefs.dateUtils.getCell(context, PeriodPrefs.periodStore, today).getNote();
    }

    @Test
    public void cervixPositionTextureAndOpeningPickedAreSavedInTheirFields() {
        NoteCmActivity screen = open();
        screen.findViewById(R.id.cm1_level_1).performClick();
        screen.findViewById(R.id.cm2_level_2).performClick();
        screen.findViewById(R.id.cm3_level_3).performClick();
        shadowOf(screen).clickMenuItem(android.R.id.home);

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(1, savedNote().getCervicalPosition());
        assertEquals(2, savedNote().getCervicalTexture());
        assertEquals(3, savedNote().getCervix());
    }
}
