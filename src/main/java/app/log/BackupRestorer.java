/*
 * Restores the app's data from a backup file into the main database, the pill database and the
 * default shared preferences, and picks which stored backup is newest. restoreBackup first copies
 * the live main database and a preferences file aside, then calls restoreFromStream, and copies
 * them back when the returned code is not 0. restoreFromStream reads a leading int. A value of -1
 * marks a layout whose remaining bytes land in a cache folder of encoded JSON files, which go
 * through importJsonToDatabase and the parse methods; any other value is a user id followed by
 * three serialized lists. On success it sets the user id, rebuilds preferences from that user's
 * settings through restorePreferences, reloads the static period list and refreshes reminders and
 * the summary.
 */
package app.log;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import app.core.DatabaseUtils;
import app.core.PeriodPrefs;
import app.reminder.PeriodSummary;
import app.reminder.ReminderAlarms;
import app.state.MainDatabaseHelper;
import app.state.PillDatabaseHelper;
import app.util.StringDecoder;
import app.util2.LockHolder;

import com.seltavio.periodtracker.model_compat.NoteCompat;
import com.seltavio.periodtracker.model_compat.PeriodCompat;
import com.seltavio.periodtracker.pill.Pill;
import com.seltavio.periodtracker.model.Note;
import com.seltavio.periodtracker.model.Period;
import com.seltavio.periodtracker.model.User;
import com.seltavio.periodtracker.model_compat.UserCompat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class keeps no fields. Each call works only through its arguments, the CacheStore and
 * ReminderAlarms singletons and static PeriodPrefs state, so an instance can be reused across
 * restores.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class BackupRestorer {

    /**
     * 恢复备份
     *
     * @param context       上下文
     * @param background    传给 restoreFromStream，未使用
     * @param databaseUtils 数据库操作工具
     * @param fromPath      恢复源路径
     * @return 返回码，同 restoreFromStream；路径为空或文件不存在时返回 -1
     */
    public int restoreBackup(Context context, Runnable background, DatabaseUtils databaseUtils, String fromPath) {
        // A null path returns -1 before any snapshot is taken, so nothing on disk is changed.
        if (fromPath == null) {
            return -1;
        }

        // Declared outside the try so that both catch blocks and the close after the try can reach
        // it. It stays null when a failure happens before the backup is opened, for example while
        // the database is being copied.
        FileInputStream inputStream = null;
        // Read only after the try ends normally, because both catch branches leave the method by
        // returning or rethrowing.
        int errorCode;
        try {
            // First snapshot location, under the internal backup directory. dbPath is used again
            // later as the source for rollback and to find the folder that is cleared.
            String dbPath = CacheStore.getInstance().getInternalBackupDbDir(context) + StringDecoder.decode("", "");
            File dbFile = context.getDatabasePath(new MainDatabaseHelper(context).getDatabaseName());
            // dbOk records whether a copy of the live database was made. It decides whether
            // rollback is possible and is passed on as needPreserve.
            boolean dbOk = CacheStore.getInstance().copyAndVerifyDatabase(dbFile, dbPath);
            // When the internal copy fails and the external storage state equals a decoded value,
            // a second copy is tried in the external backup directory. dbPath is switched to that
            // location, so rollback and cleanup use it too.
            if (!dbOk && Environment.getExternalStorageState().equals(StringDecoder.decode("", ""))) {
                dbPath = CacheStore.getInstance().getExternalBackupDbDir(context) + StringDecoder.decode("", "");
                dbOk = CacheStore.getInstance().copyAndVerifyDatabase(dbFile, dbPath);
            }
            // The rollback of this preferences copy further down runs only when the returned path
            // is not empty.
            String prefsPath = DeviceInfo.backupPrefs(context);
            // If the backup cannot be opened, FileNotFoundException goes to the first catch. That
            // path returns -1 without running the rollback or cleanup steps below.
            inputStream = new FileInputStream(fromPath);
            // dbOk becomes needPreserve, so keeping existing rows is considered only when a
            // snapshot exists to roll back to.
            errorCode = restoreFromStream(context, background, databaseUtils, inputStream, dbOk);
            File dbFile2 = new File(dbPath);
            // 恢复失败时还原之前备份的数据库
            if (dbOk && errorCode != 0) {
                // Reverses the earlier call. The snapshot is copied back over the live database
                // path, undoing whatever the failed restore wrote.
                CacheStore.getInstance().copyAndVerifyDatabase(dbFile2, dbFile.getAbsolutePath());
            }
            // For any nonzero code, the saved preferences copy is written to a path under the
            // app's databases directory whose name is decoded.
            if (errorCode != 0 && !prefsPath.equals("")) {
                String sharedPrefsPath = context
                        .getDatabasePath(StringDecoder.decode("", "")).getAbsolutePath();
                CacheStore.getInstance().copyFile(prefsPath, sharedPrefsPath);
            }
            // Runs on success and on failure alike. It clears the snapshot's whole parent
            // directory, not just the snapshot file, so nothing else should be kept in that
            // folder.
            if (dbFile2.exists()) {
                CacheStore.getInstance().clearDirectory(dbFile2.getParentFile());
            }
        } catch (FileNotFoundException e) {
            // The method declares no checked exceptions, so FileNotFoundException from the copies
            // or from opening the backup is the only checked exception this try can raise. It is
            // logged with code 4.
            EventLogger.logError(context, StringDecoder.decode("", ""), 4, e, "");
            e.printStackTrace();
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e1) {
                    EventLogger.logError(context, StringDecoder.decode("", ""), 5, e1, "");
                    e1.printStackTrace();
                }
            }
            return -1;
        } catch (RuntimeException | Error e) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e1) {
                    EventLogger.logError(context, StringDecoder.decode("", ""), 5, e1, "");
                    e1.printStackTrace();
                }
            }
            throw e;
        }

        try {
            // On the normal path restoreFromStream has often closed this stream already. Closing a
            // FileInputStream a second time does nothing, and this call covers the paths where it
            // was left open.
            inputStream.close();
        } catch (IOException e) {
            EventLogger.logError(context, StringDecoder.decode("", ""), 5, e, "");
            e.printStackTrace();
        }
        return errorCode;
    }

    // Asks each of three CacheStore directories for its best candidate and keeps the overall best.
    // A higher version wins, equal versions go to the later modification time, and on a full tie
    // the file from the earlier directory stays. For example, version 3 at time 100 in the first
    // directory loses to version 3 at time 200 in the second, and both lose to version 4 at any
    // time. Returns null when no directory yields a file.
    public String getLatestBackupPath(Context context) {
        ArrayList<String> backupDirs = new ArrayList<>();
        backupDirs.add(CacheStore.getInstance().getBackupDir(context));
        backupDirs.add(CacheStore.getInstance().getAutoBackupDir(context));
        backupDirs.add(CacheStore.getInstance().getLegacyBackupDir(context));
        BackupFile latest = null;
        for (int i = 0; i < backupDirs.size(); i++) {
            BackupFile file = findLatestBackup(context, backupDirs.get(i));
            if (file != null) {
                if (latest == null) {
                    latest = file;
                } else {
                    // Strict comparisons mean a candidate must be strictly newer to replace the
                    // current one.
                    if (file.getVersion() > latest.getVersion()) {
                        latest = file;
                    } else if (file.getVersion() == latest.getVersion()) {
                        if (file.getLastModified() > latest.getLastModified()) {
                            latest = file;
                        }
                    }
                }
            }
        }

        if (latest == null) {
            return null;
        }

        return latest.getPath();
    }

    // Scans one directory without recursion and considers only entries whose name contains a
    // decoded marker. Each match is ranked by the version CacheStore.loadVersion reports, with the
    // same tie rule as getLatestBackupPath. Returns null when the directory is missing, when
    // listFiles returns null, or when no name matches.
    private BackupFile findLatestBackup(Context context, String backupDir) {
        File sdCache = new File(backupDir);
        if (sdCache.exists()) {
            File[] sdCacheFiles = sdCache.listFiles();
            if (sdCacheFiles != null) {
                BackupFile latest = null;
                for (File file : sdCacheFiles) {
                    if (file.getName().contains(StringDecoder.decode("", ""))) {
                        // loadVersion is called once for every matching file before any comparison
                        // is made.
                        int version = CacheStore.getInstance().loadVersion(context, file.getAbsolutePath());
                        if (latest == null) {
                            latest = new BackupFile(file.getAbsolutePath(), version, file.lastModified());
                        } else {
                            if (version > latest.getVersion()) {
                                latest = new BackupFile(file.getAbsolutePath(), version, file.lastModified());
                            } else if (version == latest.getVersion()) {
                                if (file.lastModified() > latest.getLastModified()) {
                                    latest = new BackupFile(file.getAbsolutePath(), version, file.lastModified());
                                }
                            }
                        }
                    }
                }
                // Can still be null here when the directory exists but no entry name contains the
                // marker.
                return latest;
            }
        }

        return null;
    }

    // Holds one candidate's absolute path, version and modification time for comparison. It has no
    // setters, so a better candidate is stored as a new instance.
    class BackupFile {
        private String path;
        /**
         * The version as returned by CacheStore.loadVersion for this path.
         */
        private int version;
        /**
         * Milliseconds from File.lastModified, which gives 0 when the time cannot be read, so such
         * files lose every tie.
         */
        private long lastModified;

        public BackupFile(String path, int version, long lastModified) {
            this.path = path;
            this.version = version;
            this.lastModified = lastModified;
        }

        public long getLastModified() {
            return lastModified;
        }

        public int getVersion() {
            return version;
        }

        public String getPath() {
            return path;
        }
    }

    /**
     * @param context         上下文
     * @param background      未使用
     * @param databaseUtils   数据库操作工具
     * @param in              输入流
     * @param needPreserve    为 true 时按设置决定是否保留已有数据
     * @return 返回码，0 恢复成功，1 备份版本过高，2 备份流损坏，3、4、5 读写异常（按异常信息区分），-1 其他失败
     */
    public int restoreFromStream(Context context, Runnable background, DatabaseUtils databaseUtils, InputStream in, boolean needPreserve) {
        // The whole restore, including database writes and preference updates, runs while holding
        // the shared lock. Any other code that synchronizes on the same object waits until the
        // return code is known.
        synchronized (LockHolder.getLock()) {
            // sign identifies the cache area. releaseLock is called with it before the cache is
            // filled, after the import, and again in finally, so every exit path makes that call.
            String sign = StringDecoder.decode("", "");
            // The current history count is captured before anything changes so it can be put back
            // when the backup supplies no count of its own.
            int notifyTime = PeriodPrefs.getPeriodHistoryCount(context);
            try {
                // The ObjectInputStream constructor reads the stream header. A file that is not a
                // serialization stream therefore fails right here with StreamCorruptedException,
                // which returns 2.
                ObjectInputStream objectIn = new BackupObjectInputStream(in);
                // -1 selects the JSON layout. Any other value is the user id of the
                // serialized-list layout.
                int uid = objectIn.readInt();
                boolean restoredMain;
                int restoredCount;
                if (uid == -1) {
                    // 新格式：剩余内容写入缓存文件后按 JSON 导入
                    int backupVersion = objectIn.readInt();
                    // Only versions up to 1 are accepted. For example, a version of 2 closes both
                    // streams and returns 1, and the finally block still runs.
                    if (backupVersion > 1) {
                        //版本异常
                        objectIn.close();
                        in.close();
                        return 1;
                    }
                    // In the JSON layout the user id follows the version.
                    uid = objectIn.readInt();
                    //cache
                    CacheStore.getInstance().releaseLock(context, sign);
                    String cache = CacheStore.getInstance().getCacheSubDir(context, sign);
                    // The cache file is the sub-directory path followed by a decoded file name.
                    String cachePath = cache + StringDecoder.decode("", "");
                    File cacheFile = new File(cachePath);
                    if (!cacheFile.exists()) {
                        cacheFile.createNewFile();
                    }
                    // FileOutputStream truncates an existing file, so leftovers from an earlier
                    // restore are overwritten.
                    FileOutputStream writeOut = new FileOutputStream(cacheFile);
                    try {
                        // Copies everything that follows the three ints through the object stream
                        // in 8192-byte chunks until read returns -1.
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = objectIn.read(buffer)) != -1) {
                            writeOut.write(buffer, 0, len);
                        }
                        writeOut.flush();
                    } finally {
                        // Closed in finally so the file handle is released even if a write throws.
                        // That IOException then reaches the outer catch.
                        writeOut.close();
                    }
                    objectIn.close();
                    in.close();

                    // The folder listings below run only when isCacheValid returns true for this
                    // sign. Otherwise the method returns -1, and finally still runs.
                    if (!CacheStore.getInstance().isCacheValid(context, sign)) {
                        return -1;
                    }

                    // The folder is listed seven times, each time keeping names that end with a
                    // decoded suffix. listFiles returns null if the folder cannot be read, which
                    // the import treats as no files of that kind.
                    File cacheFolder = new File(cache);
                    File[] userJson = cacheFolder.listFiles(new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String filename) {
                            if (filename.endsWith(StringDecoder.decode("", ""))) {
                                return true;
                            }
                            return false;
                        }
                    });

                    File[] periodJson = cacheFolder.listFiles(new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String filename) {
                            if (filename.endsWith(StringDecoder.decode("", ""))) {
                                return true;
                            }
                            return false;
                        }
                    });

                    File[] noteJson = cacheFolder.listFiles(new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String filename) {
                            if (filename.endsWith(StringDecoder.decode("", ""))) {
                                return true;
                            }
                            return false;
                        }
                    });

                    File[] pillJson = cacheFolder.listFiles(new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String filename) {
                            if (filename.endsWith(StringDecoder.decode("", ""))) {
                                return true;
                            }
                            return false;
                        }
                    });

                    File[] versionFile = cacheFolder.listFiles(new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String filename) {
                            if (filename.endsWith(StringDecoder.decode("", ""))) {
                                return true;
                            }
                            return false;
                        }
                    });

                    File[] errFiles = cacheFolder.listFiles(new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String filename) {
                            if (filename.endsWith(StringDecoder.decode("", ""))) {
                                return true;
                            }
                            return false;
                        }
                    });

                    File[] logFiles = cacheFolder.listFiles(new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String filename) {
                            if (filename.endsWith(StringDecoder.decode("", ""))) {
                                return true;
                            }
                            return false;
                        }
                    });

                    // Log and error files found in the cache are only written to Logcat and are
                    // never imported.
                    if (logFiles != null && logFiles.length > 0) {
                        for (File logFile : logFiles) {
                            String info = CacheStore.getInstance().readFileToString(logFile);
                            if (info != null) {
                                Log.e(StringDecoder.decode("", ""), info);
                            }
                        }
                    }

                    if (errFiles != null && errFiles.length > 0) {
                        for (File errFile : errFiles) {
                            String info = CacheStore.getInstance().readFileToString(errFile);
                            if (info != null) {
                                Log.e(StringDecoder.decode("", ""), info);
                            }
                        }
                    }

                    // importJsonToDatabase returns false only when the main database phase fails,
                    // so a failure in the pill phase still counts as restored here.
                    restoredMain = importJsonToDatabase(context, periodJson, userJson, noteJson, pillJson, needPreserve);
                    // 0 means the backup supplied no history count. It is checked later to choose
                    // between this count and notifyTime.
                    restoredCount = 0;
                    if (restoredMain) {
                        if (versionFile.length > 0) {
                            // When several version files match, the last non-empty one wins.
                            // Integer.parseInt turns "9" into 9, and any other text throws
                            // NumberFormatException, which the generic catch turns into -1.
                            for (File vFile : versionFile) {
                                String vStr = CacheStore.getInstance().readFileToString(vFile);
                                if (vStr != null && !vStr.equals("")) {
                                    restoredCount = Integer.parseInt(vStr);
                                }
                            }
                        } else {
                            // With no version file, promoteLatest is called instead, as it always
                            // is in the serialized-list layout.
                            CacheStore.getInstance().promoteLatest(context);
                        }
                    }

                    CacheStore.getInstance().releaseLock(context, sign);
                } else {
                    // 旧格式：直接反序列化对象列表
                    ArrayList<Period> periodArrayList = (ArrayList<Period>) objectIn.readObject();
                    ArrayList<PeriodCompat> periodCompats = new ArrayList<>();
                    for (Period p : periodArrayList) {
                        // Each Period is copied into a PeriodCompat with five fields, and the
                        // source list is cleared once it has been copied.
                        PeriodCompat periodCompat = new PeriodCompat(p.getDate(), p.getPeriodLength(),
                                p.getCycleLength(), p.getUid(), p.isPregnancy());
                        periodCompats.add(periodCompat);
                    }
                    periodArrayList.clear();

                    ArrayList<User> userArrayList = (ArrayList<User>) objectIn.readObject();
                    ArrayList<UserCompat> userCompats = new ArrayList<>();
                    for (User u : userArrayList) {
                        // The last constructor argument is passed as an empty string for every
                        // converted user.
                        UserCompat userCompat = new UserCompat(
                                u.getUid(), u.getUserName(), u.getPassword(), u.getEmail(),
                                u.getQuestion(), u.getAnswer(), u.getSettings(), "");
                        userCompats.add(userCompat);
                    }
                    userArrayList.clear();

                    ArrayList<Note> noteArrayList = (ArrayList<Note>) objectIn.readObject();
                    ArrayList<NoteCompat> noteCompats = new ArrayList<>();
                    for (Note n : noteArrayList) {
                        NoteCompat noteCompat = new NoteCompat(n.getUid(), n.getDate(), n.isMarked(), n.getNote(),
                                n.getPill(), n.getTemperature(), n.getWeight(), n.getSymptoms(), n.getMoods());
                        noteCompats.add(noteCompat);
                    }
                    noteArrayList.clear();
                    // Both streams are closed before the database write. A later close in
                    // restoreBackup on the same stream then has no effect.
                    objectIn.close();
                    in.close();

                    // needPreserve is passed straight to saveAllData, which writes the three
                    // converted lists.
                    restoredMain = databaseUtils.saveAllData(context, periodCompats, userCompats, noteCompats, needPreserve);

                    // Called whether or not saveAllData succeeded. restoredCount stays 0, so
                    // notifyTime is restored later.
                    CacheStore.getInstance().promoteLatest(context);
                    restoredCount = 0;
                }

                if (restoredMain) {
                    // The id is stored first because the period query below reads it back through
                    // PeriodPrefs.getUid.
                    PeriodPrefs.setUid(context, uid);
                    User user = databaseUtils.getUser(context, uid);
                    if (user != null) {
                        // restorePreferences clears the default preferences before rebuilding
                        // them. The setters that follow run after it, so any of their values kept
                        // in those preferences are not wiped.
                        restorePreferences(context, user.getSettings());
                    }
                    // Reloads the static period list using a decoded selection prefix joined with
                    // the user id. For example, uid 7 gives that prefix followed by "7".
                    PeriodPrefs.periodList = databaseUtils.queryPeriods(context,
                            StringDecoder.decode("", "") + PeriodPrefs.getUid(context), "", true);
                    // For example, with notifyTime 6 and a version file containing 9 the count
                    // becomes 9. With no version file, or with the serialized-list layout, it
                    // stays 6.
                    if (restoredCount == 0) {
                        PeriodPrefs.setPeriodHistoryCount(context, notifyTime);
                    } else {
                        PeriodPrefs.setPeriodHistoryCount(context, restoredCount);
                    }
                    PeriodPrefs.setNeedSync(context, false);
                    PeriodPrefs.setNeedRefresh(context, false);
                    ReminderAlarms.getInstance().recordToday(context, true);
                    PeriodSummary.getInstance().refreshSummary(context, true);
                }
                // Any false result from the import or from saveAllData becomes -1, and the
                // post-restore updates above are skipped.
                return restoredMain ? 0 : -1;
            } catch (FileNotFoundException e) {
                EventLogger.logError(context, StringDecoder.decode("", ""), 0, e, "");
                e.printStackTrace();
                return -1;
            } catch (StreamCorruptedException e) {
                EventLogger.logError(context,
                        StringDecoder.decode("", ""), 1, e, "");
                e.printStackTrace();
                // A bad header or a corrupt object stream returns 2.
                return 2;
            } catch (IOException e) {
                EventLogger.logError(context,
                        StringDecoder.decode("", ""), 2, e, "");
                e.printStackTrace();
                // Prefixing "" turns a null message into the text "null", so the contains checks
                // below never throw. The message is matched against decoded substrings to choose
                // 3, 4 or 5, and anything else gives -1.
                String msg = "" + e.getMessage();
                if (msg.contains(StringDecoder.decode("", ""))
                        || msg.contains(StringDecoder.decode("", ""))
                        || msg.contains(StringDecoder.decode("", ""))
                        || msg.contains(StringDecoder.decode("", ""))) {
                    return 3;
                } else if (msg.contains(StringDecoder.decode("", "")) || msg.contains(StringDecoder.decode("", ""))) {
                    return 4;
                } else if (msg.contains(StringDecoder.decode("", "")) || msg.contains(StringDecoder.decode("", ""))) {
                    return 5;
                }
                return -1;
            } catch (ClassNotFoundException e) {
                EventLogger.logError(context,
                        StringDecoder.decode("", ""), 3, e, "");
                e.printStackTrace();
                return -1;
            } catch (Exception e) {
                EventLogger.logError(context,
                        StringDecoder.decode("", ""), 9, e, "");
                e.printStackTrace();
                return -1;
            } finally {
                // Runs after every return above, including the early returns of 1 and -1.
                CacheStore.getInstance().releaseLock(context, sign);
            }
        }
    }

    // Works in two phases. The main database is updated in one transaction covering three tables,
    // and the pill database in another. A failure in the first phase rolls it back and returns
    // false. A failure in the second is logged with code 8, rolled back, and still returns true.
    // Existing rows are deleted before inserting unless preserveData is true and the matching
    // periodStore setting also says to keep them.
    public boolean importJsonToDatabase(Context context, File[] periodJson, File[] userJson, File[] noteJson, File[] pillJson, boolean preserveData) {
        SQLiteDatabase writableDatabase = null;
        SQLiteOpenHelper databaseHelper = null;
        try {
            boolean isPurchase = false;
            // The stored setting is consulted only when the caller asks for preservation. When
            // preserveData is false, every table is cleared.
            if (preserveData) {
                isPurchase = PeriodPrefs.periodStore.isPreserveData(context);
            }
            databaseHelper = new MainDatabaseHelper(context);
            writableDatabase = databaseHelper.getWritableDatabase();
            // A single transaction covers all deletes and inserts in this phase. If endTransaction
            // is reached without setTransactionSuccessful, SQLite rolls back every table together.
            writableDatabase.beginTransaction();
            if (!isPurchase) {
                String table = StringDecoder.decode("", "");
                // A null where clause deletes every row in the table.
                writableDatabase.delete(table, null, null);
            }

            if (periodJson != null) {
                for (File periodFile : periodJson) {
                    // Each file is read, passed through xorDecode, and parsed as a JSON array. A
                    // malformed file throws JSONException, which ends and rolls back the whole
                    // phase.
                    String jsonString = CacheStore.getInstance().readFileToString(periodFile);
                    String decode = CacheStore.getInstance().xorDecode(jsonString);
                    ArrayList<PeriodCompat> periods = parsePeriods(new JSONArray(decode));
                    for (PeriodCompat item : periods) {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put(StringDecoder.decode("", ""), item.getDate());
                        contentValues.put(StringDecoder.decode("", ""), item.getPeriodLength(true));
                        contentValues.put(StringDecoder.decode("", ""), item.getCycleLength());
                        contentValues.put(StringDecoder.decode("", ""), item.getUid());
                        contentValues.put(StringDecoder.decode("", ""), item.isPregnancy() ? 1 : 0);
                        contentValues.put(StringDecoder.decode("", ""), item.getExtra());
                        // SQLiteDatabase.insert returns -1 on a constraint error instead of
                        // throwing, so such a row is skipped and the transaction continues.
                        writableDatabase.insert(StringDecoder.decode("", ""), null, contentValues);
                        contentValues.clear();
                    }
                    periods.clear();
                }
            }

            // Each table is cleared just before its own inserts, still inside the same
            // transaction.
            if (!isPurchase) {
                String table = StringDecoder.decode("", "");
                writableDatabase.delete(table, null, null);
            }

            if (userJson != null) {
                for (File userFile : userJson) {
                    String jsonString = CacheStore.getInstance().readFileToString(userFile);
                    String decode = CacheStore.getInstance().xorDecode(jsonString);
                    ArrayList<UserCompat> users = parseUsers(new JSONArray(decode));
                    for (UserCompat user : users) {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put(StringDecoder.decode("", ""), user.getUid());
                        contentValues.put(StringDecoder.decode("", ""), user.getUserName());
                        contentValues.put(StringDecoder.decode("", ""), user.getEmail());
                        contentValues.put(StringDecoder.decode("", ""), user.getPassword());
                        contentValues.put(StringDecoder.decode("", ""), user.getQuestion());
                        contentValues.put(StringDecoder.decode("", ""), user.getAnswer());
                        contentValues.put(StringDecoder.decode("", ""), user.getSettings());
                        contentValues.put(StringDecoder.decode("", ""), user.getExtra());
                        writableDatabase.insert(StringDecoder.decode("", ""), null, contentValues);
                        contentValues.clear();
                    }
                    users.clear();
                }
            }

            if (!isPurchase) {
                String table = StringDecoder.decode("", "");
                writableDatabase.delete(table, null, null);
            }

            if (noteJson != null) {
                for (File noteFile : noteJson) {
                    String jsonString = CacheStore.getInstance().readFileToString(noteFile);
                    String decode = CacheStore.getInstance().xorDecode(jsonString);
                    ArrayList<NoteCompat> notes = parseNotes(new JSONArray(decode));
                    for (NoteCompat item : notes) {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put(StringDecoder.decode("", ""), item.getUid());
                        contentValues.put(StringDecoder.decode("", ""), item.getDate());
                        contentValues.put(StringDecoder.decode("", ""), item.isMarked() ? 1 : 0);
                        contentValues.put(StringDecoder.decode("", ""), item.getNote());
                        contentValues.put(StringDecoder.decode("", ""), item.getPill());
                        contentValues.put(StringDecoder.decode("", ""), item.getWeight());
                        contentValues.put(StringDecoder.decode("", ""), item.getTemperature());
                        contentValues.put(StringDecoder.decode("", ""), item.getSymptoms());
                        contentValues.put(StringDecoder.decode("", ""), item.getMoods());
                        contentValues.put(StringDecoder.decode("", ""), item.getExtra());
                        writableDatabase.insert(StringDecoder.decode("", ""), null, contentValues);
                        contentValues.clear();
                    }
                    notes.clear();
                }
            }

            // Marking success before ending the transaction is what commits the deletes and
            // inserts together.
            writableDatabase.setTransactionSuccessful();
            writableDatabase.endTransaction();
        } catch (Exception e) {
            // Ends an open transaction without marking success, which rolls it back. The database
            // and helper are then closed and the method returns false.
            EventLogger.logError(context,
                    StringDecoder.decode("", ""), 7, e, "");
            e.printStackTrace();
            if (writableDatabase != null) {
                if (writableDatabase.inTransaction()) {
                    writableDatabase.endTransaction();
                }
                writableDatabase.close();
            }
            if (databaseHelper != null) {
                databaseHelper.close();
            }
            return false;
        }

        if (writableDatabase != null) {
            writableDatabase.close();
        }
        if (databaseHelper != null) {
            databaseHelper.close();
        }

        SQLiteOpenHelper pillDatabaseHelper1 = null;
        SQLiteDatabase writableDatabase1 = null;
        try {
            boolean isPurchase1 = false;
            if (preserveData) {
                // This phase reads isPreserveUsers rather than the isPreserveData setting used for
                // the main tables.
                isPurchase1 = PeriodPrefs.periodStore.isPreserveUsers(context);
            }
            pillDatabaseHelper1 = new PillDatabaseHelper(context);
            writableDatabase1 = pillDatabaseHelper1.getWritableDatabase();
            writableDatabase1.beginTransaction();
            // Two tables are cleared here, and the inserts below then write pill rows.
            if (!isPurchase1) {
                String table1 = StringDecoder.decode("", "");
                writableDatabase1.delete(table1, null, null);
                String table2 = StringDecoder.decode("", "");
                writableDatabase1.delete(table2, null, null);
            }

            if (pillJson != null) {
                for (File pillFile : pillJson) {
                    String jsonString = CacheStore.getInstance().readFileToString(pillFile);
                    String decode = CacheStore.getInstance().xorDecode(jsonString);
                    ArrayList<Pill> pills = parsePills(context, new JSONArray(decode));
                    for (Pill item : pills) {
                        ContentValues contentValues = new ContentValues();
                        // The id from the backup is inserted explicitly, so restored rows keep
                        // their original ids.
                        contentValues.put(StringDecoder.decode("", ""), item.getId());
                        contentValues.put(StringDecoder.decode("", ""), item.getUid());
                        contentValues.put(StringDecoder.decode("", ""), item.getName());
                        contentValues.put(StringDecoder.decode("", ""), item.getStatus());
                        contentValues.put(StringDecoder.decode("", ""), item.getDate());
                        contentValues.put(StringDecoder.decode("", ""), item.getMemo());
                        contentValues.put(StringDecoder.decode("", ""), item.getReminder());
                        contentValues.put(StringDecoder.decode("", ""), item.getClassify());
                        contentValues.put(StringDecoder.decode("", ""), item.getStartDate());
                        contentValues.put(StringDecoder.decode("", ""), item.getEndDate());
                        contentValues.put(StringDecoder.decode("", ""), item.getPillType());
                        contentValues.put(StringDecoder.decode("", ""), item.getPillTypeJson());
                        writableDatabase1.insert(StringDecoder.decode("", ""), null, contentValues);
                        contentValues.clear();
                    }
                    pills.clear();
                }
            }

            writableDatabase1.setTransactionSuccessful();
            writableDatabase1.endTransaction();
        } catch (Exception e) {
            EventLogger.logError(context,
                    StringDecoder.decode("", ""), 8, e, "");
            e.printStackTrace();
            // isOpen is checked before closing here, unlike in the first phase.
            if (writableDatabase1 != null && writableDatabase1.isOpen()) {
                if (writableDatabase1.inTransaction()) {
                    writableDatabase1.endTransaction();
                }
                writableDatabase1.close();
            }
            if (pillDatabaseHelper1 != null) {
                pillDatabaseHelper1.close();
            }
            // A pill-phase failure leaves the pill tables rolled back, but the main database
            // restore is still reported as successful.
            return true;
        }

        if (writableDatabase1 != null && writableDatabase1.isOpen()) {
            writableDatabase1.close();
        }
        if (pillDatabaseHelper1 != null) {
            pillDatabaseHelper1.close();
        }

        return true;
    }

    // Always empties the default preferences first, then rebuilds them only when prefsJson is
    // non-empty. Up to five optional arrays are read, each of objects holding a key and a value
    // under decoded names, and each array is written with its own put type. In the first array a
    // per-entry type field chooses between putLong and putInt. If any JSONException occurs, commit
    // is never reached, so the preferences stay empty.
    public void restorePreferences(Context context, String prefsJson) {
        SharedPreferences.Editor editor = PeriodPrefs.getDefaultPrefs(context).edit();
        editor.clear();
        // apply updates the in-memory preferences at once, so the second editor below starts from
        // the cleared state.
        editor.apply();

        if (prefsJson != null && !prefsJson.equals("")) {
            SharedPreferences.Editor finalEditor = PeriodPrefs.getDefaultPrefs(context).edit();
            try {
                JSONObject preJsonObject = new JSONObject(prefsJson);
                JSONArray preJsonArray;
                preJsonArray = new JSONArray();
                if (preJsonObject.has(StringDecoder.decode("", ""))) {
                    preJsonArray = preJsonObject.getJSONArray(StringDecoder.decode("", ""));
                    for (int i = 0; i < preJsonArray.length(); ++i) {
                        JSONObject obj = preJsonArray.getJSONObject(i);
                        String type = obj.getString(StringDecoder.decode("", ""));
                        if (type.equals(StringDecoder.decode("", ""))) {
                            // Entries whose type equals the decoded tag are stored as long, and
                            // every other entry as int.
                            finalEditor.putLong(obj.getString(StringDecoder.decode("", "")), obj.getLong(StringDecoder.decode("", "")));
                        } else {
                            finalEditor.putInt(obj.getString(StringDecoder.decode("", "")), obj.getInt(StringDecoder.decode("", "")));
                        }
                    }
                }

                if (preJsonObject.has(StringDecoder.decode("", ""))) {
                    preJsonArray = preJsonObject.getJSONArray(StringDecoder.decode("", ""));
                    for (int i = 0; i < preJsonArray.length(); ++i) {
                        JSONObject obj = preJsonArray.getJSONObject(i);
                        finalEditor.putString(obj.getString(StringDecoder.decode("", "")), obj.getString(StringDecoder.decode("", "")));
                    }
                }

                if (preJsonObject.has(StringDecoder.decode("", ""))) {
                    preJsonArray = preJsonObject.getJSONArray(StringDecoder.decode("", ""));
                    for (int i = 0; i < preJsonArray.length(); ++i) {
                        JSONObject obj = preJsonArray.getJSONObject(i);
                        finalEditor.putBoolean(obj.getString(StringDecoder.decode("", "")), obj.getBoolean(StringDecoder.decode("", "")));
                    }
                }

                if (preJsonObject.has(StringDecoder.decode("", ""))) {
                    preJsonArray = preJsonObject.getJSONArray(StringDecoder.decode("", ""));
                    for (int i = 0; i < preJsonArray.length(); ++i) {
                        JSONObject obj = preJsonArray.getJSONObject(i);
                        finalEditor.putLong(obj.getString(StringDecoder.decode("", "")), obj.getLong(StringDecoder.decode("", "")));
                    }
                }

                if (preJsonObject.has(StringDecoder.decode("", ""))) {
                    preJsonArray = preJsonObject.getJSONArray(StringDecoder.decode("", ""));
                    for (int i = 0; i < preJsonArray.length(); ++i) {
                        JSONObject obj = preJsonArray.getJSONObject(i);
                        // Values are read as double and narrowed to float, so digits beyond float
                        // precision are lost. For example, 0.1 is stored as the nearest float.
                        finalEditor.putFloat(obj.getString(StringDecoder.decode("", "")), (float) obj.getDouble(StringDecoder.decode("", "")));
                    }
                }

                // commit writes synchronously, so the rebuilt settings are stored before
                // restoreFromStream reads preferences again.
                finalEditor.commit();
            } catch (JSONException e) {
                EventLogger.logError(context,
                        StringDecoder.decode("", ""), 6, e, "");
                e.printStackTrace();
            }
        }
    }

    // Builds each note through the NoteCompat JSON constructor. An element that is not an object,
    // or that makes the constructor throw JSONException, is skipped. For example, an array of
    // three whose middle item is a number yields two notes.
    public ArrayList<NoteCompat> parseNotes(JSONArray jsonArray) {
        ArrayList<NoteCompat> notes = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                NoteCompat note = new NoteCompat(jsonArray.getJSONObject(i));
                notes.add(note);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return notes;
    }

    // Builds periods field by field with optInt and optBoolean, which default to 0 and false. An
    // element that is not an object is skipped, and the remaining elements are still parsed.
    public ArrayList<PeriodCompat> parsePeriods(JSONArray jsonArray) {
        ArrayList<PeriodCompat> periods = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject object = jsonArray.getJSONObject(i);
                PeriodCompat periodCompat = new PeriodCompat();
                // A non-empty date string is parsed. Otherwise a numeric field is used with its
                // time set to hour 12, and a missing number gives optLong's default of 0.
                String dateTimeString = object.optString(StringDecoder.decode("", ""), "");
                if (!dateTimeString.equals("")) {
                    periodCompat.setDate(PeriodPrefs.dateUtils.parseDate(dateTimeString));
                } else {
                    periodCompat.setDate(PeriodPrefs.dateUtils.atHour(object.optLong(StringDecoder.decode("", "")), 12));
                }
                periodCompat.setPeriodLength(object.optInt(StringDecoder.decode("", "")));
                periodCompat.setCycleLength(object.optInt(StringDecoder.decode("", "")));
                periodCompat.setPregnancy(object.optBoolean(StringDecoder.decode("", "")));
                int tmp_confirm = object.optInt(StringDecoder.decode("", ""));
                // This field can only switch pregnancy on. For example, a false boolean flag with
                // this field equal to 1 yields true, and no value here sets it back to false.
                if (tmp_confirm == 1) {
                    periodCompat.setPregnancy(true);
                }
                periodCompat.setUid(object.optInt(StringDecoder.decode("", "")));
                periodCompat.setPregnancyType(object.optInt(StringDecoder.decode("", "")));
                periods.add(periodCompat);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return periods;
    }

    // Builds pills with explicit defaults of 0 and "". An element that is not an object is
    // skipped.
    public ArrayList<Pill> parsePills(Context ctx, JSONArray jsonArray) {
        ArrayList<Pill> pills = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject object = jsonArray.getJSONObject(i);
                Pill pill = new Pill();
                pill.setId(object.optLong(StringDecoder.decode("", ""), 0));
                pill.setUid(object.optLong(StringDecoder.decode("", ""), 0));
                pill.setName(object.optString(StringDecoder.decode("", ""), ""));
                pill.setStatus(object.optInt(StringDecoder.decode("", ""), 0));
                pill.setDate(object.optLong(StringDecoder.decode("", ""), 0));
                pill.setMemo(object.optString(StringDecoder.decode("", ""), ""));
                pill.setReminder(object.optString(StringDecoder.decode("", ""), ""));
                pill.setClassify(object.optInt(StringDecoder.decode("", ""), 0));
                // Start and end dates are set to hour 12 by atHour. A missing value becomes atHour
                // applied to 0.
                pill.setStartDate(PeriodPrefs.dateUtils.atHour(object.optLong(StringDecoder.decode("", ""), 0), 12));
                pill.setEndDate(PeriodPrefs.dateUtils.atHour(object.optLong(StringDecoder.decode("", ""), 0), 12));
                pill.setPillType(object.optInt(StringDecoder.decode("", ""), 0));
                // setPlanInfo is the only setter that needs the context, and it receives the raw
                // plan string or "" when it is absent.
                pill.setPlanInfo(ctx, object.optString(StringDecoder.decode("", ""), ""));
                pills.add(pill);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return pills;
    }

    // Builds users with optString, which gives "" for a missing name, and optInt, which gives 0.
    // An element that is not an object is skipped.
    public ArrayList<UserCompat> parseUsers(JSONArray jsonArray) {
        ArrayList<UserCompat> users = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject object = jsonArray.getJSONObject(i);
                UserCompat userCompat = new UserCompat();
                userCompat.setUserName(object.optString(StringDecoder.decode("", "")));
                userCompat.setEmail(object.optString(StringDecoder.decode("", "")));
                userCompat.setPassword(object.optString(StringDecoder.decode("", "")));
                userCompat.setQuestion(object.optString(StringDecoder.decode("", "")));
                userCompat.setAnswer(object.optString(StringDecoder.decode("", "")));
                userCompat.setUid(object.optInt(StringDecoder.decode("", "")));
                userCompat.setNickname(object.optString(StringDecoder.decode("", "")));
                userCompat.setUserType(object.optInt(StringDecoder.decode("", "")));
                users.add(userCompat);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return users;
    }

    /**
     * Reads a backup stream, resolving only the classes that the old format holds (the lists of
     * periods, users and notes), so that no other class in a picked file is ever loaded.
     */
    public static class BackupObjectInputStream extends ObjectInputStream {
        /**
         * Matched against the exact class name in each class descriptor the stream presents,
         * including those of nested field objects. Strings and primitive fields carry no class
         * descriptor and need no entry here.
         */
        private static final List<String> BACKUP_CLASSES = Arrays.asList(ArrayList.class.getName(),
                Period.class.getName(), User.class.getName(), Note.class.getName());

        public BackupObjectInputStream(InputStream in) throws IOException {
            // The superclass constructor reads and checks the stream header before any object is
            // read.
            super(in);
        }

        @Override
        protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
            // The name is checked before any class lookup. A rejected name throws
            // ClassNotFoundException carrying that name, which restoreFromStream turns into -1.
            if (!BACKUP_CLASSES.contains(desc.getName())) {
                throw new ClassNotFoundException(desc.getName());
            }
            return super.resolveClass(desc);
        }
    }
}
