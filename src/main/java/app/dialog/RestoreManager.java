/*
 * Restores period data from a backup Uri that the user picked. restore first probes the file on
 * the caller's thread with readBackupFile. A null Uri or an unreadable header leads to
 * showFileTypeError, and a readable one leads to showOverwriteConfirm. Confirming runs
 * restoreInBackground, which backs up the current data on a worker thread, restores from the Uri,
 * and reports the outcome to the Handler as one of the activity's MSG_ constants. Declining,
 * cancelling or acknowledging the error leaves through openAdActivity.
 */
package app.dialog;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import androidx.appcompat.app.AlertDialog;

import com.seltavio.periodtracker.AdActivity;
import com.seltavio.periodtracker.MainActivity;
import com.seltavio.periodtracker.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

import app.core.PeriodPrefs;
import app.log.BackupManager;
import app.log.BackupRestorer;
import app.log.CacheStore;
import app.log.EventLogger;
import app.util.StringDecoder;

/**
 * 恢复操作类
 */
public class RestoreManager {

    /**
     * 尝试读取备份文件，查看是否为指定的格式
     */
    private boolean readBackupFile(Context context, Uri uri) {
        // Only the header is probed: true means the stream opened and its first records could be
        // read, not that a later restore will succeed.
        boolean result;

        ObjectInputStream objInputStream = null;
        InputStream inputStream = null;
        try {
            try {
                // A Uri whose string starts with the decoded prefix is read as a plain file path.
                // Every other Uri goes through the ContentResolver, which handles content Uris.
                if (uri.toString().startsWith(StringDecoder.decode("", ""))) {
                    File file = new File(uri.getPath() + "");
                    inputStream = new FileInputStream(file);
                } else {
                    ContentResolver cr = context.getContentResolver();
                    inputStream = cr.openInputStream(uri);
                }
                // The stream is read through BackupRestorer.BackupObjectInputStream rather than a
                // plain ObjectInputStream.
                objInputStream = new BackupRestorer.BackupObjectInputStream(inputStream);
                // Two header shapes are accepted: a first int other than -1 must be followed by
                // one object, and -1 must be followed by two more ints. For example, a file
                // holding -1 and then one int reaches end of stream on the second read and is
                // rejected.
                if (objInputStream.readInt() != -1) {

                    // 首个整数不是 -1 时按对象读取
                    objInputStream.readObject();

                    objInputStream.close();
                    inputStream.close();

                } else {
                    objInputStream.readInt();
                    objInputStream.readInt();

                    objInputStream.close();
                    inputStream.close();

                }

                // Reached only when every read above succeeded. Success and failure each log their
                // own event with the Uri string.
                result = true;

                EventLogger.logEventWithPackage(context, StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""), uri.toString(), null);
            } catch (Exception e) {
                result = false;

                EventLogger.logEventWithPackage(context, StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""), uri.toString(), null);
                e.printStackTrace();
            }
        } catch (Throwable t) {
            if (objInputStream != null) {
                try {
                    objInputStream.close();
                } catch (IOException e) {
                    EventLogger.logError(context, StringDecoder.decode("", ""), 2, e, "");
                    e.printStackTrace();
                }
            }

            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    EventLogger.logError(context, StringDecoder.decode("", ""), 3, e, "");
                    e.printStackTrace();
                }
            }
            throw t;
        }

        // Closing runs for both results, so a stream left open when an exception skipped the inner
        // close calls is released. A true result means objInputStream was assigned, so that branch
        // needs no null check on it.
        if (result) {
            try {
                objInputStream.close();
            } catch (IOException e) {
                EventLogger.logError(context, StringDecoder.decode("", ""), 2, e, "");
                e.printStackTrace();
            }

            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    EventLogger.logError(context, StringDecoder.decode("", ""), 3, e, "");
                    e.printStackTrace();
                }
            }
        } else {
            if (objInputStream != null) {
                try {
                    objInputStream.close();
                } catch (IOException e) {
                    EventLogger.logError(context, StringDecoder.decode("", ""), 2, e, "");
                    e.printStackTrace();
                }
            }

            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    EventLogger.logError(context, StringDecoder.decode("", ""), 3, e, "");
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * 提示确认覆盖数据对话框
     */
    private void showOverwriteConfirm(final MainActivity activity, final Uri uri,
                                             final Handler handler) {
        // Asks for confirmation because a restore replaces the current data. Only the positive
        // button starts the restore; the negative button and a cancel both log an event and then
        // leave through openAdActivity.
        try {

            EventLogger.logEventWithPackage(activity, activity.adTag, StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""), null);
            DialogBuilder.AlertDialogBuilder builder = new DialogBuilder.AlertDialogBuilder(activity);
            builder.setTitle(R.string.tip);
            builder.setMessage(R.string.is_cover_data_tip);
            builder.setPositiveButton(R.string.restore,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            EventLogger.logEventWithPackage(activity, activity.adTag, StringDecoder.decode("", ""),
                                    StringDecoder.decode("", ""), null);

                            // 备份数据，并覆盖数据
                            restoreInBackground(activity, uri, handler);
                            // The restore runs on its own thread, so the dialog closes right away
                            // without waiting for the result.
                            dialog.dismiss();
                        }
                    });
            builder.setNegativeButton(R.string.cancel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            EventLogger.logEventWithPackage(activity, activity.adTag, StringDecoder.decode("", ""),
                                    StringDecoder.decode("", ""), null);

                            // Declining does not return to the picker, because openAdActivity
                            // finishes this activity.
                            openAdActivity(activity);
                            dialog.dismiss();
                        }
                    });
            // A back press or an outside-touch cancel takes the same exit path as the negative
            // button.
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {

                    EventLogger.logEventWithPackage(activity, activity.adTag, StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""), null);

                    openAdActivity(activity);
                    dialog.dismiss();
                }
            });
            builder.create();
            builder.show();
        } catch (Exception e) {
            // If building or showing the dialog fails, the error is logged with code 0 and
            // swallowed; no restore starts and the user stays on the current screen.
            EventLogger.logError(activity, StringDecoder.decode("", ""), 0, e, "");
            e.printStackTrace();
        }
    }

    /**
     * 备份数据并覆盖姨妈数据
     */
    private void restoreInBackground(final MainActivity activity, final Uri uri,
                                     final Handler handler) {
        // Sent from the calling thread before the worker starts, so the restoring state is
        // requested before any result message.
        handler.sendEmptyMessage(activity.MSG_SHOW_RESTORING);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 执行备份
                BackupManager bm = new BackupManager();
                // The current data is backed up first into CacheStore's backup directory. The
                // Runnable itself is passed along with the date utilities and the period store.
                String resultPath = bm.backupToDirectory(
                        activity, this, PeriodPrefs.dateUtils, PeriodPrefs.periodStore,
                        CacheStore.getInstance().getBackupDir(activity),
                        false);

                // 保存当前备份文件路径
                if (uri == null || !bm.isValidResult(resultPath)) {
                    // A null Uri or a backup path that isValidResult rejects stops here. Nothing
                    // is overwritten unless a copy of the current data was written first.
                    handler.sendEmptyMessage(activity.MSG_RESTORE_FAILED);
                } else {
                    // The new backup's path is saved before the restore, so it is recorded even if
                    // the restore then fails.
                    CacheStore.getInstance().saveResult(activity, resultPath);
                    // 执行恢复
                    BackupRestorer restorer = new BackupRestorer();
                    // Uses the same prefix test as readBackupFile: a matching Uri is restored from
                    // its path, any other from a ContentResolver stream.
                    if (uri.toString().startsWith(StringDecoder.decode("", ""))) {
                        int errorCode = restorer.restoreBackup(activity,
                                this, PeriodPrefs.periodStore,
                                uri.getPath());
                        // Each error code maps to an activity message: 0 is success, 1 show
                        // selection, 2 wrong file type, 3 read only, 4 no space and 5 restart
                        // phone. Any other code means restore failed. Each case logs an event
                        // before sending. The stream branch below repeats this mapping, so change
                        // both together.
                        switch (errorCode) {
                            case 0:

                                EventLogger.logEventWithPackage(activity, activity.adTag, StringDecoder.decode("", ""),
                                        StringDecoder.decode("", ""), null);

                                handler.sendEmptyMessage(activity.MSG_RESTORE_SUCCESS);
                                break;
                            case 1:

                                EventLogger.logEventWithPackage(activity, activity.adTag, StringDecoder.decode("", ""),
                                        StringDecoder.decode("", ""), null);

                                handler.sendEmptyMessage(activity.MSG_SHOW_SELECTION);
                                break;
                            case 2:

                                EventLogger.logEventWithPackage(activity, activity.adTag, StringDecoder.decode("", ""),
                                        StringDecoder.decode("", ""), null);

                                handler.sendEmptyMessage(activity.MSG_WRONG_FILE_TYPE);
                                break;
                            case 3:

                                EventLogger.logEventWithPackage(activity, activity.adTag, StringDecoder.decode("", ""),
                                        StringDecoder.decode("", ""), null);

                                handler.sendEmptyMessage(activity.MSG_READ_ONLY);
                                break;
                            case 4:

                                EventLogger.logEventWithPackage(activity, activity.adTag, StringDecoder.decode("", ""),
                                        StringDecoder.decode("", ""), null);

                                handler.sendEmptyMessage(activity.MSG_NO_SPACE);
                                break;
                            case 5:

                                EventLogger.logEventWithPackage(activity, activity.adTag, StringDecoder.decode("", ""),
                                        StringDecoder.decode("", ""), null);

                                handler.sendEmptyMessage(activity.MSG_RESTART_PHONE);
                                break;
                            default:

                                EventLogger.logEventWithPackage(activity, activity.adTag, StringDecoder.decode("", ""),
                                        StringDecoder.decode("", ""), null);

                                handler.sendEmptyMessage(activity.MSG_RESTORE_FAILED);
                                break;
                        }
                    } else {
                        ContentResolver cr = activity.getContentResolver();
                        InputStream is = null;
                        boolean fileNotFound;
                        try {
                            try {
                                is = cr.openInputStream(uri);
                                // restoreFromStream is called with false as its last argument.
                                // This method still closes the stream after it returns.
                                int errorCode = restorer.restoreFromStream(
                                        activity, this, PeriodPrefs.periodStore, is,
                                        false);
                                switch (errorCode) {
                                    case 0:

                                        EventLogger.logEventWithPackage(activity, activity.adTag, StringDecoder.decode("", ""),
                                                StringDecoder.decode("", ""), null);

                                        handler.sendEmptyMessage(activity.MSG_RESTORE_SUCCESS);
                                        break;
                                    case 1:

                                        EventLogger.logEventWithPackage(activity, activity.adTag, StringDecoder.decode("", ""),
                                                StringDecoder.decode("", ""), null);

                                        handler.sendEmptyMessage(activity.MSG_SHOW_SELECTION);
                                        break;
                                    case 2:

                                        EventLogger.logEventWithPackage(activity, activity.adTag, StringDecoder.decode("", ""),
                                                StringDecoder.decode("", ""), null);

                                        handler.sendEmptyMessage(activity.MSG_WRONG_FILE_TYPE);
                                        break;
                                    case 3:

                                        EventLogger.logEventWithPackage(activity, activity.adTag, StringDecoder.decode("", ""),
                                                StringDecoder.decode("", ""), null);

                                        handler.sendEmptyMessage(activity.MSG_READ_ONLY);
                                        break;
                                    case 4:

                                        EventLogger.logEventWithPackage(activity, activity.adTag, StringDecoder.decode("", ""),
                                                StringDecoder.decode("", ""), null);

                                        handler.sendEmptyMessage(activity.MSG_NO_SPACE);
                                        break;
                                    case 5:
                                        EventLogger.logEventWithPackage(activity, activity.adTag, StringDecoder.decode("", ""),
                                                StringDecoder.decode("", ""), null);

                                        handler.sendEmptyMessage(activity.MSG_RESTART_PHONE);
                                        break;
                                    default:

                                        EventLogger.logEventWithPackage(activity, activity.adTag, StringDecoder.decode("", ""),
                                                StringDecoder.decode("", ""), null);

                                        handler.sendEmptyMessage(activity.MSG_RESTORE_FAILED);
                                        break;
                                }
                                // Set after a result message was sent. The flag chooses between
                                // two close-failure log calls, and both log code 6.
                                fileNotFound = false;
                            } catch (FileNotFoundException e) {
                                // ContentResolver.openInputStream throws FileNotFoundException
                                // when the Uri cannot be opened. This becomes a restore-failed
                                // message and error code 5.
                                EventLogger.logError(activity, StringDecoder.decode("", ""), 5, e, "");
                                e.printStackTrace();
                                handler.sendEmptyMessage(activity.MSG_RESTORE_FAILED);
                                fileNotFound = true;
                            }
                        } catch (Throwable t) {
                            if (is != null) {
                                try {
                                    is.close();
                                } catch (IOException e) {
                                    EventLogger.logError(activity, StringDecoder.decode("", ""), 6, e, "");
                                    e.printStackTrace();
                                }
                            }
                            throw t;
                        }
                        // This is the close on the normal path. is stays null when openInputStream
                        // threw, so nothing is closed in that case.
                        if (is != null) {
                            try {
                                is.close();
                            } catch (IOException e) {
                                if (fileNotFound) {
                                    EventLogger.logError(activity, StringDecoder.decode("", ""), 6, e, "");
                                } else {
                                    EventLogger.logError(activity, StringDecoder.decode("", ""), 6, e, "");
                                }
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

        }).start();
    }

    /**
     * 读取备份文件失败提示
     */
    private void showFileTypeError(final MainActivity activity) {
        // Shown when restore gets a null Uri or readBackupFile returns false. OK and cancel both
        // leave through openAdActivity, and a failure to build the dialog is logged with code 4.
        try {

            EventLogger.logEventWithPackage(activity, activity.adTag, StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""), null);
            DialogBuilder.AlertDialogBuilder builder = new DialogBuilder.AlertDialogBuilder(activity);
            builder.setTitle(R.string.tip);
            builder.setMessage(R.string.file_type_error_tip);
            builder.setPositiveButton(R.string.ok,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            openAdActivity(activity);
                            dialog.dismiss();
                        }
                    });
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    openAdActivity(activity);
                    dialog.dismiss();
                }
            });
            builder.create();
            builder.show();
        } catch (Exception e) {
            EventLogger.logError(activity, StringDecoder.decode("", ""), 4, e, "");
            e.printStackTrace();
        }
    }

    /**
     * Entry point. readBackupFile runs on the caller's thread, so the header is read before any
     * dialog appears; a null Uri skips the probe.
     */
    public void restore(MainActivity activity, Uri uri, Handler handler) {
        if (uri == null) {
            showFileTypeError(activity);
        } else {
            if (readBackupFile(activity, uri)) {
                showOverwriteConfirm(activity, uri, handler);
            } else {
                showFileTypeError(activity);
            }
        }
    }

    /**
     * Starts AdActivity and finishes the given activity, so every decline or error path ends the
     * current screen instead of returning to it.
     */
    public void openAdActivity(Activity activity) {
        activity.startActivity(new Intent(activity, AdActivity.class));
        activity.finish();
    }
}
