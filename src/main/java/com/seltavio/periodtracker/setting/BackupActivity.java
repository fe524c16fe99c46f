/*
 * Runs the backup and restore settings screen: a list with restore, backup and, when no account
 * name is stored, a backup-reminder row, plus the flows behind them for local storage, a chosen
 * folder, a send intent, a picked document and Google Drive. Each long operation shows a
 * ProgressDialog, does its work on a new Thread, and posts a Message to the single handler, whose
 * what picks the flow and whose arg1 carries the outcome. The handler closes the dialog and shows
 * a success note or an error dialog that displays a numeric code. currentMode, set when the
 * restore or backup chooser opens, decides how sign-in and login results continue. Restore paths
 * that take a safety backup first call BackupManager before BackupRestorer overwrites data, and
 * finishRestore closes the screen.
 */
package com.seltavio.periodtracker.setting;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.services.drive.model.FileList;
import com.google.api.services.drive.model.Revision;
import com.seltavio.periodtracker.AdActivity;
import com.seltavio.periodtracker.BaseSettingActivity;
import com.seltavio.periodtracker.NewUserActivity;
import com.seltavio.periodtracker.R;
import com.seltavio.periodtracker.googledrive.GoogleDriveFileActivity;
import com.seltavio.periodtracker.googledrive.ShowFile;

import app.adapter.SettingListAdapter;
import app.core.DatabaseUtils;
import app.core.PeriodCalculator;
import app.core.PeriodPrefs;
import app.crashreport.CrashReporter;
import app.crashreport.ErrorReporter;
import app.dialog.BackupRestoreDialog;
import app.dialog.CustomAlertDialog;
import app.dialog.FeedbackDialog;
import app.account.AccountStore;
import app.log.AccountHelper;
import app.log.BackupManager;
import app.log.BackupRestorer;
import app.log.CacheStore;
import app.log.EventLogger;
import app.log.FeedbackMailer;
import app.log.IntentFactory;
import app.log.MessageHelper;
import app.model.ReminderItem;
import app.state.AppState;
import app.style.ActivityStyler;
import app.sync.SyncInitializer;
import app.util.StringDecoder;
import app.util2.ContentLoader;
import app.util2.SystemInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Settings screen for backup and restore; it is its own list click listener, so rows are routed by
 * the id stored on each ReminderItem rather than by position.
 */
public class BackupActivity extends BaseSettingActivity implements AdapterView.OnItemClickListener {
    /**
     * Key of the int start-action extra read in onCreate, finishRestore and exitToPreviousScreen:
     * 1 opens the restore chooser on start and makes a finished restore relaunch AdActivity, 2
     * opens the backup chooser, and any other value opens neither.
     */
    public static final String EXTRA_START_ACTION = StringDecoder.decode("", "");

    private ListView listView;
    /**
     * Copied from PeriodPrefs.databaseUtils in initAdapter; backup and restore threads pass it to
     * BackupManager and BackupRestorer, so initAdapter must run before any of them.
     */
    private DatabaseUtils storageConfig;
    /**
     * Copied from PeriodPrefs.periodCalculator in initAdapter; used by the backups that write to
     * the default or chosen folder and to format today's date in the send-intent text.
     */
    private PeriodCalculator dateFormatter;

    /**
     * Rows of the settings list; refreshBackupItems clears and rebuilds it in place because the
     * adapter holds this same list, and onItemClick reads it by position.
     */
    private ArrayList<ReminderItem> items;
    private SettingListAdapter adapter;

    /**
     * Holds 1 while the restore chooser was opened last and 2 for the backup chooser; sign-in
     * callbacks and login results branch on it, and with its initial 0 those branches show
     * nothing.
     */
    private int currentMode;
    /**
     * Shown during the external-storage scan; the scan result and progress messages are handled
     * only while it is still showing.
     */
    private ProgressDialog loadingDialog;
    /**
     * Shared by every backup, restore, login and log job; each new job replaces the reference, so
     * dismissProgressDialog and the login-result check only see the most recent one.
     */
    private ProgressDialog progressDialog;
    /**
     * Running count of scanned files: reset to 0 when a scan starts, raised by what=7 messages and
     * printed by updateLoadingMessage.
     */
    private int selectedFileCount;
    /**
     * Last list or destination dialog built here; onPause dismisses only this one.
     */
    private Dialog dialog;

    /**
     * Shown while loadBackupFilePath looks for the latest backup; MSG_LOCAL_FILE_SELECTED acts
     * only while it is still showing.
     */
    private ProgressDialog fileListDialog;
    /**
     * Values of Message.what for results posted by this class's worker threads; the handler also
     * reacts to the unnamed values 5, 6, 7 and 19, and this handler is passed to CacheStore's scan
     * and to BackupRestoreDialog.
     */
    private final int MSG_LOCAL_RESTORE_DONE = 0;
    private final int MSG_GMAIL_BACKUP_DONE = 1;
    private final int MSG_SDCARD_BACKUP_DONE = 2;
    private final int MSG_FILE_LIST_LOADED = 4;
    private final int MSG_LOCAL_FILE_SELECTED = 8;

    private final int MSG_GOOGLE_DRIVE_BACKUP_DONE = 15;
    private final int MSG_GOOGLE_DRIVE_LIST_LOADED = 16;
    private final int MSG_GOOGLE_DRIVE_RESTORE_DONE = 17;
    private final int MSG_GOOGLE_DRIVE_LOGIN_DONE = 18;

    private final int MSG_SEND_LOG_DONE = 21;

    private final int STATE_SUCCESS = 1;
    private final int STATE_FAILED = 2;

    private final int RESULT_NONE = 0;
    private final int RESULT_OK_LOCAL = 1;
    private final int RESULT_ERROR_LOCAL = 2;
    private final int RESULT_WARNING = 4;
    private final int RESULT_DENIED = 6;

    private final int CODE_RESTORE_LOCAL = 1;
    private final int CODE_RESTORE_GMAIL = 2;
    private final int CODE_RESTORE_SDCARD = 3;
    private final int CODE_RESTORE_CLOUD = 4;
    private final int CODE_RESTORE_GOOGLE_DRIVE = 5;
    private final int CODE_BACKUP_LOCAL = 6;
    private final int CODE_BACKUP_GMAIL = 7;
    private final int CODE_BACKUP_SDCARD = 8;
    private final int CODE_BACKUP_CLOUD = 9;
    private final int CODE_BACKUP_GOOGLE_DRIVE = 10;
    private final int CODE_RESTORE_NO_SPACE = 11;
    private final int CODE_RESTORE_READ_ONLY = 12;
    private final int CODE_RESTORE_NETWORK = 13;
    private final int CODE_RESTORE_UNKNOWN = 14;
    private final int CODE_RESTORE_WRONG_FILE = 15;

    /**
     * Same number as the arg1 that backupToGoogleDrive posts when the exception message contains a
     * fixed marker; the handler turns that arg1 into showNoSpaceError(403, 1204).
     */
    private final int ERROR_GOOGLE_DRIVE_NO_SPACE = 403;
    private final String DRIVE_FILE_NAME_PREFIX = StringDecoder.decode("", "");
    private final int ERROR_CODE_BASE_1000 = 1000;
    private final int ERROR_CODE_BASE_2000 = 2000;
    private final int ERROR_CODE_BASE_100 = 100;
    private final int ERROR_CODE_BASE_200 = 200;
    private final int ERROR_CODE_BASE_300 = 300;
    private final int ERROR_CODE_BASE_400 = 400;
    private final int ERROR_CODE_BASE_500 = 500;

    private final int ACTION_NONE = 0;
    private final int ACTION_RETRY = 2;
    private final int ACTION_CANCEL = 3;
    private final int ACTION_SEND_LOG = 4;
    private final int ACTION_REBUILD = 5;
    private final int ACTION_RESTART = 6;

    private final int CODE_NO_SPACE_BACKUP = 9;
    private final int CODE_NETWORK_BACKUP = 10;
    private final int CODE_READ_ONLY_BACKUP = 11;
    private final int CODE_UNKNOWN_BACKUP = 12;
    private final int CODE_CANNOT_RESTORE = 13;
    private final int CODE_UPDATE_NEEDED = 14;
    private final int CODE_OVERWRITE = 15;
    private final int CODE_BACKUP_DESTINATION = 16;

