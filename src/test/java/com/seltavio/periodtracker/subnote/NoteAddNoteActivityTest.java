package com.seltavio.periodtracker.subnote;

import static org.junit.Assert.assertEquals;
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

@RunWith(RobolectricTestRunner.class)
public class NoteAddNoteActivityTest {

    @Test
    public void noteTypedOnTheDayIsSavedInItsNote() {
        Context context = RuntimeEnvironment.getApplication();
        long today = PeriodPrefs.dateUtils.today();
        Intent open = new Intent(context, NoteAddNoteActivity.class)
                .putExtra(StringDecoder.decode("", ""), PeriodPrefs.dateUtils.getCell(context, PeriodPrefs.periodStore, today));
        NoteAddNoteActivity note = Robolectric.buildActivity(NoteAddNoteActivity.class, open).setup().get();

        ((EditText) note.findViewById(R.id.note)).setText("headache after run");
        shadowOf(note).clickMenuItem(R.id.menu_done);

        assertEquals(Activity.RESULT_OK, shadowOf(note).getResultCode());
        assertEquals("headache after run", PeriodPrefs.dateUtils.getCell(context, PeriodPrefs.periodStore, today).getNote().getNoteText());
    }
}
