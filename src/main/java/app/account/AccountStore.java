package app.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.seltavio.periodtracker.R;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;

import app.core.PeriodPrefs;
import app.drive.DriveService;
import app.drive.DriveSignIn;
import app.log.CacheStore;

/**
 * The cloud drive account and the backups kept there: the app's folder on the drive holds one file
 * per device, and each backup uploaded from a device is a new revision of that device's file.
 */
public class AccountStore {
    public static final int REQUEST_SIGN_IN = 1001;
    private static final String FOLDER_MIME_TYPE = "application/vnd.google-apps.folder";
    private static final long DAY = 24 * 60 * 60 * 1000L;

    public interface AccountListener {
        void onSuccess();

        void onFailure(String error);
    }

    public static boolean isGooglePlayServicesAvailable(Context context) {
        return DriveSignIn.isAvailable(context);
    }

    public static boolean isDriveAvailable(Context context) {
        return DriveService.isAvailable(context);
    }

    public static boolean isSignedIn(Context context) {
        return !TextUtils.isEmpty(getAccountName(context));
    }

    public static String getAccountName(Context context) {
        return DriveSignIn.getSignedInAccount(context);
    }

    public static String getAccountId(Context context) {
        return getAccountName(context);
    }

    public static String getBackupAccount(Context context) {
        return getAccountName(context);
    }

    /** Signs the account in, or out when the name is empty. */
    public static void setAccountName(Context context, String accountName) {
        if (TextUtils.isEmpty(accountName)) {
            DriveSignIn.signOut(context);
        } else {
            DriveSignIn.signIn(context, accountName);
        }
    }

    /** Starts the sign-in; its result comes back through handleActivityResult. */
    public static void signIn(Activity activity) {
        activity.startActivityForResult(DriveSignIn.getSignInIntent(activity), REQUEST_SIGN_IN);
    }

    public static void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data,
                                            AccountListener listener) {
        if (requestCode != REQUEST_SIGN_IN) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.onFailure("");
        } else if (DriveSignIn.signInFromResult(activity, data) == null) {
            listener.onFailure("No account was picked");
        } else {
            listener.onSuccess();
        }
    }

    public static void signOut(Activity activity, AccountListener listener) {
        DriveSignIn.signOut(activity);
        listener.onSuccess();
    }

    public static DriveService getDriveService(Context context) {
        return new DriveService(context, getAccountName(context));
    }

    /** There are records and no backup of them yet. */
    public static boolean needsBackup(Context context) {
        return PeriodPrefs.periodList != null && PeriodPrefs.periodList.size() > 0
                && getLastBackupTime(context) == 0;
    }

    /** The backup reminder is on (weekly or monthly) and the last backup is older than that. */
    public static boolean needsBackupReminder(Context context) {
        int cycle = PeriodPrefs.getBackupReminderCycle(context, -1);
        if (cycle < 0) {
            return false;
        }
        long days = cycle % 2 == 0 ? 7 : 30;
        return System.currentTimeMillis() - getLastBackupTime(context) > days * DAY;
    }

    /** The id of the app's folder on the drive; the folder is made when there is none. */
    public static String getBackupFolderId(Context context) throws IOException {
        return findBackupFolder(context, getDriveService(context), true);
    }

    /** Uploads a backup file to the backup folder; null when there is no such file. */
    public static File uploadBackup(Context context, String folderId, String path) throws IOException {
        return upload(context, getDriveService(context), folderId, path);
    }

    /** Uploads a backup file to the backup folder of the given account; null when there is no such file. */
    public static File uploadFile(Context context, String accountName, String path) throws IOException {
        DriveService drive = new DriveService(context, accountName);
        return upload(context, drive, findBackupFolder(context, drive, true), path);
    }

    /** One page of the backup files (one per device); pageToken is null for the first page. */
    public static FileList listBackupFiles(Context context, String pageToken) throws IOException {
        DriveService drive = getDriveService(context);
        String folderId = findBackupFolder(context, drive, false);
        if (folderId == null) {
            return new FileList().setFiles(Collections.<File>emptyList());
        }
        return drive.listFiles(folderId, pageToken);
    }

    /** Downloads the newest backup on the drive into the cloud folder; its path, or "" when there is none. */
    public static String downloadLatestBackup(Context context) throws IOException {
        DriveService drive = getDriveService(context);
        File latest = null;
        String token = null;
        do {
            FileList list = listBackupFiles(context, token);
            for (File file : list.getFiles()) {
                if (file.getHeadRevisionId() != null && (latest == null
                        || file.getModifiedTime().getValue() > latest.getModifiedTime().getValue())) {
                    latest = file;
                }
            }
            token = list.getNextPageToken();
        } while (token != null);
        if (latest == null) {
            return "";
        }
        java.io.File local = new java.io.File(CacheStore.getInstance().getCloudDir(context), latest.getName());
        FileOutputStream out = new FileOutputStream(local);
        try {
            drive.downloadFile(latest.getId(), out);
        } finally {
            out.close();
        }
        return local.getAbsolutePath();
    }

    private static File upload(Context context, DriveService drive, String folderId, String path) throws IOException {
        java.io.File content = new java.io.File(path);
        if (!content.isFile()) {
            return null;
        }
        String name = context.getString(R.string.pc_name) + " " + Build.MODEL;
        String token = null;
        do {
            FileList list = drive.listFiles(folderId, token);
            for (File file : list.getFiles()) {
                if (name.equals(file.getName())) {
                    return drive.updateFile(file.getId(), content);
                }
            }
            token = list.getNextPageToken();
        } while (token != null);
        File metadata = new File().setName(name).setDescription(Build.MANUFACTURER + " " + Build.MODEL)
                .setParents(Collections.singletonList(folderId));
        return drive.createFile(metadata, content);
    }

    private static String findBackupFolder(Context context, DriveService drive, boolean create) throws IOException {
        String name = context.getString(R.string.pc_name);
        String token = null;
        do {
            FileList list = drive.listFiles(DriveService.ROOT_ID, token);
            for (File file : list.getFiles()) {
                if (FOLDER_MIME_TYPE.equals(file.getMimeType()) && name.equals(file.getName())) {
                    return file.getId();
                }
            }
            token = list.getNextPageToken();
        } while (token != null);
        if (!create) {
            return null;
        }
        File folder = new File().setName(name).setMimeType(FOLDER_MIME_TYPE)
                .setParents(Collections.singletonList(DriveService.ROOT_ID));
        return drive.createFile(folder, null).getId();
    }

    // the time of the newest file in the backup folder, 0 when there is none
    private static long getLastBackupTime(Context context) {
        java.io.File[] files = new java.io.File(CacheStore.getInstance().getBackupDir(context)).listFiles();
        long last = 0;
        if (files != null) {
            for (java.io.File file : files) {
                if (file.isFile() && file.lastModified() > last) {
                    last = file.lastModified();
                }
            }
        }
        return last;
    }
}
