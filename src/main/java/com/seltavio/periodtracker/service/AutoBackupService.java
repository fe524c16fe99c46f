/*
 * Creates a backup when started, records the outcome as events, uploads the backup to Drive when
 * possible, updates two preference flags, then stops itself. runBackup makes a permission check on
 * the calling thread, then does the backup and upload on a new worker thread. That thread talks to
 * the main thread only through message codes posted to messageHandler. Toasts appear only when
 * AppState's locked flag was true at the start of the run. The msgDone message closes each run: it
 * stores a new provider in AppState and calls stopSelf.
 */
package com.seltavio.periodtracker.service;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import alarm.ProviderFactory;

import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.services.drive.model.File;

import app.log.BackupManager;
import app.log.EventLogger;

import app.state.AppState;

import app.util2.ContentLoader;

import app.util.StringDecoder;

import app.core.PeriodPrefs;

import app.crashreport.ErrorReporter;

import app.autostart.SettingsOpener;

import app.account.AccountStore;

public class AutoBackupService extends Service {

    /**
     * Message codes posted from the worker thread; each must match a case in handleMessage.
     */
    private final int msgDone = 0;
    private final int msgSucceeded = 1;
    private final int msgFailed = 2;
    private final int msgUploading = 6;
    private final int msgUploaded = 7;
    private final int msgUploadFailed = 8;
    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that builds the service.
     */
    private Handler messageHandler;

    /**
     * Set at the start of each run and read later by the worker thread to decide whether to post
     * toast messages.
     */
    private boolean showToasts = false;

