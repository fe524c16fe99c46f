package com.seltavio.periodtracker.subnote;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.seltavio.periodtracker.R;
import com.seltavio.periodtracker.model.Cell;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.PeriodPrefs;
import app.model.CellNoteData;
import app.util.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class NoteMoodActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final long today = PeriodPrefs.dateUtils.today();

    @Test
    public void moodTappedIsSavedInTheDaysNote() {
        Intent intent = new Intent(context, NoteMoodActivity.class)
                .putExtra(StringDecoder.decode("", ""), PeriodPrefs.dateUtils.getCell(context, PeriodPrefs.periodStore, today));
        NoteMoodActivity screen = Robolectric.buildActivity(NoteMoodActivity.class, intent).setup().get();

        screen.findViewById(R.id.layout_1).performClick();
        shadowOf(screen).clickMenuItem(R.id.menu_done);

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Cell saved = PeriodPrefs.dateUtils.getCell(context, PeriodPrefs.periodStore, today);
        assertEquals(1, new CellNoteData(context, saved).noteDays.size());
    }
}
