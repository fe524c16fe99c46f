package com.seltavio.periodtracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.Date;

import app.dialog.RestoreManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void freshInstallShowsTheCardsAndTheBottomBarWhichOpensSettings() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();

        RecyclerView cards = activity.findViewById(R.id.mainpage_recycler_view);
        assertTrue(cards.getAdapter().getItemCount() > 0);
        assertEquals(activity.getString(R.string.main_setting), ((TextView) activity.findViewById(R.id.item_4_text)).getText().toString());

        activity.findViewById(R.id.item_4_layout).performClick();
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void restoringASerializedFileThatHoldsNoBackupListsShowsTheFileTypeError() throws Exception {
        File file = File.createTempFile("dates", ".dat");
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeInt(0);
            out.writeObject(new Date());
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        new RestoreManager().restore(activity, Uri.fromFile(file), null);

        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.file_type_error_tip), message.getText().toString());
    }
}
