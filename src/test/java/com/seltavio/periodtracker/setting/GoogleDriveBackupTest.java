package com.seltavio.periodtracker.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.google.api.services.drive.model.File;
import com.seltavio.periodtracker.R;
import com.seltavio.periodtracker.ReportActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;

import app.account.AccountStore;
import app.drive.DriveService;
import app.dialog.BackupRestoreDialog;
import app.log.CacheStore;

@RunWith(RobolectricTestRunner.class)
public class GoogleDriveBackupTest {

    @Test
    public void backupToTheDriveUploadsTheBackupFile() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        BackupActivityTest.enterData(context);
        BackupActivity activity = Robolectric.buildActivity(BackupActivity.class).setup().get();
        ((ListView) activity.findViewById(R.id.setting_list)).performItemClick(null, 1, 0);
        backUpToTheDriveSigningIn(activity);

        List<File> remote = AccountStore.listBackupFiles(context, null).getFiles();
        assertEquals(1, remote.size());
        java.io.File local = new java.io.File(CacheStore.getInstance().getBackupDir(context)).listFiles()[0];
        java.io.File downloaded = new java.io.File(AccountStore.downloadLatestBackup(context));
        assertArrayEquals(Files.readAllBytes(local.toPath()), Files.readAllBytes(downloaded.toPath()));
    }

    @Test
    public void restoringFromADriveThatHoldsNoBackupIsNotReportedAsDone() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        BackupActivityTest.enterData(context);
        Intent intent = new Intent(context, BackupActivity.class).putExtra(BackupActivity.EXTRA_START_ACTION, 0);
        BackupActivity activity = Robolectric.buildActivity(BackupActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.setting_list);
        list.performItemClick(null, 1, 0);
        backUpToTheDriveSigningIn(activity);
        // signed in again, the next backup finds that one on the drive and offers to restore it instead
        AccountStore.setAccountName(context, "");
        list.performItemClick(null, 1, 0);
        backUpToTheDriveSigningIn(activity);
        AlertDialog overwrite = (AlertDialog) ShadowDialog.getLatestDialog();
        // meanwhile the backup is deleted from the drive
        try (java.util.stream.Stream<Path> files = Files.walk(DriveService.getRoot(context).toPath())) {
            files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
        }
        overwrite.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ReportActivityTest.settle();
        assertFalse(activity.isFinishing());
    }

    private static void backUpToTheDriveSigningIn(BackupActivity activity) throws InterruptedException {
        ((BackupRestoreDialog) ShadowDialog.getLatestDialog()).getGoogleDriveLayout().performClick();
        // not signed in: the user picks an account in the system account chooser
        Intent chooser = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        Shadows.shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "user@example.com"));
        ReportActivityTest.settle();
    }
}