    public AutoBackupService() {

        this.messageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case msgDone: {
                        Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                        // Puts the object made by ProviderFactory into the shared AppState pending
                        // field before the service ends.
                        AppState.getInstance().pending = ProviderFactory.getInstance().create(AutoBackupService.this);
                        // The only place the service stops itself, so every run has to post
                        // msgDone to end the service.
                        AutoBackupService.this.stopSelf();
                        break;
                    }
                    // These cases each show one short toast; the worker posts them only when
                    // showToasts is true.
                    case msgSucceeded: {
                        Toast.makeText(AutoBackupService.this, StringDecoder.decode("", ""), Toast.LENGTH_SHORT).show();
                        break;
                    }
                    case msgFailed: {
                        Toast.makeText(AutoBackupService.this, StringDecoder.decode("", ""), Toast.LENGTH_SHORT).show();
                        break;
                    }
                    case msgUploading: {
                        Toast.makeText(AutoBackupService.this, StringDecoder.decode("", ""), Toast.LENGTH_SHORT).show();
                        break;
                    }
                    case msgUploaded: {
                        Toast.makeText(AutoBackupService.this, StringDecoder.decode("", ""), Toast.LENGTH_SHORT).show();
                        break;
                    }
                    case msgUploadFailed: {
                        Toast.makeText(AutoBackupService.this, StringDecoder.decode("", ""), Toast.LENGTH_SHORT).show();
                        break;
                    }
                }
            }
        };
    }

    /**
     * The lock covers only the checks and the thread start, because the backup itself runs on the
     * new thread after this method returns.
     */
    private synchronized void runBackup(final boolean autoSync) {

        // Assigns and tests in one step: showToasts takes the current locked value, and the
        // opening toast shows only when it is true.
        if (showToasts = AppState.getInstance().locked)
            Toast.makeText(this, StringDecoder.decode("", ""), Toast.LENGTH_SHORT).show();

        // Below Android 11 the run stops here unless SettingsOpener reports the permission; it
        // logs an event and posts msgDone without starting the worker.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R && !SettingsOpener.getInstance().hasPermission(this, StringDecoder.decode("", ""))) {

            if (showToasts)
                Toast.makeText(this, StringDecoder.decode("", ""), Toast.LENGTH_SHORT).show();
            EventLogger.logEventWithPackage(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""), "", null);
            messageHandler.sendEmptyMessage(msgDone);
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    BackupManager backupManager = new BackupManager();
                    // Inside the anonymous class, this refers to the Runnable, not the service.
                    // The returned string is both the status check and the content uploaded later.
                    String backupMsg = backupManager.createBackup(AutoBackupService.this, this, PeriodPrefs.dateUtils, PeriodPrefs.periodStore, autoSync);

                    boolean backupSucceeded = false;

                    // a missing result or one of the error results means the backup failed
                    if (   backupMsg != null
                            && !backupMsg.equals(StringDecoder.decode("", ""))
                            && !backupMsg.equals(StringDecoder.decode("", ""))
                            && !backupMsg.equals(StringDecoder.decode("", ""))) {
                        backupSucceeded = true;

                        // A fourth result also counts as failure, even though it passed the first
                        // three checks.
                        if (backupMsg.equals(StringDecoder.decode("", "")))
                            backupSucceeded = false;
                    }

                    if (backupSucceeded) {
                        EventLogger.logEventWithPackage(AutoBackupService.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), null);
                    } else {
                        // backupMsg is appended by string concatenation, so a null result shows up
                        // as the text null.
                        EventLogger.logEventWithPackage(AutoBackupService.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", "") + backupMsg, null);
                    }

                    // The toast goes through messageHandler because this code runs on the worker
                    // thread, not the main thread.
                    if (showToasts) {
                        if (backupSucceeded)
                            messageHandler.sendEmptyMessage(msgSucceeded);
                        else
                            messageHandler.sendEmptyMessage(msgFailed);
                    }

                    // Upload is tried only when all three conditions hold: the backup succeeded, a
                    // network is available and an account is signed in.
                    if (backupSucceeded && ContentLoader.isNetworkAvailable(AutoBackupService.this) && AccountStore.isSignedIn(AutoBackupService.this)) {
                        if (showToasts) {
                            messageHandler.sendEmptyMessage(msgUploading);
                        }

                        try {

                            String accountName = AccountStore.getAccountName(AutoBackupService.this);
                            // A null return is treated as a failed upload.
                            File f = AccountStore.uploadFile(AutoBackupService.this, accountName, backupMsg);

                            if (f == null) {
                                EventLogger.logEventWithPackage(AutoBackupService.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), null);
                            } else {
                                EventLogger.logEventWithPackage(AutoBackupService.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), null);
                            }

                            if (showToasts) {
                                if (f == null)
                                    messageHandler.sendEmptyMessage(msgUploadFailed);
                                else
                                    messageHandler.sendEmptyMessage(msgUploaded);

                            }
                        } catch (UserRecoverableAuthIOException ex) {

                            // Only an auth error the user can resolve is caught here. Any other
                            // upload exception goes to the outer catch and skips the success flag
                            // update below.
                            EventLogger.logEventWithPackage(AutoBackupService.this, StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), null);

                            if (showToasts) {
                                messageHandler.sendEmptyMessage(msgUploadFailed);
                            }

                            PeriodPrefs.setReminderMessage(AutoBackupService.this, "");
                        }
                    }

                    // Success clears both flags. Failure changes them only when AppState enabled
                    // is false, and then sets loggedIn to true. For example, a failure with
                    // enabled true leaves both flags as they were.
                    if (backupSucceeded) {
                        PeriodPrefs.setAutoBackup(AutoBackupService.this, false);
                        PeriodPrefs.setLoggedIn(AutoBackupService.this, false);
                    } else {
                        if (!AppState.getInstance().enabled) {
                            PeriodPrefs.setAutoBackup(AutoBackupService.this, false);
                            PeriodPrefs.setLoggedIn(AutoBackupService.this, true);
                        }
                    }

                    // Posted last so that any toast messages already in the handler's queue are
                    // handled before stopSelf.
                    messageHandler.sendEmptyMessage(msgDone);
                } catch (Exception ex) {
                    ErrorReporter.getInstance().logException(AutoBackupService.this, ex, true);
                    if (!AppState.getInstance().enabled) {
                        PeriodPrefs.setAutoBackup(AutoBackupService.this, false);
                        PeriodPrefs.setLoggedIn(AutoBackupService.this, true);
                    }
                    messageHandler.sendEmptyMessage(msgDone);
                    ex.printStackTrace();
                } catch (Error er) {
                    ErrorReporter.getInstance().logException(AutoBackupService.this, er, true);
                    if (!AppState.getInstance().enabled) {
                        PeriodPrefs.setAutoBackup(AutoBackupService.this, false);
                        PeriodPrefs.setLoggedIn(AutoBackupService.this, true);
                    }
                    messageHandler.sendEmptyMessage(msgDone);
                    er.printStackTrace();
                }
            }
        }).start();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        // Each start launches a separate backup run, with the current enabled flag passed as
        // autoSync.
        runBackup(AppState.getInstance().enabled);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is used only by starting it.
        return null;
    }

}