    // message handler
    private Handler handler = new Handler() {
        // The handler is created with the no-argument constructor while the activity is
        // constructed, so it binds to the main thread's Looper and every handleMessage call can
        // touch views and dialogs even though the messages come from worker threads.
        @Override
        public void handleMessage(Message msg) {
            // what selects the flow; inside each flow arg1 is the outcome code the worker chose,
            // arg2 an extra flag, and obj a path, list, intent or text depending on the flow.
            switch (msg.what) {
                // Posted by restoreData, which maps BackupRestorer results 0→1, 1→6, 2→15, 3→9,
                // 4→8, 5→11 and anything else →2; for example a restorer result of 4 arrives here
                // as 8 and shows showRestoreNoSpaceError(2102).
                case MSG_LOCAL_RESTORE_DONE:
                    dismissProgressDialog();
                    switch (msg.arg1) {
                        case 1:
                            EventLogger.logEventWithPackage(BackupActivity.this, adTag, StringDecoder.decode("", ""), StringDecoder.decode("", ""), null);
                            // msg.obj is the file name after the last separator for a path restore
                            // and an empty string for a content-uri restore, and it fills the
                            // placeholder in restore_success.
                            MessageHelper.show2(new WeakReference<>(BackupActivity.this), getString(R.string.restore_success, msg.obj), StringDecoder.decode("", ""));
                            finishRestore();
                            break;
                        case 2:
                            EventLogger.logEventWithPackage(BackupActivity.this, adTag, StringDecoder.decode("", ""), StringDecoder.decode("", ""), null);
                            // showUnknownRestoreError adds 2000 before display, so 100 appears as
                            // 2100; showCannotRestoreError and showWrongFileTypeError add 2000 the
                            // same way, giving 2111 and 2116 below.
                            showUnknownRestoreError(100);
                            break;
                        case 6:
                            EventLogger.logEventWithPackage(BackupActivity.this, adTag, StringDecoder.decode("", ""), StringDecoder.decode("", ""), null);
                            showCannotRestoreError(BackupActivity.this, 111);
                            break;
                        case 8:
                            EventLogger.logEventWithPackage(BackupActivity.this, adTag, StringDecoder.decode("", ""), StringDecoder.decode("", ""), null);
                            showRestoreNoSpaceError(2102);
                            break;
                        case 9:
                            EventLogger.logEventWithPackage(BackupActivity.this, adTag, StringDecoder.decode("", ""), StringDecoder.decode("", ""), null);
                            showRestoreReadOnlyError(2105);
                            break;
                        case 11:
                            EventLogger.logEventWithPackage(BackupActivity.this, adTag, StringDecoder.decode("", ""), StringDecoder.decode("", ""), null);
                            showRestartPhoneError(2106);
                            break;
                        case 15:
                            EventLogger.logEventWithPackage(BackupActivity.this, adTag, StringDecoder.decode("", ""), StringDecoder.decode("", ""), null);
                            showWrongFileTypeError(false, 116);
                            break;
                    }
                    break;
                // Posted by backupToGmailOrCloud: arg1 1 means the backup file was written and
                // msg.obj is its path, with arg2 0 for the mail choice and 1 for the cloud choice;
                // 2, 8, 9 and 11 are backup failures.
                case MSG_GMAIL_BACKUP_DONE:
                    dismissProgressDialog();
                    switch (msg.arg1) {
                        case 1: {
                            EventLogger.logEventWithPackage(BackupActivity.this, adTag, StringDecoder.decode("", ""), StringDecoder.decode("", ""), null);
                            Intent intent = new Intent(StringDecoder.decode("", ""));
                            File backupFile = new File((String) msg.obj);
                            Uri backupFileUri = Build.VERSION.SDK_INT >= 24
                                    ? FileProvider.getUriForFile(BackupActivity.this, getPackageName() + ".fileprovider", backupFile)
                                    : Uri.fromFile(backupFile);
                            try {
                                intent.setType(StringDecoder.decode("", ""));
                                intent.putExtra(StringDecoder.decode("", ""), getString(R.string.backup_gmail_title));
                                intent.putExtra(StringDecoder.decode("", ""), new String[]{AccountHelper.findAccountName(BackupActivity.this)});
                                intent.putExtra(StringDecoder.decode("", ""), getString(R.string.backup_gmail_tip, dateFormatter.formatDate(System.currentTimeMillis())));
                                intent.putExtra(StringDecoder.decode("", ""), backupFileUri);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // Only the mail choice pins the intent to one package; the cloud
                                // choice leaves the package unset so the system offers every
                                // matching app.
                                if (msg.arg2 == 0) {
                                    intent.setPackage(StringDecoder.decode("", ""));
                                }
                                startActivity(intent);
                            } catch (ActivityNotFoundException e1) {
                                EventLogger.logError(BackupActivity.this, StringDecoder.decode("", ""), 0, e1, "");
                                e1.printStackTrace();
                                if (msg.arg2 == 0) {
                                    try {
                                        intent.setPackage(StringDecoder.decode("", ""));
                                        startActivity(intent);
                                    } catch (ActivityNotFoundException e2) {
                                        EventLogger.logError(BackupActivity.this, StringDecoder.decode("", ""), 1, e1, "");
                                        e2.printStackTrace();
                                        try {
                                            intent.setPackage(null);
                                            startActivity(intent);
                                        } catch (Exception e) {
                                            EventLogger.logError(BackupActivity.this, StringDecoder.decode("", ""), 2, e1, "");
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                            break;
                        }
                        case 2:
                            EventLogger.logEventWithPackage(BackupActivity.this, adTag, StringDecoder.decode("", ""), StringDecoder.decode("", ""), null);
                            showUnknownBackupError(1400);
                            break;
                        case 8:
                            EventLogger.logEventWithPackage(BackupActivity.this, adTag, StringDecoder.decode("", ""), StringDecoder.decode("", ""), null);
                            showBackupNoSpaceError(1402);
                            break;
                        case 9:
                            EventLogger.logEventWithPackage(BackupActivity.this, adTag, StringDecoder.decode("", ""), StringDecoder.decode("", ""), null);
                            showRestartPhoneError(1405);
                            break;
                        case 11:
                            EventLogger.logEventWithPackage(BackupActivity.this, adTag, StringDecoder.decode("", ""), StringDecoder.decode("", ""), null);
                            showRestartPhoneError(1406);
                            break;
                    }
                    break;
                // Posted by backupToSdcard and backupToSdcardPath: arg1 1 carries the written path
                // in msg.obj; arg1 9 carries the result string, which the read-only branch
                // compares with the default backup folder.
                case MSG_SDCARD_BACKUP_DONE:
                    dismissProgressDialog();
                    switch (msg.arg1) {
                        case 1:
                            EventLogger.logEventWithPackage(BackupActivity.this, adTag, StringDecoder.decode("", ""), StringDecoder.decode("", ""), null);
                            MessageHelper.show2(new WeakReference<>(BackupActivity.this), getString(R.string.backup_google_drive_success) + "\n" + (String) msg.obj, StringDecoder.decode("", ""));
                            break;
                        case 2:
                            EventLogger.logEventWithPackage(BackupActivity.this, adTag, StringDecoder.decode("", ""), StringDecoder.decode("", ""), null);
                            showUnknownBackupError(1100);
                            break;
                        case 8:
                            EventLogger.logEventWithPackage(BackupActivity.this, adTag, StringDecoder.decode("", ""), StringDecoder.decode("", ""), null);
                            showBackupNoSpaceError(1102);
                            break;
                        case 9:
                            EventLogger.logEventWithPackage(BackupActivity.this, adTag, StringDecoder.decode("", ""), StringDecoder.decode("", ""), null);
                            // When msg.obj equals the default backup folder the plain read-only
                            // dialog is shown; otherwise showBackupFailedReadOnly is shown, whose
                            // OK retries the backup into the default folder.
                            if (((String) msg.obj).equals(CacheStore.getStorage().getBackupDir(BackupActivity.this))) {
                                showBackupReadOnlyError(1105);
                            } else {
                                showBackupFailedReadOnly(1105);
                            }
                            break;
                        case 11:
                            EventLogger.logEventWithPackage(BackupActivity.this, adTag, StringDecoder.decode("", ""), StringDecoder.decode("", ""), null);
                            showRestartPhoneError(1106);
                            break;
                    }
                    break;
                // Posted by loadLocalBackupFiles; if loadingDialog is already gone the result is
                // dropped and nothing opens.
                case MSG_FILE_LIST_LOADED:
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        try {
                            loadingDialog.dismiss();
                        } catch (IllegalArgumentException e) {
                            EventLogger.logError(BackupActivity.this, StringDecoder.decode("", ""), 3, e, "");
                            e.printStackTrace();
                        }
                        // arg1 0 means the scan finished and msg.obj is the map of folders to
                        // files; arg1 1 (scan overflowed) falls through to showLocalBackupFiles,
                        // which lists the default backup folder instead.
                        if (msg.arg1 == 0) {
                            Intent intent = new Intent(BackupActivity.this, FileSelectActivity.class);
                            LinkedHashMap<String, ArrayList<String>> result = (LinkedHashMap<String, ArrayList<String>>) msg.obj;
                            // The map is flattened into two parallel lists in insertion order,
                            // e.g. {"/a": ["/a/x", "/a/y"], "/b": []} becomes items [/a, /a/x,
                            // /a/y, /b] with marks [1, 0, 0, 1].
                            Iterator<String> iterator = result.keySet().iterator();
                            ArrayList<String> selectItems = new ArrayList<>();
                            ArrayList<Integer> selectMods = new ArrayList<>();
                            // folders are marked with 1, their files with 0
                            while (iterator.hasNext()) {
                                String folderPath = iterator.next();
                                ArrayList<String> files = result.get(folderPath);
                                selectItems.add(folderPath);
                                selectMods.add(1);
                                for (String filePath : files) {
                                    selectItems.add(filePath);
                                    selectMods.add(0);
                                }
                            }
                            intent.putExtra(StringDecoder.decode("", ""), selectItems);
                            intent.putExtra(StringDecoder.decode("", ""), selectMods);
                            // Request code 1 brings FileSelectActivity's chosen path back to
                            // onActivityResult case 1.
                            startActivityForResult(intent, 1);
                            // This break leaves the switch case, so showLocalBackupFiles runs only
                            // for the overflow result.
                            break;
                        }
                        showLocalBackupFiles();
                    }
                    break;
                // Closes the scan dialog and reports that external storage is not mounted.
                case 5:
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    MessageHelper.show2(new WeakReference<>(BackupActivity.this), getString(R.string.sd_unmount), StringDecoder.decode("", ""));
                    break;
                // Scan progress: msg.obj is the path being scanned, shown together with the
                // running file count while the scan dialog is still up.
                case 6:
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        updateLoadingMessage(msg.obj.toString());
                    }
                    break;
                // Adds arg1 to the running file count; the new total appears with the next what=6
                // progress message.
                case 7:
                    selectedFileCount = selectedFileCount + msg.arg1;
                    break;
                // Posted by loadBackupFilePath: a null path means no latest backup was found, so a
                // full scan starts; otherwise the user is asked how to restore that file.
                case MSG_LOCAL_FILE_SELECTED:
                    if (fileListDialog != null && fileListDialog.isShowing()) {
                        fileListDialog.dismiss();
                        String filePath = msg.getData().getString(StringDecoder.decode("", ""));
                        if (filePath == null) {
                            loadLocalBackupFiles();
                        } else {
                            showLocalRestoreOptions(filePath);
                        }
                    }
                    break;
                // Posted by backupToGoogleDrive: 1 uploaded, 2 unknown backup failure, 3
                // recoverable auth error, 5 upload returned null, 7 other failure, 8/9/11 local
                // backup failures, and 403 when the error text held the quota marker.
                case MSG_GOOGLE_DRIVE_BACKUP_DONE:
                    dismissProgressDialog();
                    switch (msg.arg1) {
                        case 1:
                            EventLogger.logEventWithPackage(BackupActivity.this, adTag, StringDecoder.decode("", ""), StringDecoder.decode("", ""), null);
                            MessageHelper.show2(new WeakReference<>(BackupActivity.this), getString(R.string.backup_google_drive_success), StringDecoder.decode("", ""));
                            break;
                        case 2:
                            EventLogger.logEventWithPackage(BackupActivity.this, adTag, StringDecoder.decode("", ""), StringDecoder.decode("", ""), null);
                            showUnknownBackupError(1200);
                            break;
                        case 3:
                            EventLogger.logEventWithPackage(BackupActivity.this, adTag, StringDecoder.decode("", ""), StringDecoder.decode("", ""), null);
                            try {
                                // On a recoverable auth error the sign-in flow is started again;
                                // msg.obj holds the exception's intent but this branch does not
                                // use it.
                                AccountStore.signIn(BackupActivity.this);
                            } catch (ActivityNotFoundException e) {
                                EventLogger.logError(BackupActivity.this, StringDecoder.decode("", ""), 4, e, "");
                                e.printStackTrace();
                                showUnknownBackupError(1209);
                            }
                            break;
                        case 5:
                            EventLogger.logEventWithPackage(BackupActivity.this, adTag, StringDecoder.decode("", ""), StringDecoder.decode("", ""), null);
                            showNetworkBackupError(1213);
                            break;
                        case 7:
                            EventLogger.logEventWithPackage(BackupActivity.this, adTag, StringDecoder.decode("", ""), StringDecoder.decode("", ""), null);
                            showNetworkBackupError(1213);
                            break;
                        case 8:
                            EventLogger.logEventWithPackage(BackupActivity.this, adTag, StringDecoder.decode("", ""), StringDecoder.decode("", ""), null);
                            showBackupNoSpaceError(1202);
                            break;
                        case 9:
                            EventLogger.logEventWithPackage(BackupActivity.this, adTag, StringDecoder.decode("", ""), StringDecoder.decode("", ""), null);
                            showRestartPhoneError(1205);
                            break;
                        case 11:
                            EventLogger.logEventWithPackage(BackupActivity.this, adTag, StringDecoder.decode("", ""), StringDecoder.decode("", ""), null);
                            showRestartPhoneError(1206);
                            break;
                        case 403:
                            EventLogger.logEventWithPackage(BackupActivity.this, adTag, StringDecoder.decode("", ""), StringDecoder.decode("", ""), null);
                            showNoSpaceError(403, 1204);
                            break;
                    }
                    break;
                // Posted by loadGoogleDriveBackups: 1 with the sorted ShowFile list in msg.obj, 3
                // recoverable auth error, 4 no described files found, 5 a listing page returned
                // null, 7 an exception.
                case MSG_GOOGLE_DRIVE_LIST_LOADED:
                    dismissProgressDialog();
                    switch (msg.arg1) {
                        case 1:
                            showGoogleDriveBackupInfo((ArrayList<ShowFile>) msg.obj);
                            break;
                        case 3:
                            try {
                                AccountStore.signIn(BackupActivity.this);
                            } catch (ActivityNotFoundException e) {
                                EventLogger.logError(BackupActivity.this, StringDecoder.decode("", ""), 5, e, "");
                                e.printStackTrace();
                                showUnknownRestoreError(209);
                            }
                            break;
                        case 4:
                            showNoBackupFileError(2210);
                            break;
                        case 5:
                            showNetworkRestoreError(false, 2213);
                            break;
                        case 7:
                            showNetworkRestoreError(false, 2214);
                            break;
                    }
                    break;
                // Posted by restoreFromGoogleDrive (1 on success) and by
                // restoreFromGoogleDriveData (13 on success, 14 when the download or restore could
                // not finish); both success codes show the same note and call finishRestore.
                case MSG_GOOGLE_DRIVE_RESTORE_DONE:
                    dismissProgressDialog();
                    switch (msg.arg1) {
                        case 1:
                            EventLogger.logEventWithPackage(BackupActivity.this, adTag, StringDecoder.decode("", ""), StringDecoder.decode("", ""), null);
                            MessageHelper.show2(new WeakReference<>(BackupActivity.this), getString(R.string.restore_success, StringDecoder.decode("", "")), StringDecoder.decode("", ""));
                            finishRestore();
                            break;
                        case 2:
                            EventLogger.logEventWithPackage(BackupActivity.this, adTag, StringDecoder.decode("", ""), StringDecoder.decode("", ""), null);
                            showUnknownRestoreError(200);
                            break;
                        case 3:
                            EventLogger.logEventWithPackage(BackupActivity.this, adTag, StringDecoder.decode("", ""), StringDecoder.decode("", ""), null);
                            try {
                                AccountStore.signIn(BackupActivity.this);
                            } catch (ActivityNotFoundException e) {
                                EventLogger.logError(BackupActivity.this, StringDecoder.decode("", ""), 6, e, "");
                                e.printStackTrace();
                                showUnknownRestoreError(209);
                            }
                            break;
                        case 5:
                            EventLogger.logEventWithPackage(BackupActivity.this, adTag, StringDecoder.decode("", ""), StringDecoder.decode("", ""), null);
                            showNetworkRestoreError(false, 2213);
                            break;
                        case 6:
                            EventLogger.logEventWithPackage(BackupActivity.this, adTag, StringDecoder.decode("", ""), StringDecoder.decode("", ""), null);
                            showCannotRestoreError(BackupActivity.this, 211);
                            break;
                        case 7:
                            EventLogger.logEventWithPackage(BackupActivity.this, adTag, StringDecoder.decode("", ""), "", null);
                            showNetworkRestoreError(false, 2214);
                            break;
                        case 8:
                            EventLogger.logEventWithPackage(BackupActivity.this, adTag, StringDecoder.decode("", ""), StringDecoder.decode("", ""), null);
                            showRestoreNoSpaceError(2204);
                            break;
                        case 9:
                            EventLogger.logEventWithPackage(BackupActivity.this, adTag, StringDecoder.decode("", ""), StringDecoder.decode("", ""), null);
                            showRestoreReadOnlyError(2205);
                            break;
                        case 11:
                            EventLogger.logEventWithPackage(BackupActivity.this, adTag, StringDecoder.decode("", ""), StringDecoder.decode("", ""), null);
                            showRestartPhoneError(2206);
                            break;
                        case 13:
                            EventLogger.logEventWithPackage(BackupActivity.this, adTag, StringDecoder.decode("", ""), StringDecoder.decode("", ""), null);
                            MessageHelper.show2(new WeakReference<>(BackupActivity.this), getString(R.string.restore_success, StringDecoder.decode("", "")), StringDecoder.decode("", ""));
                            finishRestore();
                            break;
                        case 14:
                            EventLogger.logEventWithPackage(BackupActivity.this, adTag, StringDecoder.decode("", ""), StringDecoder.decode("", ""), null);
                            // true makes the dialog's retry re-run restoreFromGoogleDriveData
                            // instead of reopening the restore chooser.
                            showNetworkRestoreError(true, 2200);
                            break;
                        case 15:
                            EventLogger.logEventWithPackage(BackupActivity.this, adTag, StringDecoder.decode("", ""), StringDecoder.decode("", ""), null);
                            showWrongFileTypeError(false, 216);
                            break;
                        default:
                            break;
                    }
                    break;
                // Posted by loginToGoogleDrive; handled only while progressDialog is still
                // showing, so a late result after another job replaced or closed the dialog is
                // ignored.
                case MSG_GOOGLE_DRIVE_LOGIN_DONE:
                    if (progressDialog != null && progressDialog.isShowing()) {
                        try {
                            progressDialog.dismiss();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                            EventLogger.logError(BackupActivity.this, StringDecoder.decode("", ""), 7, e, "");
                        }
                        switch (msg.arg1) {
                            case 1:
                                // After a successful login, restore mode lists the Drive backups
                                // and backup mode either warns about an existing backup or uploads
                                // straight away.
                                switch (currentMode) {
                                    case 1:
                                        loadGoogleDriveBackups();
                                        break;
                                    case 2:
                                        // an existing backup was found on Google Drive
                                        if (msg.obj != null && msg.arg2 == 12)
                                            showOverwriteWarning();
                                        else
                                            backupToGoogleDrive();
                                        break;
                                }
                                break;
                            case 3:
                                try {
                                    AccountStore.signIn(BackupActivity.this);
                                } catch (ActivityNotFoundException e) {
                                    EventLogger.logError(BackupActivity.this, StringDecoder.decode("", ""), 8, e, "");
                                    e.printStackTrace();
                                    // When the sign-in screen cannot be launched, the error dialog
                                    // matches the mode: restore shows code 2209 (209 plus 2000),
                                    // backup shows 1209.
                                    switch (currentMode) {
                                        case 1:
                                            showUnknownRestoreError(209);
                                            break;
                                        case 2:
                                            showUnknownBackupError(1209);
                                            break;
                                    }
                                }
                                break;
                            case 5:
                                switch (currentMode) {
                                    case 1:
                                        showNetworkRestoreError(false, 2213);
                                        break;
                                    case 2:
                                        showNetworkBackupError(1213);
                                        break;
                                }
                                break;
                            case 7:
                                switch (currentMode) {
                                    case 1:
                                        showNetworkRestoreError(false, 2214);
                                        break;
                                    case 2:
                                        showNetworkBackupError(1214);
                                        break;
                                }
                                break;
                        }
                    }
                    break;
                // Clears the inherited adPending flag and rebuilds the list rows.
                case 19:
                    adPending = false;
                    refreshBackupItems();
                    break;
                // Sent by sendLogEmail after the fresh backup was copied into the log folder; the
                // feedback dialog then mails the typed text through FeedbackMailer.
                case MSG_SEND_LOG_DONE:
                    dismissProgressDialog();
                    new FeedbackDialog(new FeedbackDialog.FeedbackListener() {
                        @Override
                        public void onFeedbackSubmitted(String feedback) {
                            FeedbackMailer.sendFeedbackMail(BackupActivity.this, StringDecoder.decode("", ""), feedback);
                            EventLogger.logEventWithPackage(BackupActivity.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""), adTag, null);
                        }

                        @Override
                        public void onCancel() {
                        }
                    }).showFeedbackDialog(BackupActivity.this);
                    break;
                default:
                    break;
            }
        }
    };

    private final int PERMISSION_REQUEST_BACKUP = 1;
    private final int PERMISSION_REQUEST_RESTORE = 2;

    /**
     * Must run after findViews, because it attaches the adapter to listView; the adapter keeps the
     * same items list that refreshBackupItems later fills.
     */
    public void initAdapter() {
        storageConfig = PeriodPrefs.databaseUtils;
        dateFormatter = PeriodPrefs.periodCalculator;

        items = new ArrayList<>();
        adapter = new SettingListAdapter(this, items);
        listView.setAdapter(adapter);
    }

    public void setupListView() {
        // Sets the toolbar title and makes this activity the row click listener.
        setToolbarTitle(getString(R.string.set_backup));
        listView.setOnItemClickListener(this);
    }

    /**
     * access permission check (android sdk over 23)
     *
     * @param type 1 - google drive backup, 2 - google drive restore
     * @return true - need request permission
     */
    public boolean requestStoragePermission(int type) {
        // The runtime storage permission is requested only on API 23 through 29; on API 30 and
        // above, or when already granted, it returns false and the caller continues at once. The
        // type doubles as the request code, so an API 28 restore without the grant requests with
        // code 2 and resumes in onRequestPermissionsResult case 2.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.R && ContextCompat.checkSelfPermission(this, StringDecoder.decode("", "")) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{StringDecoder.decode("", "")}, type);
            return true;
        }
        return false;
    }

