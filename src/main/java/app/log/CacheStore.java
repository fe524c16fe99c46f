package app.log;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;

import app.state.StorageManager;

/**
 * The app's StorageManager: backup, cache and log folders live under the app's external files
 * folder, or under its internal files folder when there is none.
 */
public class CacheStore extends StorageManager {

    /** The archive that unzipCache extracts, in a cache folder. */
    public static final String CACHE_ZIP = "/temp.zip";

    private static CacheStore instance;

    public static synchronized CacheStore getInstance() {
        if (instance == null) {
            instance = new CacheStore();
        }
        return instance;
    }

    public static CacheStore getStorage() {
        return getInstance();
    }

    @Override
    public String getStorageRoot(Context context) {
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        return root.getAbsolutePath();
    }

    public String getBackupRootDir(Context context) {
        return getBackupDir(context);
    }

    public String getBackupDirPath(Context context) {
        return getBackupDir(context);
    }

    public String getBackupPath(Context context) {
        return getBackupDir(context);
    }

    public String getBackupSource(Context context) {
        return getBackupDir(context);
    }

    public String getDataPath(Context context) {
        return getBackupDir(context);
    }

    public String getAutoBackupRootDir(Context context) {
        return getAutoBackupDir(context);
    }

    public String getLegacyBackupDir(Context context) {
        return getCloudDir(context);
    }

    public String getExportDir(Context context) {
        return getHistoryDir(context);
    }

    public String getExportDirectory(Context context) {
        return getHistoryDir(context);
    }

    public String getCacheDir(Context context) {
        return getDebugDir(context);
    }

    public String getCachePath(Context context) {
        return getDebugDir(context);
    }

    public String getCacheDirPath(Context context) {
        return getDebugDir(context);
    }

    public String getLogDir(Context context) {
        return getCrashLogDir(context);
    }

    public String getLogDirPath(Context context) {
        return getCrashLogDir(context);
    }

    public String getSavedFolder(Context context) {
        return readBackupIndex(context);
    }

    public void saveResult(Context context, String path) {
        writeBackupIndex(context, path);
    }

    public void saveState(Context context, String state) {
        writeBackupIndex(context, state);
    }

    public boolean unzipBackup(Context context, String prefix) {
        return unzipCache(context, prefix);
    }

    public boolean isCacheValid(Context context, String prefix) {
        return unzipCache(context, prefix);
    }

    public void releaseLock(Context context, String prefix) {
        clearCache(context, prefix);
    }

    public boolean copyFile(File source, String target) {
        return copyFile(source.getAbsolutePath(), target);
    }

    public boolean copyPath(String source, String target) {
        return copyFile(source, target);
    }

    public void deleteFile(File file) {
        clearDirectory(file);
    }

    /**
     * Removes the database copies a backup or restore left in the internal backup folder.
     */
    public void promoteLatest(Context context) {
        clearDirectory(new File(getInternalBackupDbDir(context)));
    }

    public void promoteLatest(File dir) {
        clearDirectory(dir);
    }

    public void handleNewerBackup(Context context) {
        promoteLatest(context);
    }

    /**
     * Reads the format version at the head of a backup file: the new format starts with -1 and
     * the version, the old one with the user id (version 0). An unreadable file gives -1.
     */
    public int loadVersion(Context context, String path) {
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(path));
            return in.readInt() == -1 ? in.readInt() : 0;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
