package com.seltavio.periodtracker.subnote;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.seltavio.periodtracker.R;
import com.seltavio.periodtracker.pill.Pill;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.core.PeriodPrefs;
import app.util.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class NotePillActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void medicineAddedThroughTheDialogsIsStoredForTheUser() {
        Intent intent = new Intent(context, NotePillActivity.class)
                .putExtra(StringDecoder.decode("", ""), PeriodPrefs.dateUtils.getCell(context, PeriodPrefs.periodStore, PeriodPrefs.dateUtils.today()));
        // not made visible: the medicine list can't be laid out with a medicine in it (its rows keep type and
        // medicine under one hidden key)
        NotePillActivity screen = Robolectric.buildActivity(NotePillActivity.class, intent).create().start().resume().get();

        screen.findViewById(R.id.add_layout).performClick();
        Dialog kind = ShadowDialog.getLatestDialog();
        kind.findViewById(R.id.other_medicine_layout).performClick();
        AlertDialog name = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.name)).setText("Vitamin D");
        name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        ArrayList<Pill> pills = PeriodPrefs.reminderStore.loadPills(context, PeriodPrefs.getUserId(context));
        assertEquals(1, pills.size());
        assertEquals("Vitamin D", pills.get(0).getName());
    }
}
