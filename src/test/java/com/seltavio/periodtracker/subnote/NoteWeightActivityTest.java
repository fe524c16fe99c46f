package com.seltavio.periodtracker.subnote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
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
public class NoteWeightActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final long today = PeriodPrefs.dateUtils.today();

    /** Opens the screen as the day hub's card does: the day's cell as the extra. */
    private NoteWeightActivity open() {
        Intent intent = new Intent(context, NoteWeightActivity.class)
                .putExtra(StringDecoder.decode("", ""), PeriodPrefs.dateUtils.getCell(context, PeriodPrefs.periodStore, today));
        // not made visible: the BMI ruler's colours are hidden strings, so it can't be measured
        return Robolectric.buildActivity(NoteWeightActivity.class, intent).create().start().resume().get();
    }

    private NoteCompat savedNote() {
        return PeriodPrefs.dateUtils.getCell(context, PeriodPrefs.periodStore, today).getNote();
    }

    @Test
    public void weightAndHeightEnteredAreSavedAndGiveTheBmiShownLarge() {
        NoteWeightActivity screen = open();
        ((EditText) screen.findViewById(R.id.weight)).setText("132"); // pounds, the default unit
        ((EditText) screen.findViewById(R.id.height)).setText("165");
        ((ViewGroup) screen.findViewById(R.id.bmi_view_layout)).getChildAt(0).performClick();
        Intent bmi = shadowOf(screen).getNextStartedActivity();
        assertEquals(BMIBigViewActivity.class.getName(), bmi.getComponent().getClassName());
        assertEquals(22.0, bmi.getFloatExtra(StringDecoder.decode("", ""), 0), 0.05);
        Robolectric.buildActivity(BMIBigViewActivity.class, bmi).setup();
        screen.findViewById(R.id.done).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(132, savedNote().getWeight(), 0.01);
        assertEquals(165, savedNote().getHeight(), 0.01);
    }

    @Test
    public void aWeightThatIsNoNumberIsRefusedAndAWeightWithoutHeightIsSaved() {
        NoteWeightActivity screen = open();
        ((EditText) screen.findViewById(R.id.weight)).setText("65,5");
        screen.findViewById(R.id.done).performClick();
        assertFalse(screen.isFinishing());
        assertEquals(0, savedNote().getWeight(), 0);

        ((EditText) screen.findViewById(R.id.weight)).setText("132");
        ((EditText) screen.findViewById(R.id.height)).setText("");
        screen.findViewById(R.id.done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(132, savedNote().getWeight(), 0.01);
    }
}
