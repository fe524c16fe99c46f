package com.seltavio.periodtracker.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AlertDialog;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.seltavio.periodtracker.R;
import com.seltavio.periodtracker.model_compat.NoteCompat;
import com.seltavio.periodtracker.model_compat.PeriodCompat;
import com.seltavio.periodtracker.model_compat.UserCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import app.core.PeriodPrefs;
import app.dialog.BackupRestoreDialog;
import app.log.CacheStore;

@RunWith(RobolectricTestRunner.class)
public class BackupActivityTest {

    public static void enterData(Context context) {
        PeriodPrefs.periodStore.insertUser(context, new UserCompat(0, "", "", "", "", "", "", ""));
        long day = 24L * 3600 * 1000;
        long start = PeriodPrefs.dateUtils.getTodayStart() - 40 * day;
        PeriodPrefs.periodStore.insertPeriod(context, new PeriodCompat(start, 5, 28, 0, false));
        PeriodPrefs.periodStore.insertPeriod(context, new PeriodCompat(start + 28 * day, 5, 28, 0, false));
        NoteCompat note = new NoteCompat();
        note.setDate(start + day);
        note.setNote("cramps");
        PeriodPrefs.periodStore.insertNote(context, note);
    }

    public static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        }
    }

    @Test
    public void backupToTheBackupFolderWritesABackupFile() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        enterData(context);
        BackupActivity activity = Robolectric.buildActivity(BackupActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.setting_list);
        list.performItemClick(null, 1, 0);
        BackupRestoreDialog dialog = (BackupRestoreDialog) ShadowDialog.getLatestDialog();
        dialog.getLocalLayout().performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        File dir = new File(CacheStore.getInstance().getBackupDir(context));
        waitFor(() -> dir.listFiles().length > 0);
        File backup = dir.listFiles()[0];
        assertEquals(1, CacheStore.getInstance().loadVersion(context, backup.getAbsolutePath()));

        // restore from that file through the system file picker: the app's restore can't read the
        // parts back (hidden JSON keys and column names), so it reports the failure and the data stays
        list.performItemClick(null, 0, 0);
        ((BackupRestoreDialog) ShadowDialog.getLatestDialog()).getLocalLayout().performClick();
        Intent picker = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        Shadows.shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(backup)));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        waitFor(() -> ShadowDialog.getLatestDialog() != confirm && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString().startsWith(activity.getString(R.string.unknown_error_restore_tip)));
        assertEquals(1, PeriodPrefs.periodStore.queryUsers(context, "", false).size());
        assertEquals(2, PeriodPrefs.periodStore.queryPeriods(context, null, "", false).size());
    }
}
