package com.seltavio.periodtracker.subnote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.seltavio.periodtracker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.PeriodPrefs;
import app.util.StringDecoder;
import com.seltavio.periodtracker.model_compat.NoteCompat;

@RunWith(RobolectricTestRunner.class)
public class NoteTempActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final long today = PeriodPrefs.dateUtils.today();

    /** Opens the screen as the day hub's card does: the day's cell as the extra. */
    private NoteTempActivity open() {
        Intent intent = new Intent(context, NoteTempActivity.class)
                .putExtra(StringDecoder.decode("", ""), PeriodPrefs.dateUtils.getCell(context, PeriodPrefs.periodStore, today));
        return Robolectric.buildActivity(NoteTempActivity.class, intent).setup().get();
    }

    private NoteCompat savedNote() {
        return PeriodPrefs.dateUtils.getCell(context, PeriodPrefs.periodStore, today).getNote();
    }

    @Test
    public void temperatureEnteredIsSavedInTheDaysNote() {
        NoteTempActivity screen = open();
        ((EditText) screen.findViewById(R.id.temp)).setText("36.6");
        screen.findViewById(R.id.done).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(36.6, savedNote().getTemperature(), 0.01);
    }

    @Test
    public void aTemperatureThatIsNoNumberKeepsTheScreenOpenAndSavesNothing() {
        NoteTempActivity screen = open();
        ((EditText) screen.findViewById(R.id.temp)).setText("abc");
        screen.findViewById(R.id.done).performClick();

        assertFalse(screen.isFinishing());
        assertEquals(0, savedNote().getTemperature(), 0);
    }

    @Test
    public void switchingTheUnitBeforeATemperatureIsEnteredKeepsTheScreenWorking() {
        NoteTempActivity screen = open();
        // one of the two converts, whichever unit the shared int slot holds
        screen.findViewById(R.id.temp_unit_F_layout).performClick();
        screen.findViewById(R.id.temp_unit_C_layout).performClick();
        ((EditText) screen.findViewById(R.id.temp)).setText("36.6");
        screen.findViewById(R.id.done).performClick();

        assertEquals(36.6, savedNote().getTemperature(), 0.01);
    }
}