    public void findViews() {
        listView = (ListView) findViewById(R.id.setting_list);
    }

    @Override
    public void setupContent() {
        // adTag is the label passed to most EventLogger calls in this class.
        adTag = StringDecoder.decode("", "");
    }

    /**
     * Every result first goes to AccountStore.handleActivityResult so a sign-in screen can report
     * back; then, for RESULT_OK only, the request code picks the flow: 0 folder picker, 1
     * FileSelectActivity, 2 finish, 4 document picker, 6 GoogleDriveFileActivity. The list is
     * rebuilt last because a sign-in changes whether the reminder row appears.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AccountStore.handleActivityResult(this, requestCode, resultCode, data, new AccountStore.AccountListener() {
            @Override
            public void onFailure(String error) {
                // A failure whose text equals one fixed decoded value is ignored; any other
                // failure shows an error for the current mode, with restore showing 2209 (209 plus
                // 2000) and backup showing 209.
                if (error.equals(StringDecoder.decode("", "")))
                    return;
                // login failed
                switch (currentMode) {
                    case 1:
                        showUnknownRestoreError(209);
                        break;
                    case 2:
                        showUnknownBackupError(209);
                        break;
                }
            }

            @Override
            public void onSuccess() {
                // login success
                switch (currentMode) {
                    // A successful sign-in continues into loginToGoogleDrive, with true in backup
                    // mode so an existing Drive backup can be detected first.
                    case 1:
                        loginToGoogleDrive(false);
                        break;
                    case 2:
                        loginToGoogleDrive(true);
                        break;
                }
            }
        });

        // Canceled pickers skip this switch and only refresh the list.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0: {
                    // Folder chosen in FolderSelectActivity: the backup starts there only when the
                    // folder is writable; otherwise code 1112 is shown, whose OK backs up to the
                    // default folder instead.
                    final String path = data.getStringExtra(StringDecoder.decode("", ""));
                    File selectedFolder = new File(path);
                    if (selectedFolder.canWrite()) {
                        backupToSdcardPath(path);
                    } else {
                        showReadOnlyStorageError(1112);
                    }
                    break;
                }
                case 1: {
                    String filePath = data.getStringExtra(StringDecoder.decode("", ""));
                    // A path equal to one fixed decoded value is not restored and the screen
                    // finishes instead; any other path is restored as a file.
                    if (!filePath.equals(StringDecoder.decode("", ""))) {
                        EventLogger.logEventWithPackage(BackupActivity.this, adTag, StringDecoder.decode("", ""), StringDecoder.decode("", ""), null);
                        restoreData(filePath, null, false);
                    } else {
                        finishRestore();
                    }
                    break;
                }
                case 2:
                    finishRestore();
                    break;
                case 4:
                    // The picker may return no data; nothing happens then.
                    if (data == null || data.getData() == null)
                        break;
                    try {
                        final Uri uri = data.getData();
                        // File-style uris are turned into a File and must end with the expected
                        // suffix, otherwise the wrong-type dialog shows 2516 (516 plus 2000); uris
                        // with the other prefix are read through the content resolver. Both routes
                        // ask before overwriting data.
                        if (uri.toString().startsWith(StringDecoder.decode("", ""))) {
                            // new File(URI) accepts only an absolute hierarchical file-scheme uri
                            // and throws IllegalArgumentException otherwise, which the outer catch
                            // turns into the wrong-file-type dialog.
                            File file = new File(new URI(data.getData().toString()));
                            if (file.getName().endsWith(StringDecoder.decode("", ""))) {
                                try {
                                    final String path = file.getAbsolutePath();
                                    AlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
                                    builder.setTitle(getString(R.string.tip));
                                    builder.setMessage(getString(R.string.is_cover_data_tip));
                                    builder.setPositiveButton(getString(R.string.restore), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            EventLogger.logEventWithPackage(BackupActivity.this, adTag, StringDecoder.decode("", ""), StringDecoder.decode("", ""), null);
                                            restoreData(path, null, false);
                                            dialog.dismiss();
                                        }
                                    });
                                    builder.setNegativeButton(getString(R.string.cancel), null);
                                    builder.create();
                                    builder.show();
                                } catch (Exception e) {
                                    EventLogger.logError(this, StringDecoder.decode("", ""), 10, e, "");
                                    e.printStackTrace();
                                }
                            } else {
                                showWrongFileTypeError(true, 516);
                            }
                        } else if (uri.toString().startsWith(StringDecoder.decode("", ""))) {
                            try {
                                AlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
                                builder.setTitle(getString(R.string.tip));
                                builder.setMessage(getString(R.string.is_cover_data_tip));
                                builder.setPositiveButton(getString(R.string.restore), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        EventLogger.logEventWithPackage(BackupActivity.this, adTag, StringDecoder.decode("", ""), StringDecoder.decode("", ""), null);
                                        restoreData(null, uri, true);
                                        dialog.dismiss();
                                    }
                                });
                                builder.setNegativeButton(getString(R.string.cancel), null);
                                builder.create();
                                builder.show();
                            } catch (Exception e) {
                                EventLogger.logError(this, StringDecoder.decode("", ""), 11, e, "");
                                e.printStackTrace();
                            }
                        }
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        EventLogger.logError(this, StringDecoder.decode("", ""), 13, e, "");
                        e.printStackTrace();
                        showWrongFileTypeError(true, 516);
                    }
                    break;
                case 6:
                    // GoogleDriveFileActivity returns two string extras, read here as the file id
                    // and the revision id; the restore starts only when both are present.
                    if (data.getExtras().getString(StringDecoder.decode("", "")) != null && data.getExtras().getString(StringDecoder.decode("", "")) != null) {
                        restoreFromGoogleDrive(data.getExtras().getString(StringDecoder.decode("", "")), data.getExtras().getString(StringDecoder.decode("", "")));
                    }
                    break;
            }
        }
        refreshBackupItems();
    }

    /**
     * Views must exist before the adapter is set and the adapter before the listener; the
     * start-action extra then opens a chooser right away, with 1 for restore and 2 for backup.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.npc_setting);

        findViews();
        initAdapter();
        setupListView();
        int action = getIntent().getIntExtra(EXTRA_START_ACTION, 0);
        switch (action) {
            case 1:
                showRestoreDialog();
                break;
            case 2:
                showBackupDialog();
                break;
            default:
                break;
        }
        SyncInitializer.init(this);
        ActivityStyler.apply(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ReminderItem item = items.get(position);
        int itemId = item.getId();
        if (itemId == R.string.restore) {
            showRestoreDialog();
        } else if (itemId == R.string.backup) {
            showBackupDialog();
        } else if (itemId == R.string.backup_reminder) {
            onBackupReminderClick();
        }
    }

    /**
     * Back is consumed and routed through exitToPreviousScreen so a restore started from
     * onboarding returns to NewUserActivity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitToPreviousScreen();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                exitToPreviousScreen();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Only the dialog held in the dialog field is dismissed, so it is not left attached to a
     * window that is going away.
     */
    @Override
    public void onPause() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1: // backup to google drive
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // check network first
                    if (ContentLoader.isNetworkAvailable(this)) {
                        if (!AccountStore.isGooglePlayServicesAvailable(this)) {
                            showResetForGooglePlay();
                        } else if (TextUtils.isEmpty(AccountStore.getAccountName(this))) { // not login google drive account
                            try {
                                AccountStore.signIn(this);
                            } catch (ActivityNotFoundException e) {
                                EventLogger.logError(this, StringDecoder.decode("", ""), 4, e, "");
                                e.printStackTrace();
                                showUnknownBackupError(1209);
                            }
                        } else {
                            backupToGoogleDrive();
                        }
                    } else {
                        showNetworkBackupError(1213);
                    }
                }
                break;
            case 2: // restore from google drive
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // check network first
                    if (ContentLoader.isNetworkAvailable(this)) {
                        if (!AccountStore.isGooglePlayServicesAvailable(this)) {
                            showResetForGooglePlay();
                        } else if (TextUtils.isEmpty(AccountStore.getAccountName(this))) { // not login google drive account
                            try {
                                AccountStore.signIn(this);
                            } catch (ActivityNotFoundException e) {
                                EventLogger.logError(this, StringDecoder.decode("", ""), 4, e, "");
                                e.printStackTrace();
                                // showUnknownRestoreError adds 2000, so 2209 here is displayed as
                                // 4209.
                                showUnknownRestoreError(2209);
                            }
                        } else {
                            loadGoogleDriveBackups();
                        }
                    } else {
                        showNetworkRestoreError(false, 2213);
                    }
                }
                break;
        }
    }

    /**
     * The list is rebuilt on every resume so the reminder row reflects the current account and
     * reminder setting.
     */
    @Override
    public void onResume() {
        refreshBackupItems();
        super.onResume();
    }

    /**
     * Backup and restore rows share the same drawable.
     */
    private int getBackupIconRes() {
        return R.drawable.npc_icon_setting_backup;
    }

    private int getRestoreIconRes() {
        return R.drawable.npc_icon_setting_backup;
    }

    /**
     * Builds "<count><one or many><separator><path>"; the plural piece is chosen when count is
     * above 1, and paths longer than 20 characters are cut to a prefix plus their last 20
     * characters, so a 35-character path shows only its final 20.
     */
    private void updateLoadingMessage(String apkPath) {
        StringBuffer message = new StringBuffer();
        message.append(selectedFileCount);
        if (selectedFileCount > 1) {
            message.append(StringDecoder.decode("", ""));
        } else {
            message.append(StringDecoder.decode("", ""));
        }
        message.append(StringDecoder.decode("", ""));
        if (apkPath.length() > 20) {
            message.append(StringDecoder.decode("", ""));
            message.append(apkPath.substring(apkPath.length() - 20));
        } else {
            message.append(apkPath);
        }
        loadingDialog.setMessage(message.toString());
    }

    /**
     * Starts a full external-storage scan with a fresh loading dialog and a count reset to 0; the
     * handler and the value 5 are passed into the scan, and the finished map comes back as
     * MSG_FILE_LIST_LOADED with arg1 0.
     */
    private void loadLocalBackupFiles() {
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage(getString(R.string.loding));
        loadingDialog.show();

        selectedFileCount = 0;

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    LinkedHashMap<String, ArrayList<String>> result = CacheStore.getStorage().scanExternalStorage(BackupActivity.this, handler, 5);
                    Message msg = Message.obtain();
                    msg.what = MSG_FILE_LIST_LOADED;
                    msg.arg1 = 0;
                    msg.obj = result;
                    handler.sendMessage(msg);
                } catch (StackOverflowError e) {
                    EventLogger.logError(BackupActivity.this, StringDecoder.decode("", ""), 15, e, "");
                    e.printStackTrace();
                    Message msg = Message.obtain();
                    msg.what = MSG_FILE_LIST_LOADED;
                    msg.arg1 = 1;
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * Shows the error code plus 2000 (516 becomes 2516). With showReselect the positive button
     * reopens the document picker under request code 4, so the user can choose another file;
     * otherwise only OK is offered.
     */
    private void showWrongFileTypeError(final boolean showReselect, int errorCode) {
        try {
            EventLogger.logEventWithPackage(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""), adTag, null);
            AlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
            builder.setTitle(getString(R.string.tip));
            String tipCode = StringDecoder.decode("", "") + getString(R.string.error_code) + StringDecoder.decode("", "") + (errorCode + 2000) + StringDecoder.decode("", "");
            builder.setMessage(Html.fromHtml(getString(R.string.wrong_file_type_tip, getString(R.string.pc_name)) + tipCode));
            if (showReselect) {
                builder.setPositiveButton(getString(R.string.reselect), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(StringDecoder.decode("", ""));
                        intent.setType(StringDecoder.decode("", ""));
                        BackupActivity.this.startActivityForResult(intent, 4);
                    }
                });
                builder.setNegativeButton(getString(R.string.cancel), null);
            } else {
                builder.setPositiveButton(getString(R.string.ok), null);
            }
            builder.create();
            builder.show();
            EventLogger.logEventWithPackage(this, StringDecoder.decode("", ""), "" + errorCode, "", null);
            ErrorReporter.getInstance().appendToLog(this, "" + errorCode);
        } catch (Exception e) {
            EventLogger.logError(this, StringDecoder.decode("", ""), 9, e, "");
            e.printStackTrace();
        }
    }

    /**
     * The OK button does not just close the dialog: it starts a backup into the default backup
     * folder via backupToSdcard(true).
     */
    private void showReadOnlyStorageError(int errorCode) {
        try {
            AlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
            builder.setTitle(getString(R.string.tip));
            String tipCode = StringDecoder.decode("", "") + getString(R.string.error_code) + StringDecoder.decode("", "") + errorCode + StringDecoder.decode("", "");
            builder.setMessage(Html.fromHtml(getString(R.string.read_onlt_tip) + tipCode));
            builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    backupToSdcard(true);
                }
            });

            builder.create();
            builder.show();
            EventLogger.logEventWithPackage(this, StringDecoder.decode("", ""), "" + errorCode, "", null);
            ErrorReporter.getInstance().appendToLog(this, "" + errorCode);
        } catch (WindowManager.BadTokenException e) {
            EventLogger.logError(this, StringDecoder.decode("", ""), 64, e, "");
            e.printStackTrace();
        }
    }

    /**
     * Backs up into the default backup folder. backupToDirectory returns either one of four fixed
     * marker strings or the written path: the markers map to arg1 8, 11, 9 (with the string in
     * msg.obj) and 2, and any other string counts as success with the path in msg.obj and isFromUI
     * in the message bundle.
     */
    private void backupToSdcard(final boolean isFromUI) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.backup_to_sdcard));
        progressDialog.setCancelable(false);
        progressDialog.show();
        EventLogger.logEventWithPackage(this, adTag, StringDecoder.decode("", ""), StringDecoder.decode("", ""), null);
        new Thread(new Runnable() {
            @Override
            public void run() {
                EventLogger.logEventWithPackage(BackupActivity.this, adTag, StringDecoder.decode("", ""), StringDecoder.decode("", ""), null);
                BackupManager backupManager = new BackupManager();
                String result = backupManager.backupToDirectory(BackupActivity.this, this, dateFormatter, storageConfig, CacheStore.getStorage().getBackupDir(BackupActivity.this), true);
                Message msg = Message.obtain();
                msg.what = MSG_SDCARD_BACKUP_DONE;
                if (result.equals(StringDecoder.decode("", ""))) {
                    msg.arg1 = 8;
                } else if (result.equals(StringDecoder.decode("", ""))) {
                    msg.arg1 = 11;
                } else if (result.equals(StringDecoder.decode("", ""))) {
                    msg.arg1 = 9;
                    msg.obj = result;
                } else if (result.equals(StringDecoder.decode("", ""))) {
                    msg.arg1 = 2;
                } else {
                    msg.arg1 = 1;
                    msg.obj = result;
                    Bundle bundle = new Bundle();
                    bundle.putBoolean(StringDecoder.decode("", ""), isFromUI);
                    msg.setData(bundle);
                }
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Writes a backup into the default backup folder, then the handler hands the file to a send
     * intent. msg.obj is always the result string; on success arg2 0 marks the mail choice and 1
     * the cloud choice, which decides whether the handler pins the intent to a package.
     */
    private void backupToGmailOrCloud(final boolean forGmail) {
        ProgressDialog progress = new ProgressDialog(this);
        progressDialog = progress;
        if (forGmail) {
            progress.setMessage(getString(R.string.backup_to_gmail));
            EventLogger.logEventWithPackage(this, adTag, StringDecoder.decode("", ""), StringDecoder.decode("", ""), null);
        } else {
            progress.setMessage(getString(R.string.backup_to_cloud));
            EventLogger.logEventWithPackage(this, adTag, StringDecoder.decode("", ""), StringDecoder.decode("", ""), null);
        }
        progressDialog.setCancelable(false);
        progressDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                EventLogger.logEventWithPackage(BackupActivity.this, adTag, StringDecoder.decode("", ""), StringDecoder.decode("", ""), null);
                BackupManager backupManager = new BackupManager();
                String result = backupManager.backupToDirectory(BackupActivity.this, this, dateFormatter, storageConfig, CacheStore.getStorage().getBackupDir(BackupActivity.this), true);
                Message msg = Message.obtain();
                msg.obj = result;
                msg.what = MSG_GMAIL_BACKUP_DONE;
                if (result.equals(StringDecoder.decode("", ""))) {
                    msg.arg1 = 8;
                } else if (result.equals(StringDecoder.decode("", ""))) {
                    msg.arg1 = 11;
                } else if (result.equals(StringDecoder.decode("", ""))) {
                    msg.arg1 = 9;
                } else if (result.equals(StringDecoder.decode("", ""))) {
                    msg.arg1 = 2;
                } else {
                    msg.arg1 = 1;
                    if (forGmail) {
                        msg.arg2 = 0;
                    } else {
                        msg.arg2 = 1;
                    }
                }
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Same marker-to-arg1 mapping as backupToSdcard, but the backup goes to the folder picked in
     * FolderSelectActivity and no bundle is attached.
     */
    private void backupToSdcardPath(final String path) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.backup_to_sdcard));
        progressDialog.setCancelable(false);
        progressDialog.show();
        EventLogger.logEventWithPackage(this, adTag, StringDecoder.decode("", ""), StringDecoder.decode("", ""), null);
        new Thread(new Runnable() {
            @Override
            public void run() {
                EventLogger.logEventWithPackage(BackupActivity.this, adTag, StringDecoder.decode("", ""), StringDecoder.decode("", ""), null);
                BackupManager backupManager = new BackupManager();
                String result = backupManager.backupToDirectory(BackupActivity.this, this, dateFormatter, storageConfig, path, true);
                Message msg = Message.obtain();
                msg.what = MSG_SDCARD_BACKUP_DONE;
                if (result.equals(StringDecoder.decode("", ""))) {
                    msg.arg1 = 8;
                } else if (result.equals(StringDecoder.decode("", ""))) {
                    msg.arg1 = 11;
                } else if (result.equals(StringDecoder.decode("", ""))) {
                    msg.arg1 = 9;
                    msg.obj = result;
                } else if (result.equals(StringDecoder.decode("", ""))) {
                    msg.arg1 = 2;
                } else {
                    msg.arg1 = 1;
                    msg.obj = result;
                }
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * With start action 1 the activity recorded in AppState is finished, AdActivity is started and
     * this screen closes; otherwise the caller gets RESULT_OK before this screen closes.
     */
    private void finishRestore() {
        int action = getIntent().getExtras().getInt(EXTRA_START_ACTION);
        if (action == 1) {
            if (AppState.getInstance().activeActivity != null) {
                AppState.getInstance().activeActivity.finish();
            }
            startActivity(new Intent(this, AdActivity.class));
            finish();
        } else {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /**
     * The displayed code is errorCode plus 2000 (200 becomes 2200); the positive button collects
     * and sends a log, the negative one reopens the restore chooser.
     */
    private void showUnknownRestoreError(final int errorCode) {
        try {
            EventLogger.logEventWithPackage(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""), adTag, null);
            AlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
            builder.setTitle(getString(R.string.tip));
            String tipCode = StringDecoder.decode("", "") + getString(R.string.error_code) + StringDecoder.decode("", "") + (errorCode + 2000) + StringDecoder.decode("", "");
            builder.setMessage(Html.fromHtml(getString(R.string.unknown_error_restore_tip) + tipCode));
            builder.setPositiveButton(getString(R.string.send_us_log), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    sendLogEmail();
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton(getString(R.string.retry), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    showRestoreDialog();
                    dialog.dismiss();
                }
            });
            builder.create();
            builder.show();
            EventLogger.logEventWithPackage(this, StringDecoder.decode("", ""), "" + errorCode, "", null);
            ErrorReporter.getInstance().appendToLog(this, "" + errorCode);
        } catch (WindowManager.BadTokenException e) {
            EventLogger.logError(this, StringDecoder.decode("", ""), 59, e, "");
            e.printStackTrace();
        }
    }

    /**
     * The code is shown as given, with no 2000 offset.
     */
    private void showRestoreReadOnlyError(int errorCode) {
        try {
            EventLogger.logEventWithPackage(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""), adTag, null);
            AlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
            builder.setTitle(getString(R.string.tip));
            String tipCode = StringDecoder.decode("", "") + getString(R.string.error_code) + StringDecoder.decode("", "") + errorCode + StringDecoder.decode("", "");
            builder.setMessage(Html.fromHtml(getString(R.string.restore_read_only_error) + tipCode));
            builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create();
            builder.show();
            EventLogger.logEventWithPackage(this, StringDecoder.decode("", ""), "" + errorCode, "", null);
            ErrorReporter.getInstance().appendToLog(this, "" + errorCode);
        } catch (WindowManager.BadTokenException e) {
            EventLogger.logError(this, StringDecoder.decode("", ""), 66, e, "");
            e.printStackTrace();
        }
    }

    /**
     * Restores from a file path or, when isContentData is set, from a content uri.
     */
    private void restoreData(final String path, final Uri uri, final boolean isContentData) {
        // Before any data is overwritten, a backup of the current data is written to the default
        // folder (last flag false); when BackupManager accepts that result its path goes to
        // saveDebugLog. The chosen source is then restored either from a content-resolver stream
        // or from a file path, and the restorer result is mapped to the arg1 values the handler
        // expects.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.restore_data));
        progressDialog.setCancelable(false);
        progressDialog.show();

        new Thread(new Runnable() {
            @Override
            public void run() {
                EventLogger.logEventWithPackage(BackupActivity.this, adTag, StringDecoder.decode("", ""), StringDecoder.decode("", ""), null);
                BackupManager backupManager = new BackupManager();
                String backupPath = backupManager.backupToDirectory(BackupActivity.this, this, PeriodPrefs.periodCalculator, PeriodPrefs.databaseUtils, CacheStore.getStorage().getBackupDir(BackupActivity.this), false);
                if (backupManager.isValidResult(backupPath)) {
                    CacheStore.getStorage().saveDebugLog(BackupActivity.this, backupPath);
                }

                Message msg = Message.obtain();
                BackupRestorer restore = new BackupRestorer();
                if (isContentData) {
                    ContentResolver cr = getContentResolver();
                    InputStream is = null;
                    try {
                        is = cr.openInputStream(uri);
                        // Restorer result 0 becomes success with an empty name; 1, 2, 3, 4 and 5
                        // map to 6, 15, 9, 8 and 11, and anything else to 2. A missing or
                        // forbidden uri also ends as 2.
                        int result = restore.restoreFromStream(BackupActivity.this, this, PeriodPrefs.databaseUtils, is, false);
                        switch (result) {
                            case 0:
                                msg.arg1 = 1;
                                msg.obj = "";
                                break;
                            case 1:
                                msg.arg1 = 6;
                                break;
                            case 2:
                                msg.arg1 = 15;
                                break;
                            case 3:
                                msg.arg1 = 9;
                                break;
                            case 4:
                                msg.arg1 = 8;
                                break;
                            case 5:
                                msg.arg1 = 11;
                                break;
                            default:
                                msg.arg1 = 2;
                                break;
                        }
                    } catch (FileNotFoundException e) {
                        msg.arg1 = 2;
                        EventLogger.logError(BackupActivity.this, StringDecoder.decode("", ""), 51, e, "");
                        e.printStackTrace();
                    } catch (SecurityException e) {
                        msg.arg1 = 2;
                        EventLogger.logError(BackupActivity.this, StringDecoder.decode("", ""), 52, e, "");
                        e.printStackTrace();
                    } finally {
                        // The stream is closed here whether the restore succeeded or threw.
                        if (is != null) {
                            try {
                                is.close();
                            } catch (IOException e) {
                                EventLogger.logError(BackupActivity.this, StringDecoder.decode("", ""), 53, e, "");
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    int result = restore.restoreBackup(BackupActivity.this, this, storageConfig, path);
                    switch (result) {
                        case 0:
                            msg.arg1 = 1;
                            // The success text uses only the part of the path after the last
                            // separator.
                            msg.obj = path.substring(path.lastIndexOf(StringDecoder.decode("", "")) + 1);
                            break;
                        case 1:
                            msg.arg1 = 6;
                            break;
                        case 2:
                            msg.arg1 = 15;
                            break;
                        case 3:
                            msg.arg1 = 9;
                            break;
                        case 4:
                            msg.arg1 = 8;
                            break;
                        case 5:
                            msg.arg1 = 11;
                            break;
                        default:
                            msg.arg1 = 2;
                            break;
                    }
                }
                msg.what = MSG_LOCAL_RESTORE_DONE;
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Free space is read from external storage when its state equals one fixed decoded value,
     * otherwise from the cache folder, and it fills the message together with the number 6;
     * newlines are replaced before Html.fromHtml, which would otherwise drop them.
     */
    private void showBackupNoSpaceError(int errorCode) {
        try {
            AlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
            builder.setTitle(getString(R.string.tip));
            SystemInfo sysInfo = new SystemInfo();
            Float freeSD = Environment.getExternalStorageState().equals(StringDecoder.decode("", ""))
                    ? Float.valueOf(sysInfo.getFreeSpace(Environment.getExternalStorageDirectory().getPath()))
                    : Float.valueOf(sysInfo.getFreeSpace(getCacheDir().getAbsolutePath()));

            String tipCode = StringDecoder.decode("", "") + getString(R.string.error_code) + StringDecoder.decode("", "") + errorCode + StringDecoder.decode("", "");
            builder.setMessage(Html.fromHtml((getString(R.string.no_space_error, freeSD, Integer.valueOf(6)) + tipCode).replace("\n", StringDecoder.decode("", ""))));

            builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            builder.create();
            builder.show();
            EventLogger.logEventWithPackage(this, StringDecoder.decode("", ""), "" + errorCode, "", null);
            ErrorReporter.getInstance().appendToLog(this, "" + errorCode);
        } catch (WindowManager.BadTokenException e) {
            EventLogger.logError(this, StringDecoder.decode("", ""), 65, e, "");
            e.printStackTrace();
        }
    }

    /**
     * Same free-space lookup as the backup variant, with the restore wording; the code is shown as
     * given.
     */
    private void showRestoreNoSpaceError(int errorCode) {
        try {
            EventLogger.logEventWithPackage(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""), adTag, null);
            AlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
            builder.setTitle(getString(R.string.tip));
            SystemInfo sysInfo = new SystemInfo();
            Float freeSD = Environment.getExternalStorageState().equals(StringDecoder.decode("", ""))
                    ? Float.valueOf(sysInfo.getFreeSpace(Environment.getExternalStorageDirectory().getPath()))
                    : Float.valueOf(sysInfo.getFreeSpace(getCacheDir().getAbsolutePath()));
            String tipCode = StringDecoder.decode("", "") + getString(R.string.error_code) + StringDecoder.decode("", "") + errorCode + StringDecoder.decode("", "");
            builder.setMessage(Html.fromHtml((getString(R.string.restore_no_space_error, freeSD, Integer.valueOf(6)) + tipCode).replace("\n", StringDecoder.decode("", ""))));
            builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create();
            builder.show();
            EventLogger.logEventWithPackage(this, StringDecoder.decode("", ""), "" + errorCode, "", null);
            ErrorReporter.getInstance().appendToLog(this, "" + errorCode);
        } catch (WindowManager.BadTokenException e) {
            EventLogger.logError(this, StringDecoder.decode("", ""), 67, e, "");
            e.printStackTrace();
        }
    }

    /**
     * The dialog is built on the passed context; the code is shown plus 2000 (111 becomes 2111).
     * Update opens a store intent and, when no app can take it, a view intent instead.
     */
    private void showCannotRestoreError(Context c, int errorCode) {
        try {
            EventLogger.logEventWithPackage(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""), adTag, null);
            AlertDialog.Builder builder = new CustomAlertDialog.Builder(c);
            builder.setTitle(getString(R.string.tip));
            String tipCode = StringDecoder.decode("", "") + getString(R.string.error_code) + StringDecoder.decode("", "") + (errorCode + 2000) + StringDecoder.decode("", "");
            builder.setMessage(Html.fromHtml((getString(R.string.cannt_restore_tip) + tipCode).replace("\n", StringDecoder.decode("", ""))));
            builder.setPositiveButton(getString(R.string.update), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        Intent marketIntent = IntentFactory.buildStoreIntent(BackupActivity.this, StringDecoder.decode("", ""));
                        BackupActivity.this.startActivity(marketIntent);
                    } catch (ActivityNotFoundException e) {
                        EventLogger.logError(BackupActivity.this, StringDecoder.decode("", ""), 54, e, "");
                        Intent marketIntent = IntentFactory.buildViewIntent(BackupActivity.this, StringDecoder.decode("", ""));
                        BackupActivity.this.startActivity(marketIntent);
                    }
                }
            });

            builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create();
            builder.show();
        } catch (WindowManager.BadTokenException e) {
            EventLogger.logError(this, StringDecoder.decode("", ""), 55, e, "");
            e.printStackTrace();
        }
    }

    /**
     * Code shown as given; the positive button reopens the restore chooser so another source can
     * be picked.
     */
    private void showNoBackupFileError(int errorCode) {
        try {
            AlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
            builder.setTitle(getString(R.string.tip));
            String tipCode = StringDecoder.decode("", "") + getString(R.string.error_code) + StringDecoder.decode("", "") + errorCode + StringDecoder.decode("", "");
            builder.setMessage(Html.fromHtml(getString(R.string.no_backup_file_tip) + tipCode));

            builder.setPositiveButton(getString(R.string.restore), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    showRestoreDialog();
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create();
            builder.show();
            EventLogger.logEventWithPackage(this, StringDecoder.decode("", ""), "" + errorCode, "", null);
            ErrorReporter.getInstance().appendToLog(this, "" + errorCode);
        } catch (WindowManager.BadTokenException e) {
            EventLogger.logError(this, StringDecoder.decode("", ""), 57, e, "");
            e.printStackTrace();
        }
    }

    /**
     * When the screen was started with action 1, back leads to NewUserActivity with a true flag
     * extra; any other start just finishes.
     */
    private void exitToPreviousScreen() {
        Intent extra = getIntent();
        int startMode = 0;
        if (extra != null) {
            startMode = extra.getExtras().getInt(EXTRA_START_ACTION, 0);
        }
        if (startMode != 1) {
            finish();
        } else {
            Intent intent = new Intent(this, NewUserActivity.class);
            intent.putExtra(StringDecoder.decode("", ""), true);
            startActivity(intent);
            finish();
        }
    }

    /**
     * OK opens a store intent for Play services and, when no app can take it, falls back to a view
     * intent.
     */
    private void showResetForGooglePlay() {
        try {
            EventLogger.logEventWithPackage(this, StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""), adTag, null);
            AlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
            builder.setTitle(getString(R.string.tip));
            builder.setMessage(getString(R.string.reset_for_google_play));
            builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        Intent marketIntent = IntentFactory.buildStoreIntent(BackupActivity.this, StringDecoder.decode("", ""));
                        startActivity(marketIntent);
                    } catch (ActivityNotFoundException e) {
                        EventLogger.logError(BackupActivity.this, StringDecoder.decode("", ""), 54, e, "");
                        Intent marketIntent = IntentFactory.buildViewIntent(BackupActivity.this, StringDecoder.decode("", ""));
                        startActivity(marketIntent);
                    }
                }
            });
            builder.setNegativeButton(getString(R.string.cancel), null);
            builder.create();
            builder.show();
        } catch (WindowManager.BadTokenException e) {
            EventLogger.logError(this, StringDecoder.decode("", ""), 73, e, "");
            e.printStackTrace();
        }
    }

    /**
     * Unlike the restore variant, no 2000 is added, so 1400 is shown as 1400; send-log and retry
     * (reopen the backup chooser) are offered.
     */
    private void showUnknownBackupError(final int errorCode) {
        try {
            AlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
            builder.setTitle(getString(R.string.tip));
            String tipCode = StringDecoder.decode("", "") + getString(R.string.error_code) + StringDecoder.decode("", "") + errorCode + StringDecoder.decode("", "");
            builder.setMessage(Html.fromHtml(getString(R.string.unknown_error_backup_tip) + tipCode));

            builder.setPositiveButton(getString(R.string.send_us_log), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    sendLogEmail();
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton(getString(R.string.retry), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    showBackupDialog();
                    dialog.dismiss();
                }
            });
            builder.create();
            builder.show();
            EventLogger.logEventWithPackage(this, StringDecoder.decode("", ""), "" + errorCode, "", null);
            ErrorReporter.getInstance().appendToLog(this, "" + errorCode);
        } catch (WindowManager.BadTokenException e) {
            EventLogger.logError(this, StringDecoder.decode("", ""), 61, e, "");
            e.printStackTrace();
        }
    }

    /**
     * Shows the default backup folder; Backup writes there with isFromUI false, and Select folder
     * opens FolderSelectActivity under request code 0, handled in onActivityResult.
     */
    private void showBackupDestinationDialog() {
        AlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
        builder.setTitle(R.string.backup_to);
        builder.setMessage(CacheStore.getStorage().getBackupDir(this));

        builder.setPositiveButton(R.string.backup, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                backupToSdcard(false);
            }
        });
        builder.setNegativeButton(R.string.select_folder, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // select path
                Intent intent = new Intent(BackupActivity.this, FolderSelectActivity.class);
                startActivityForResult(intent, 0);
            }
        });

        dialog = builder.create();
        dialog.show();
    }

    /**
     * A type of 10 picks the other provider's no-space text; the handler passes 403, which picks
     * the Google text.
     */
    private void showNoSpaceError(int type, int errorCode) {
        try {
            AlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
            builder.setTitle(getString(R.string.tip));
            String tipCode = StringDecoder.decode("", "") + getString(R.string.error_code) + StringDecoder.decode("", "") + errorCode + StringDecoder.decode("", "");
            builder.setMessage(Html.fromHtml(type == 10 ? getString(R.string.dropbox_no_space_tip) + tipCode
                    : getString(R.string.google_no_space_tip) + tipCode));

            builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create();
            builder.show();
            EventLogger.logEventWithPackage(this, StringDecoder.decode("", ""), "" + errorCode, "", null);
            ErrorReporter.getInstance().appendToLog(this, "" + errorCode);
        } catch (WindowManager.BadTokenException e) {
            EventLogger.logError(this, StringDecoder.decode("", ""), 66, e, "");
            e.printStackTrace();
        }
    }

    /**
     * Newlines are replaced before Html.fromHtml; OK retries the backup into the default backup
     * folder.
     */
    private void showBackupFailedReadOnly(int errorCode) {
        try {
            AlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
            builder.setTitle(getString(R.string.tip));
            String tipCode = StringDecoder.decode("", "") + getString(R.string.error_code) + StringDecoder.decode("", "") + errorCode + StringDecoder.decode("", "");
            builder.setMessage(Html.fromHtml((getString(R.string.backup_failed_read_only) + tipCode).replace("\n", StringDecoder.decode("", ""))));
            builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    backupToSdcard(true);
                }
            });
            builder.create();
            builder.show();
            EventLogger.logEventWithPackage(this, StringDecoder.decode("", ""), "" + errorCode, "", null);
            ErrorReporter.getInstance().appendToLog(this, "" + errorCode);
        } catch (WindowManager.BadTokenException e) {
            EventLogger.logError(this, StringDecoder.decode("", ""), 63, e, "");
            e.printStackTrace();
        }
    }

    private void showBackupReadOnlyError(int errorCode) {
        try {
            AlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
            builder.setTitle(getString(R.string.tip));
            String tipCode = StringDecoder.decode("", "") + getString(R.string.error_code) + StringDecoder.decode("", "") + errorCode + StringDecoder.decode("", "");
            builder.setMessage(Html.fromHtml(getString(R.string.read_only_error) + tipCode));
            builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create();
            builder.show();
            EventLogger.logEventWithPackage(this, StringDecoder.decode("", ""), "" + errorCode, "", null);
            ErrorReporter.getInstance().appendToLog(this, "" + errorCode);
        } catch (WindowManager.BadTokenException e) {
            EventLogger.logError(this, StringDecoder.decode("", ""), 62, e, "");
            e.printStackTrace();
        }
    }

    /**
     * Retry reopens the backup chooser rather than repeating the failed upload.
     */
    private void showNetworkBackupError(int errorCode) {
        try {
            AlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
            builder.setTitle(getString(R.string.tip));
            String tipCode = StringDecoder.decode("", "") + getString(R.string.error_code) + StringDecoder.decode("", "") + errorCode + StringDecoder.decode("", "");
            builder.setMessage(Html.fromHtml(getString(R.string.network_error_backup_tip) + tipCode));

            builder.setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    showBackupDialog();
                }
            });
            builder.setNegativeButton(getString(R.string.cancel), null);
            builder.show();
            EventLogger.logEventWithPackage(this, StringDecoder.decode("", ""), "" + errorCode, "", null);
            ErrorReporter.getInstance().appendToLog(this, "" + errorCode);
        } catch (WindowManager.BadTokenException e) {
            EventLogger.logError(this, StringDecoder.decode("", ""), 60, e, "");
            e.printStackTrace();
        }
    }

    /**
     * The positive button only closes the dialog; the negative one collects and sends a log.
     */
    private void showRestartPhoneError(int errorCode) {
        try {
            EventLogger.logEventWithPackage(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""), adTag, null);
            AlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
            builder.setTitle(getString(R.string.tip));
            String tipCode = StringDecoder.decode("", "") + getString(R.string.error_code) + StringDecoder.decode("", "") + errorCode + StringDecoder.decode("", "");
            builder.setMessage(Html.fromHtml(getString(R.string.restart_phone_tip) + tipCode));

            builder.setPositiveButton(getString(R.string.restart_phone), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            builder.setNegativeButton(getString(R.string.send_us_log), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    sendLogEmail();
                    dialog.dismiss();
                }
            });
            builder.create();
            builder.show();
            EventLogger.logEventWithPackage(this, StringDecoder.decode("", ""), "" + errorCode, "", null);
            ErrorReporter.getInstance().appendToLog(this, "" + errorCode);
        } catch (WindowManager.BadTokenException e) {
            EventLogger.logError(this, StringDecoder.decode("", ""), 67, e, "");
            e.printStackTrace();
        }
    }

    /**
     * Lists the entry names in the default backup folder; a null result from list() or an empty
     * folder shows code 2110 instead. Picking an entry restores the folder path joined with that
     * name.
     */
    private void showLocalBackupFiles() {
        try {
            AlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
            final String[] folders = new File(CacheStore.getStorage().getBackupDir(this)).list();
            if (folders == null || folders.length <= 0) {
                showNoBackupFileError(2110);
                return;
            }
            builder.setTitle("");
            builder.setItems(folders, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String path = CacheStore.getStorage().getBackupDir(BackupActivity.this) + StringDecoder.decode("", "") + folders[which];
                    restoreData(path, null, false);
                }
            });
            dialog = builder.create();
            dialog.show();
        } catch (Exception e) {
            EventLogger.logError(this, StringDecoder.decode("", ""), 14, e, "");
            e.printStackTrace();
        }
    }

    /**
     * isDrive true makes Retry download and restore the latest Drive backup; false reopens the
     * restore chooser.
     */
    private void showNetworkRestoreError(final boolean isDrive, int errorCode) {
        try {
            AlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
            builder.setTitle(getString(R.string.tip));
            String tipCode = StringDecoder.decode("", "") + getString(R.string.error_code) + StringDecoder.decode("", "") + errorCode + StringDecoder.decode("", "");
            builder.setMessage(Html.fromHtml(getString(R.string.network_error_restore_tip) + tipCode));

            builder.setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (isDrive) {
                        restoreFromGoogleDriveData();
                    } else {
                        showRestoreDialog();
                    }
                }
            });

            builder.setNegativeButton(getString(R.string.cancel), null);
            builder.create();
            builder.show();
            EventLogger.logEventWithPackage(this, StringDecoder.decode("", ""), "" + errorCode, "", null);
            ErrorReporter.getInstance().appendToLog(this, "" + errorCode);
        } catch (WindowManager.BadTokenException e) {
            EventLogger.logError(this, StringDecoder.decode("", ""), 58, e, "");
            e.printStackTrace();
        }
    }

    /**
     * The items come from R.array.local_restore_ways: index 0 restores the found latest backup,
     * index 1 starts a full storage scan instead.
     */
    private void showLocalRestoreOptions(final String filePath) {
        try {
            AlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
            builder.setItems(getResources().getStringArray(R.array.local_restore_ways), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case 0:
                            restoreData(filePath, null, false);
                            EventLogger.logEventWithPackage(BackupActivity.this, adTag, StringDecoder.decode("", ""), StringDecoder.decode("", ""), null);
                            break;
                        case 1:
                            loadLocalBackupFiles();
                            break;
                    }
                }
            });
            dialog = builder.create();
            dialog.show();

        } catch (Exception e) {
            EventLogger.logError(this, StringDecoder.decode("", ""), 16, e, "");
            e.printStackTrace();
        }
    }

    /**
     * Dismissal errors are caught and logged so the handler can still go on to show the result
     * dialog.
     */
    private void dismissProgressDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            EventLogger.logError(this, StringDecoder.decode("", ""), 72, e, "");
            e.printStackTrace();
        }
    }

    /**
     * The reminder row is added only while no account name is stored. Cycle -1 leaves it
     * unchecked; 0 and 2 show weekly, 1 and 3 monthly, and any other non-negative value is checked
     * with no subtitle.
     */
    private void refreshBackupItems() {
        items.clear();

        //restore
        ReminderItem restore = new ReminderItem();
        restore.setType(0);
        restore.setId(R.string.restore);
        restore.setTitle(getString(R.string.restore));
        restore.setIcon(getRestoreIconRes());
        items.add(restore);

        //backup
        ReminderItem backup = new ReminderItem();
        backup.setType(0);
        backup.setId(R.string.backup);
        backup.setTitle(getString(R.string.backup));
        backup.setIcon(getBackupIconRes());
        items.add(backup);

        if (TextUtils.isEmpty(AccountStore.getAccountName(this))) {
            //reminder
            ReminderItem backupReminder = new ReminderItem();
            backupReminder.setType(1);
            backupReminder.setId(R.string.backup_reminder);
            backupReminder.setTitle(getString(R.string.backup_reminder));
            int cycle = PeriodPrefs.getBackupReminderCycle(this, -1);
            if (cycle > -1) {
                backupReminder.setChecked(true);
                switch (cycle) {
                    case 0:
                        backupReminder.setSubtitle(getString(R.string.backup_weekly));
                        break;
                    case 1:
                        backupReminder.setSubtitle(getString(R.string.backup_monthly));
                        break;
                    case 2:
                        backupReminder.setSubtitle(getString(R.string.backup_weekly));
                        break;
                    case 3:
                        backupReminder.setSubtitle(getString(R.string.backup_monthly));
                        break;
                }
            } else {
                backupReminder.setChecked(false);
            }
            items.add(backupReminder);
        }
        adapter.notifyDataSetChanged();
    }

    private void showBackupCycleDialog() {
        try {
            AlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
            String[] menuItems = new String[]{
                    getResources().getString(R.string.backup_weekly),
                    getResources().getString(R.string.backup_monthly)
            };
            // No item is preselected; picking index 0 stores weekly and 1 monthly, the same
            // numbers refreshBackupItems maps to those labels.
            builder.setSingleChoiceItems(menuItems, -1, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    PeriodPrefs.setBackupReminderCycle(BackupActivity.this, which);
                    refreshBackupItems();
                    dialog.dismiss();
                }
            });
            // Canceling stores nothing but rebuilds the rows so the reminder switch shows
            // unchecked again.
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    refreshBackupItems();
                }
            });
            builder.create();
            builder.show();
        } catch (WindowManager.BadTokenException e) {
            EventLogger.logError(this, StringDecoder.decode("", ""), 56, e, "");
            e.printStackTrace();
        }
    }

    /**
     * Acts as a toggle: with no cycle stored (-1) the cycle picker opens; with any cycle stored,
     * -1 is saved and the reminder turns off.
     */
    private void onBackupReminderClick() {
        int cycle = PeriodPrefs.getBackupReminderCycle(this, -1);
        if (cycle == -1) {
            showBackupCycleDialog();
        } else {
            PeriodPrefs.setBackupReminderCycle(this, -1);
            refreshBackupItems();
        }
    }

    /**
     * Looks for the latest backup off the main thread and posts its path, or null, as
     * MSG_LOCAL_FILE_SELECTED.
     */
    private void loadBackupFilePath() {
        fileListDialog = new ProgressDialog(this);
        fileListDialog.setMessage(getString(R.string.loding));
        fileListDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String path = new BackupRestorer().getLatestBackupPath(BackupActivity.this);

                Message msg = Message.obtain();
                Bundle data = new Bundle();
                data.putString(StringDecoder.decode("", ""), path);
                msg.setData(data);
                msg.what = MSG_LOCAL_FILE_SELECTED;
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Writes a local backup into the default folder, then uploads that file to the account's
     * backup folder. arg1 starts at 1 and is replaced by 8, 11, 9 or 2 when backupToDirectory
     * returns a marker, or by 5 when uploadBackup returns null.
     */
    private void backupToGoogleDrive() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.backup_to_google_drive));
        progressDialog.setCancelable(false);
        progressDialog.show();
        EventLogger.logEventWithPackage(this, adTag, StringDecoder.decode("", ""), StringDecoder.decode("", ""), null);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    EventLogger.logEventWithPackage(BackupActivity.this, adTag, StringDecoder.decode("", ""), StringDecoder.decode("", ""), null);
                    BackupManager backupManager = new BackupManager();
                    String result = backupManager.backupToDirectory(BackupActivity.this, this, PeriodPrefs.periodCalculator, PeriodPrefs.databaseUtils, CacheStore.getStorage().getBackupDir(BackupActivity.this), true);
                    Message msg = Message.obtain();
                    msg.what = MSG_GOOGLE_DRIVE_BACKUP_DONE;
                    msg.arg1 = 1;
                    if (result.equals(StringDecoder.decode("", ""))) {
                        msg.arg1 = 8;
                    } else if (result.equals(StringDecoder.decode("", ""))) {
                        msg.arg1 = 11;
                    } else if (result.equals(StringDecoder.decode("", ""))) {
                        msg.arg1 = 9;
                    } else if (result.equals(StringDecoder.decode("", ""))) {
                        msg.arg1 = 2;
                    } else {
                        String folderId = AccountStore.getBackupFolderId(BackupActivity.this);
                        if (AccountStore.uploadBackup(BackupActivity.this, folderId, result) == null) {
                            msg.arg1 = 5;
                        }
                    }
                    handler.sendMessage(msg);
                } catch (UserRecoverableAuthIOException e) {
                    try {
                        e.printStackTrace();
                        Message msg = Message.obtain();
                        msg.what = MSG_GOOGLE_DRIVE_BACKUP_DONE;
                        msg.arg1 = 3;
                        msg.obj = e.getIntent();
                        handler.sendMessage(msg);
                    } catch (NullPointerException e1) {
                        e1.printStackTrace();
                        EventLogger.logError(BackupActivity.this, StringDecoder.decode("", ""), 22, e, "");
                        Message msg = Message.obtain();
                        msg.what = MSG_GOOGLE_DRIVE_BACKUP_DONE;
                        msg.arg1 = 7;
                        msg.obj = StringDecoder.decode("", "");
                        handler.sendMessage(msg);
                        CrashReporter.getInstance().reportException(BackupActivity.this, e1);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // Concatenating with "" turns a null message into the text "null", so the
                    // equals and contains checks below cannot throw.
                    String errorMsg = "" + e.getMessage();
                    if (!errorMsg.equals(StringDecoder.decode("", ""))) {
                        EventLogger.logError(BackupActivity.this, StringDecoder.decode("", ""), 23, e, "");
                    }
                    Message msg = Message.obtain();
                    msg.what = MSG_GOOGLE_DRIVE_BACKUP_DONE;
                    if (errorMsg.contains(StringDecoder.decode("", ""))) {
                        msg.arg1 = 403;
                    } else {
                        msg.arg1 = 7;
                    }
                    msg.obj = StringDecoder.decode("", "");
                    handler.sendMessage(msg);
                    CrashReporter.getInstance().reportException(BackupActivity.this, e);
                } catch (SecurityException e) {
                    // A SecurityException clears the stored Google account before reporting
                    // failure 7.
                    EventLogger.logError(BackupActivity.this, StringDecoder.decode("", ""), 24, e, "");
                    PeriodPrefs.setGoogleAccount(BackupActivity.this, "");
                    e.printStackTrace();
                    Message msg = Message.obtain();
                    msg.what = MSG_GOOGLE_DRIVE_BACKUP_DONE;
                    msg.arg1 = 7;
                    msg.obj = StringDecoder.decode("", "");
                    handler.sendMessage(msg);
                    CrashReporter.getInstance().reportException(BackupActivity.this, e);
                } catch (NoSuchFieldError e) {
                    e.printStackTrace();
                    EventLogger.logError(BackupActivity.this, StringDecoder.decode("", ""), 25, e, "");
                    Message msg = Message.obtain();
                    msg.what = MSG_GOOGLE_DRIVE_BACKUP_DONE;
                    msg.arg1 = 7;
                    msg.obj = StringDecoder.decode("", "");
                    handler.sendMessage(msg);
                    CrashReporter.getInstance().reportException(BackupActivity.this, e);
                } catch (VerifyError e) {
                    e.printStackTrace();
                    EventLogger.logError(BackupActivity.this, StringDecoder.decode("", ""), 77, e, "");
                    Message msg = Message.obtain();
                    msg.what = MSG_GOOGLE_DRIVE_BACKUP_DONE;
                    msg.arg1 = 7;
                    msg.obj = StringDecoder.decode("", "");
                    handler.sendMessage(msg);
                    CrashReporter.getInstance().reportException(BackupActivity.this, e);
                } catch (Exception e) {
                    e.printStackTrace();
                    String errorMsg = "" + e.getMessage();
                    EventLogger.logError(BackupActivity.this, StringDecoder.decode("", ""), 26, e, "");
                    Message msg = Message.obtain();
                    msg.what = MSG_GOOGLE_DRIVE_BACKUP_DONE;
                    if (errorMsg.contains(StringDecoder.decode("", ""))) {
                        msg.arg1 = 403;
                    } else {
                        msg.arg1 = 7;
                    }
                    msg.obj = StringDecoder.decode("", "");
                    handler.sendMessage(msg);
                    CrashReporter.getInstance().reportException(BackupActivity.this, e);
                }
            }
        }).start();
    }

    /**
     * Downloads the latest Drive backup and restores it. result starts at 14, an empty download
     * path sets -1, and any Throwable keeps whatever value was set; restorer results 0 to 5 map to
     * 13, 6, 15, 9, 8 and 11, and all else to 14. For example an empty path gives -1, then arg1 14
     * and a network dialog whose retry runs this again.
     */
    private void restoreFromGoogleDriveData() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.restore_data));
        progressDialog.setCancelable(false);
        progressDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                EventLogger.logEventWithPackage(BackupActivity.this, adTag, StringDecoder.decode("", ""), StringDecoder.decode("", ""), null);
                int result = 14;
                try {
                    String path = AccountStore.downloadLatestBackup(BackupActivity.this);
                    if (!TextUtils.isEmpty(path)) {
                        BackupRestorer restore = new BackupRestorer();
                        result = restore.restoreBackup(BackupActivity.this, this, storageConfig, path);
                    } else {
                        result = -1;
                    }
                } catch (Throwable e) {
                }
                Message msg = Message.obtain();
                msg.what = MSG_GOOGLE_DRIVE_RESTORE_DONE;
                switch (result) {
                    case 0:
                        msg.arg1 = 13;
                        break;
                    case 1:
                        msg.arg1 = 6;
                        break;
                    case 2:
                        msg.arg1 = 15;
                        break;
                    case 3:
                        msg.arg1 = 9;
                        break;
                    case 4:
                        msg.arg1 = 8;
                        break;
                    case 5:
                        msg.arg1 = 11;
                        break;
                    default:
                        msg.arg1 = 14;
                        break;
                }
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * If the progress dialog cannot be shown because the window is gone, no listing thread starts.
     */
    private void loadGoogleDriveBackups() {
        try {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.loding));
            progressDialog.setCancelable(false);
            progressDialog.show();
        } catch (WindowManager.BadTokenException e) {
            EventLogger.logError(this, StringDecoder.decode("", ""), 39, e, "");
            e.printStackTrace();
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Message msg = Message.obtain();
                    msg.what = MSG_GOOGLE_DRIVE_LIST_LOADED;
                    msg.arg1 = 1;
                    ArrayList<ShowFile> result = new ArrayList<ShowFile>();

                    // collect the backup files page by page
                    String token = null;
                    // Each page keeps only files that have a description, fetches their revisions
                    // and stores per revision its modified time in milliseconds, its id and its
                    // size in KB. Paging stops when a page comes back null (arg1 5) or the
                    // next-page token is null or empty.
                    do {
                        FileList fileList = AccountStore.listBackupFiles(BackupActivity.this, token);
                        if (fileList != null) {
                            for (com.google.api.services.drive.model.File file : fileList.getFiles()) {
                                if (file.getDescription() != null) {
                                    ShowFile temp = new ShowFile();
                                    temp.setId(file.getId());
                                    temp.setDescription(file.getDescription());
                                    List<Revision> list = AccountStore.getDriveService(BackupActivity.this).revisions().list(file.getId()).setFields(StringDecoder.decode("", "")).execute().getRevisions();
                                    ArrayList<HashMap<String, String>> revisions = new ArrayList<HashMap<String, String>>();
                                    for (Revision revision : list) {
                                        HashMap<String, String> hashMap = new HashMap<String, String>();
                                        hashMap.put(StringDecoder.decode("", ""), String.valueOf(revision.getModifiedTime().getValue()));
                                        hashMap.put(StringDecoder.decode("", ""), revision.getId());
                                        // Sizes are whole KB with a floor of 1: 500 bytes gives 0
                                        // and is shown as 1, 5000 bytes gives 4.
                                        long kb = revision.getSize() / 1024L;
                                        if (kb == 0L) {
                                            kb = 1L;
                                        }
                                        hashMap.put(StringDecoder.decode("", ""), kb + StringDecoder.decode("", ""));
                                        revisions.add(hashMap);
                                    }
                                    // newest revision first
                                    Collections.sort(revisions, new Comparator<HashMap<String, String>>() {
                                        // Returning 1 when the left time is smaller puts later
                                        // times first, so index 0 holds the newest revision.
                                        @Override
                                        public int compare(HashMap<String, String> lhs, HashMap<String, String> rhs) {
                                            long time1 = Long.parseLong(lhs.get(StringDecoder.decode("", "")));
                                            long time2 = Long.parseLong(rhs.get(StringDecoder.decode("", "")));
                                            if (time1 < time2) {
                                                return 1;
                                            } else if (time1 == time2) {
                                                return 0;
                                            }
                                            return -1;
                                        }
                                    });
                                    temp.setRevisions(revisions);
                                    result.add(temp);
                                }
                            }
                        } else {
                            msg.arg1 = 5;
                        }
                        token = fileList != null ? fileList.getNextPageToken() : null;
                    } while (msg.arg1 == 1 && token != null && token.length() > 0);
                    // No described file on any page yields arg1 4 and the no-backup dialog.
                    if (result.size() == 0) {
                        msg.arg1 = 4;
                    } else {
                        // Files are ordered by their newest revision, which the earlier sort
                        // placed at index 0; a file with no revisions makes get(0) throw, which
                        // the generic catch reports as arg1 7.
                        Collections.sort(result, new Comparator<ShowFile>() {
                            @Override
                            public int compare(ShowFile lhs, ShowFile rhs) {
                                long time1 = Long.parseLong((String) ((HashMap) lhs.getRevisions().get(0)).get(StringDecoder.decode("", "")));
                                long time2 = Long.parseLong((String) ((HashMap) rhs.getRevisions().get(0)).get(StringDecoder.decode("", "")));
                                if (time1 < time2) {
                                    return 1;
                                } else if (time1 == time2) {
                                    return 0;
                                }
                                return -1;
                            }
                        });
                        msg.obj = result;
                    }
                    handler.sendMessage(msg);
                } catch (UserRecoverableAuthIOException e) {
                    try {
                        e.printStackTrace();
                        Message msg = Message.obtain();
                        msg.what = MSG_GOOGLE_DRIVE_LIST_LOADED;
                        msg.arg1 = 3;
                        msg.obj = e.getIntent();
                        handler.sendMessage(msg);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        EventLogger.logError(BackupActivity.this, StringDecoder.decode("", ""), 40, e1, "");
                        Message msg = Message.obtain();
                        msg.what = MSG_GOOGLE_DRIVE_LIST_LOADED;
                        msg.arg1 = 7;
                        msg.obj = StringDecoder.decode("", "");
                        handler.sendMessage(msg);
                        CrashReporter.getInstance().reportException(BackupActivity.this, e1);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    if (!("" + e.getMessage()).equals(StringDecoder.decode("", ""))) {
                        EventLogger.logError(BackupActivity.this, StringDecoder.decode("", ""), 41, e, "");
                    }
                    Message msg = Message.obtain();
                    msg.what = MSG_GOOGLE_DRIVE_LIST_LOADED;
                    msg.arg1 = 7;
                    msg.obj = StringDecoder.decode("", "");
                    handler.sendMessage(msg);
                    CrashReporter.getInstance().reportException(BackupActivity.this, e);
                } catch (SecurityException e) {
                    EventLogger.logError(BackupActivity.this, StringDecoder.decode("", ""), 42, e, "");
                    PeriodPrefs.setGoogleAccount(BackupActivity.this, "");
                    e.printStackTrace();
                    Message msg = Message.obtain();
                    msg.what = MSG_GOOGLE_DRIVE_LIST_LOADED;
                    msg.arg1 = 7;
                    msg.obj = StringDecoder.decode("", "");
                    handler.sendMessage(msg);
                    CrashReporter.getInstance().reportException(BackupActivity.this, e);
                } catch (Exception e) {
                    e.printStackTrace();
                    EventLogger.logError(BackupActivity.this, StringDecoder.decode("", ""), 43, e, "");
                    Message msg = Message.obtain();
                    msg.what = MSG_GOOGLE_DRIVE_LIST_LOADED;
                    msg.arg1 = 7;
                    msg.obj = StringDecoder.decode("", "");
                    handler.sendMessage(msg);
                    CrashReporter.getInstance().reportException(BackupActivity.this, e);
                } catch (NoSuchFieldError e) {
                    e.printStackTrace();
                    EventLogger.logError(BackupActivity.this, StringDecoder.decode("", ""), 44, e, "");
                    Message msg = Message.obtain();
                    msg.what = MSG_GOOGLE_DRIVE_LIST_LOADED;
                    msg.arg1 = 7;
                    msg.obj = StringDecoder.decode("", "");
                    handler.sendMessage(msg);
                    CrashReporter.getInstance().reportException(BackupActivity.this, e);
                } catch (VerifyError e) {
                    e.printStackTrace();
                    EventLogger.logError(BackupActivity.this, StringDecoder.decode("", ""), 78, e, "");
                    Message msg = Message.obtain();
                    msg.what = MSG_GOOGLE_DRIVE_LIST_LOADED;
                    msg.arg1 = 7;
                    msg.obj = StringDecoder.decode("", "");
                    handler.sendMessage(msg);
                    CrashReporter.getInstance().reportException(BackupActivity.this, e);
                }
            }
        }).start();
    }

    private void showGoogleDriveBackupInfo(final ArrayList<ShowFile> result) {
        // Does nothing for a null or empty list. It shows the newest file's description, its
        // newest revision time and size; Restore uses that file's id with its newest revision id,
        // while More backups opens GoogleDriveFileActivity with the whole list under request code
        // 6.
        if (result != null && result.size() > 0 && result.get(0) != null) {
            try {
                final ShowFile file = result.get(0);
                StringBuffer messageBuffer = new StringBuffer().append(file.getDescription()).append("\n")
                        .append(getString(R.string.backup_time))
                        .append(" " + PeriodPrefs.periodCalculator.formatMonthDayLine(this,
                                Long.parseLong((String) ((HashMap) file.getRevisions().get(0)).get(StringDecoder.decode("", ""))), this.locale))
                        .append("\n").append(getString(R.string.file_size))
                        .append(" " + (String) ((HashMap) file.getRevisions().get(0)).get(StringDecoder.decode("", "")));

                AlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
                builder.setTitle(R.string.google_drive);
                builder.setMessage(messageBuffer.toString());
                builder.setNegativeButton(R.string.more_backup, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(BackupActivity.this, GoogleDriveFileActivity.class);
                        intent.putExtra(StringDecoder.decode("", ""), result);
                        startActivityForResult(intent, 6);
                    }
                });
                builder.setPositiveButton(R.string.restore, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        restoreFromGoogleDrive(file.getId(), (String) ((HashMap) file.getRevisions().get(0)).get(StringDecoder.decode("", "")));
                    }
                });

                builder.create();
                builder.show();
            } catch (Exception e) {
                EventLogger.logError(this, StringDecoder.decode("", ""), 38, e, "");
                e.printStackTrace();
            }

        }
    }

    /**
     * Logging out clears the stored account name, so on success the list is rebuilt and the
     * reminder row, shown only without an account name, comes back.
     */
    private void confirmGoogleDriveLogout() {
        try {
            AlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
            builder.setTitle(getString(R.string.tip));
            builder.setMessage(getString(R.string.google_drive_log_out, AccountStore.getAccountName(this)));
            builder.setPositiveButton(getString(R.string.log_out), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    EventLogger.logEventWithPackage(BackupActivity.this, adTag, StringDecoder.decode("", ""), "", null);
                    AccountStore.signOut(BackupActivity.this, new AccountStore.AccountListener() {
                        @Override
                        public void onFailure(String errorMessage) {
                        }

                        @Override
                        public void onSuccess() {
                            refreshBackupItems();
                        }
                    });
                }
            });
            builder.setNegativeButton(getString(R.string.cancel), null);
            builder.create();
            builder.show();
        } catch (Exception e) {
            EventLogger.logError(this, StringDecoder.decode("", ""), 27, e, "");
            e.printStackTrace();
        }
    }

    /**
     * Shown after a backup login finds an existing Drive backup: Restore replaces local data with
     * the latest Drive backup, Continue backup uploads the current data.
     */
    private void showOverwriteWarning() {
        try {
            AlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
            builder.setTitle(R.string.tip);
            builder.setMessage(R.string.cover_data_tip);
            builder.setPositiveButton(R.string.restore, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    restoreFromGoogleDriveData();
                }
            });
            builder.setNegativeButton(R.string.continue_backup, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    backupToGoogleDrive();
                }
            });

            builder.create();
            builder.show();
        } catch (Exception e) {
            EventLogger.logError(this, StringDecoder.decode("", ""), 35, e, "");
            e.printStackTrace();
        }
    }

    /**
     * Downloads the chosen revision into a file in the cloud folder, writes a safety backup of
     * current data, and calls saveDebugLog only when that backup result is none of the four
     * failure markers. The downloaded file is then restored and the restorer result 0 to 5 mapped
     * to arg1 1, 6, 15, 9, 8 and 11, with anything else as 2.
     */
    private void restoreFromGoogleDrive(final String fileId, final String revisionId) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.restore_data));
        progressDialog.setCancelable(false);
        progressDialog.show();
        EventLogger.logEventWithPackage(this, adTag, StringDecoder.decode("", ""), StringDecoder.decode("", ""), null);

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    EventLogger.logEventWithPackage(BackupActivity.this, adTag, StringDecoder.decode("", ""), StringDecoder.decode("", ""), null);
                    Message msg = Message.obtain();
                    msg.what = MSG_GOOGLE_DRIVE_RESTORE_DONE;
                    String cloudPath = CacheStore.getStorage().getCloudDir(BackupActivity.this) + StringDecoder.decode("", "");
                    FileOutputStream stream = new FileOutputStream(cloudPath);
                    AccountStore.getDriveService(BackupActivity.this).revisions().get(fileId, revisionId).executeMediaAndDownloadTo(stream);
                    new File(cloudPath);

                    // backup before restore from google drive
                    BackupManager backupManager = new BackupManager();
                    String result = backupManager.backupToDirectory(BackupActivity.this, this, PeriodPrefs.periodCalculator, PeriodPrefs.databaseUtils, CacheStore.getStorage().getBackupDir(BackupActivity.this), false);
                    if (!result.equals(StringDecoder.decode("", "")) &&
                            !result.equals(StringDecoder.decode("", "")) &&
                            !result.equals(StringDecoder.decode("", "")) &&
                            !result.equals(StringDecoder.decode("", ""))) {
                        CacheStore.getStorage().saveDebugLog(BackupActivity.this, result);
                    }

                    BackupRestorer restore = new BackupRestorer();
                    int restoreResult = restore.restoreBackup(BackupActivity.this, this, PeriodPrefs.databaseUtils, cloudPath);

                    switch (restoreResult) {
                        case 0:
                            msg.arg1 = 1;
                            break;
                        case 1:
                            msg.arg1 = 6;
                            break;
                        case 2:
                            msg.arg1 = 15;
                            break;
                        case 3:
                            msg.arg1 = 9;
                            break;
                        case 4:
                            msg.arg1 = 8;
                            break;
                        case 5:
                            msg.arg1 = 11;
                            break;
                        default:
                            msg.arg1 = 2;
                            break;
                    }

                    handler.sendMessage(msg);
                } catch (UserRecoverableAuthIOException e) {
                    try {
                        e.printStackTrace();
                        Message msg = Message.obtain();
                        msg.what = MSG_GOOGLE_DRIVE_RESTORE_DONE;
                        msg.arg1 = 3;
                        msg.obj = e.getIntent();
                        handler.sendMessage(msg);
                    } catch (NullPointerException e1) {
                        e1.printStackTrace();
                        EventLogger.logError(BackupActivity.this, StringDecoder.decode("", ""), 45, e1, "");
                        Message msg = Message.obtain();
                        msg.what = MSG_GOOGLE_DRIVE_RESTORE_DONE;
                        msg.arg1 = 7;
                        msg.obj = StringDecoder.decode("", "");
                        handler.sendMessage(msg);
                        CrashReporter.getInstance().reportException(BackupActivity.this, e1);
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    EventLogger.logError(BackupActivity.this, StringDecoder.decode("", ""), 46, e, "");
                    Message msg = Message.obtain();
                    msg.what = MSG_GOOGLE_DRIVE_RESTORE_DONE;
                    msg.arg1 = 7;
                    msg.obj = StringDecoder.decode("", "");
                    handler.sendMessage(msg);
                    CrashReporter.getInstance().reportException(BackupActivity.this, e);
                } catch (IOException e) {
                    e.printStackTrace();
                    if (!("" + e.getMessage()).equals(StringDecoder.decode("", ""))) {
                        EventLogger.logError(BackupActivity.this, StringDecoder.decode("", ""), 47, e, "");
                    }
                    Message msg = Message.obtain();
                    msg.what = MSG_GOOGLE_DRIVE_RESTORE_DONE;
                    msg.arg1 = 7;
                    msg.obj = StringDecoder.decode("", "");
                    handler.sendMessage(msg);
                    CrashReporter.getInstance().reportException(BackupActivity.this, e);
                } catch (SecurityException e) {
                    PeriodPrefs.setGoogleAccount(BackupActivity.this, "");
                    e.printStackTrace();
                    EventLogger.logError(BackupActivity.this, StringDecoder.decode("", ""), 48, e, "");
                    Message msg = Message.obtain();
                    msg.what = MSG_GOOGLE_DRIVE_RESTORE_DONE;
                    msg.arg1 = 7;
                    msg.obj = StringDecoder.decode("", "");
                    handler.sendMessage(msg);
                    CrashReporter.getInstance().reportException(BackupActivity.this, e);
                } catch (Exception e) {
                    e.printStackTrace();
                    EventLogger.logError(BackupActivity.this, StringDecoder.decode("", ""), 49, e, "");
                    Message msg = Message.obtain();
                    msg.what = MSG_GOOGLE_DRIVE_RESTORE_DONE;
                    msg.arg1 = 7;
                    msg.obj = StringDecoder.decode("", "");
                    handler.sendMessage(msg);
                    CrashReporter.getInstance().reportException(BackupActivity.this, e);
                } catch (NoSuchFieldError e) {
                    e.printStackTrace();
                    EventLogger.logError(BackupActivity.this, StringDecoder.decode("", ""), 50, e, "");
                    Message msg = Message.obtain();
                    msg.what = MSG_GOOGLE_DRIVE_RESTORE_DONE;
                    msg.arg1 = 7;
                    msg.obj = StringDecoder.decode("", "");
                    handler.sendMessage(msg);
                    CrashReporter.getInstance().reportException(BackupActivity.this, e);
                } catch (VerifyError e) {
                    e.printStackTrace();
                    EventLogger.logError(BackupActivity.this, StringDecoder.decode("", ""), 76, e, "");
                    Message msg = Message.obtain();
                    msg.what = MSG_GOOGLE_DRIVE_RESTORE_DONE;
                    msg.arg1 = 7;
                    msg.obj = StringDecoder.decode("", "");
                    handler.sendMessage(msg);
                    CrashReporter.getInstance().reportException(BackupActivity.this, e);
                }
            }
        }).start();
    }

    /**
     * arg1 1 means the account works. For a backup login the latest Drive backup is downloaded
     * too, and a non-empty path sets arg2 12 with the path in msg.obj so the handler warns before
     * overwriting. Errors become arg1 3 for recoverable auth and 7 otherwise.
     */
    private void loginToGoogleDrive(final boolean forBackup) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.login) + StringDecoder.decode("", ""));
        progressDialog.show();

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Message msg = Message.obtain();
                    msg.what = MSG_GOOGLE_DRIVE_LOGIN_DONE;
                    msg.arg1 = 1;
                    // look for an existing backup before backing up
                    if (forBackup) {
                        String cloudPath = AccountStore.downloadLatestBackup(BackupActivity.this);
                        if (cloudPath != null && !cloudPath.equals("")) {
                            msg.arg2 = 12;
                            msg.obj = cloudPath;
                        }
                    }
                    handler.sendMessage(msg);
                } catch (UserRecoverableAuthIOException e) {
                    try {
                        e.printStackTrace();
                        Message msg = Message.obtain();
                        msg.what = MSG_GOOGLE_DRIVE_LOGIN_DONE;
                        msg.arg1 = 3;
                        msg.obj = e.getIntent();
                        handler.sendMessage(msg);
                    } catch (NullPointerException e1) {
                        Message msg = Message.obtain();
                        msg.what = MSG_GOOGLE_DRIVE_LOGIN_DONE;
                        msg.arg1 = 7;
                        msg.obj = StringDecoder.decode("", "");
                        handler.sendMessage(msg);
                    }
                } catch (IOException e) {
                    ("" + e.getMessage()).equals(StringDecoder.decode("", ""));
                    Message msg = Message.obtain();
                    msg.what = MSG_GOOGLE_DRIVE_LOGIN_DONE;
                    msg.arg1 = 7;
                    msg.obj = StringDecoder.decode("", "");
                    handler.sendMessage(msg);
                } catch (NullPointerException e) {
                    Message msg = Message.obtain();
                    msg.what = MSG_GOOGLE_DRIVE_LOGIN_DONE;
                    msg.arg1 = 7;
                    msg.obj = StringDecoder.decode("", "");
                    handler.sendMessage(msg);
                } catch (SecurityException e) {
                    Message msg = Message.obtain();
                    msg.what = MSG_GOOGLE_DRIVE_LOGIN_DONE;
                    msg.arg1 = 7;
                    msg.obj = StringDecoder.decode("", "");
                    handler.sendMessage(msg);
                } catch (IllegalArgumentException e) {
                    Message msg = Message.obtain();
                    msg.what = MSG_GOOGLE_DRIVE_LOGIN_DONE;
                    msg.arg1 = 7;
                    msg.obj = StringDecoder.decode("", "");
                } catch (Exception e) {
                    Message msg = Message.obtain();
                    msg.what = MSG_GOOGLE_DRIVE_LOGIN_DONE;
                    msg.arg1 = 7;
                    msg.obj = StringDecoder.decode("", "");
                    handler.sendMessage(msg);
                } catch (NoSuchFieldError e) {
                    Message msg = Message.obtain();
                    msg.what = MSG_GOOGLE_DRIVE_LOGIN_DONE;
                    msg.arg1 = 7;
                    msg.obj = StringDecoder.decode("", "");
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * Writes a fresh backup into the default folder and copies it in 4096-byte chunks over a fixed
     * file in the log folder, creating it when missing. Copy errors are only logged, and
     * MSG_SEND_LOG_DONE is posted either way, so the feedback dialog opens even if the copy
     * failed.
     */
    private void sendLogEmail() {
        progressDialog = ProgressDialog.show(this, null, getString(R.string.loding));
        progressDialog.setCancelable(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                BackupManager backupManager = new BackupManager();
                String backupPath = backupManager.backupToDirectory(BackupActivity.this, this, dateFormatter, storageConfig, CacheStore.getStorage().getBackupDir(BackupActivity.this), false);
                File logFile = new File(CacheStore.getStorage().getLogDir(BackupActivity.this) + StringDecoder.decode("", ""));
                FileOutputStream output = null;
                FileInputStream input = null;
                // copy the fresh backup to the log file
                try {
                    if (!logFile.exists()) {
                        logFile.createNewFile();
                    }
                    input = new FileInputStream(new File(backupPath));
                    output = new FileOutputStream(logFile);
                    byte[] buffer = new byte[4096];
                    int read;
                    while ((read = input.read(buffer)) != -1) {
                        output.write(buffer, 0, read);
                    }
                } catch (IOException e) {
                    EventLogger.logError(BackupActivity.this, StringDecoder.decode("", ""), 68, e, "");
                    e.printStackTrace();
                } finally {
                    try {
                        if (output != null) {
                            output.flush();
                            output.close();
                        }
                        if (input != null) {
                            input.close();
                        }
                    } catch (IOException e) {
                        EventLogger.logError(BackupActivity.this, StringDecoder.decode("", ""), 69, e, "");
                        e.printStackTrace();
                    }
                }
                handler.sendEmptyMessage(MSG_SEND_LOG_DONE);
            }
        }).start();
    }

    /**
     * Opens the chooser in restore mode (currentMode 1). The Drive option is enabled when Play
     * services or Drive are available, and the chooser receives this handler. Local restore
     * searches for the latest backup below API 30 and opens the document picker from API 30 on.
     */
    private void showRestoreDialog() {
        try {
            currentMode = 1;
            final BackupRestoreDialog restoreDialog = new BackupRestoreDialog(this, AccountStore.isGooglePlayServicesAvailable(this) || AccountStore.isDriveAvailable(this), handler);
            restoreDialog.setCanceledOnTouchOutside(true);
            restoreDialog.show();
            restoreDialog.getLocalLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventLogger.logEventWithPackage(BackupActivity.this, adTag, StringDecoder.decode("", ""), StringDecoder.decode("", ""), null);
                    if (Build.VERSION.SDK_INT < 30) {
                        loadBackupFilePath();
                    } else {
                        Intent intent = new Intent(StringDecoder.decode("", ""));
                        intent.setType(StringDecoder.decode("", ""));
                        startActivityForResult(intent, 4);
                        restoreDialog.dismiss();
                    }
                    restoreDialog.dismiss();
                }
            });
            // The help link opens HowRestoreActivity with the int extra 2 and closes the chooser.
            restoreDialog.getHelpView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventLogger.logEventWithPackage(BackupActivity.this, adTag, StringDecoder.decode("", ""), StringDecoder.decode("", ""), null);
                    Intent intent = new Intent(BackupActivity.this, HowRestoreActivity.class);
                    intent.putExtra(StringDecoder.decode("", ""), 2);
                    startActivity(intent);
                    restoreDialog.dismiss();
                }
            });
            restoreDialog.getCloudLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventLogger.logEventWithPackage(BackupActivity.this, adTag, StringDecoder.decode("", ""), StringDecoder.decode("", ""), null);
                    Intent intent = new Intent(StringDecoder.decode("", ""));
                    intent.setType(StringDecoder.decode("", ""));
                    startActivityForResult(intent, 4);
                    restoreDialog.dismiss();
                }
            });
            // Drive restore runs the checks in order: storage permission (which may pause the flow
            // until onRequestPermissionsResult), network, Play services, sign-in, and only then
            // lists the backups.
            restoreDialog.getGoogleDriveLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventLogger.logEventWithPackage(BackupActivity.this, adTag, StringDecoder.decode("", ""), StringDecoder.decode("", ""), null);
                    if (!requestStoragePermission(2)) {
                        if (ContentLoader.isNetworkAvailable(BackupActivity.this)) {
                            if (!AccountStore.isGooglePlayServicesAvailable(BackupActivity.this)) {
                                showResetForGooglePlay();
                            } else if (!AccountStore.isSignedIn(BackupActivity.this)) {
                                try {
                                    AccountStore.signIn(BackupActivity.this);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    showUnknownRestoreError(209);
                                }
                            } else {
                                loadGoogleDriveBackups();
                            }
                        } else {
                            showNetworkRestoreError(false, 2213);
                        }
                    }
                    restoreDialog.dismiss();
                }
            });
            // The auth-status control gets a logout handler only when an account name is stored.
            if (!TextUtils.isEmpty(AccountStore.getAccountName(this))) {
                restoreDialog.getGoogleDriveAuthStatus().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        confirmGoogleDriveLogout();
                        restoreDialog.dismiss();
                    }
                });
            }
        } catch (Exception e) {
            EventLogger.logError(this, StringDecoder.decode("", ""), 18, e, "");
            e.printStackTrace();
        }
    }

    /**
     * Opens the chooser in backup mode (currentMode 2). Local backup asks for the destination, the
     * two send options write a backup and hand it to an intent, and Drive runs the permission,
     * network, Play services and sign-in checks. An already signed-in user uploads directly, while
     * a fresh sign-in goes through loginToGoogleDrive, which can warn about an existing backup.
     */
    private void showBackupDialog() {
        try {
            currentMode = 2;
            final BackupRestoreDialog backupDialog = new BackupRestoreDialog(this, AccountStore.isGooglePlayServicesAvailable(this) || AccountStore.isDriveAvailable(this), handler);
            backupDialog.setCanceledOnTouchOutside(true);
            backupDialog.show();
            backupDialog.getLocalLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventLogger.logEventWithPackage(BackupActivity.this, adTag, StringDecoder.decode("", ""), StringDecoder.decode("", ""), null);
                    showBackupDestinationDialog();
                    backupDialog.dismiss();
                }
            });
            backupDialog.getGmailLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventLogger.logEventWithPackage(BackupActivity.this, adTag, StringDecoder.decode("", ""), StringDecoder.decode("", ""), null);
                    backupToGmailOrCloud(true);
                    backupDialog.dismiss();
                }
            });
            backupDialog.getCloudLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventLogger.logEventWithPackage(BackupActivity.this, adTag, StringDecoder.decode("", ""), StringDecoder.decode("", ""), null);
                    backupToGmailOrCloud(false);
                    backupDialog.dismiss();
                }
            });
            backupDialog.getGoogleDriveLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventLogger.logEventWithPackage(BackupActivity.this, adTag, StringDecoder.decode("", ""), StringDecoder.decode("", ""), null);
                    if (!requestStoragePermission(1)) {
                        if (ContentLoader.isNetworkAvailable(BackupActivity.this)) {
                            if (!AccountStore.isGooglePlayServicesAvailable(BackupActivity.this)) {
                                showResetForGooglePlay();
                            } else if (!AccountStore.isSignedIn(BackupActivity.this)) {
                                try {
                                    AccountStore.signIn(BackupActivity.this);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    showUnknownBackupError(209);
                                }
                            } else {
                                backupToGoogleDrive();
                            }
                        } else {
                            showNetworkBackupError(1213);
                        }
                    }
                    backupDialog.dismiss();
                }
            });
            if (!TextUtils.isEmpty(AccountStore.getAccountName(this))) {
                backupDialog.getGoogleDriveAuthStatus().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        confirmGoogleDriveLogout();
                        backupDialog.dismiss();
                    }
                });
            }
        } catch (Exception e) {
            EventLogger.logError(this, StringDecoder.decode("", ""), 20, e, "");
            e.printStackTrace();
        }
    }

}
