/*
 * Builds, checks and locates backups of the app's database, preferences and records. createBackup
 * and backupToDirectory both hold the lock from LockHolder, pick a versioned target file and call
 * writeBackupFile. That method copies the database to a backup directory and fills a cache
 * subdirectory with part files: preferences, time zone, version, user name, and XOR-transformed
 * JSON arrays of users, periods, notes and pills. It zips the subdirectory and writes the zip
 * behind a three-int header. verifyBackup then unpacks that file again and compares the record
 * counts per type; results pass as a path or one of four sentinel strings.
 */
package app.log;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

import com.seltavio.periodtracker.R;
import com.seltavio.periodtracker.model_compat.NoteCompat;
import com.seltavio.periodtracker.model_compat.PeriodCompat;
import com.seltavio.periodtracker.pill.Pill;
import com.seltavio.periodtracker.model_compat.UserCompat;

import app.crashreport.ErrorReporter;
import app.core.DatabaseUtils;
import app.core.PeriodCalculator;
import app.core.PeriodPrefs;
import app.state.MainDatabaseHelper;
import app.util.StringDecoder;
import app.util2.LockHolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackupManager {

    /**
     * Sentinel results returned by writeBackupFile and rejected by isValidResult. The last three
     * are also used as substrings when an IOException message is sorted into a specific error
     * result.
     */
    public static final String failureValue = StringDecoder.decode("", "");
    public static final String errorTextB = StringDecoder.decode("", "");
    public static final String errorTextC = StringDecoder.decode("", "");
    public static final String errorTextD = StringDecoder.decode("", "");

    /**
     * Copies the main database into the internal backup directory and checks the copy. If that
     * fails and the external storage state equals the decoded state string, it retries in the
     * external backup directory. Returns the path of the checked copy, or "" when neither attempt
     * succeeded.
     */
    public static String resolveBackupPath(Context context) {
        String internalDbPath = CacheStore.getInstance().getInternalBackupDbDir(context)
                + StringDecoder.decode("", "");
        File dbFile = context.getDatabasePath(new MainDatabaseHelper(context).getDatabaseName());
        boolean ok = CacheStore.getInstance().copyAndVerifyDatabase(dbFile, internalDbPath);

        String sdStatus = Environment.getExternalStorageState();
        if (!ok && sdStatus.equals(StringDecoder.decode("", ""))) {
            internalDbPath = CacheStore.getInstance().getExternalBackupDbDir(context)
                    + StringDecoder.decode("", "");
            ok = CacheStore.getInstance().copyAndVerifyDatabase(dbFile, internalDbPath);
        }
        if (!ok) {
            return "";
        } else {
            return internalDbPath;
        }
    }

    /**
     * Same internal-then-external fallback as resolveBackupPath, but it copies the databases named
     * by decoded strings with copyFile. A copy only counts as a success when hasPillTable confirms
     * the copied file. Returns "" if both attempts fail.
     */
    public static String resolveExistingBackup(Context context) {
        boolean ok = false;
        String backupDbPath = CacheStore.getInstance().getInternalBackupDbDir(context)
                + StringDecoder.decode("", "");
        File dbFile = context.getDatabasePath(StringDecoder.decode("", ""));
        if (CacheStore.getInstance().copyFile(dbFile.getAbsolutePath(), backupDbPath)) {
            if (CacheStore.getInstance().hasPillTable(backupDbPath)) {
                ok = true;
            }
        }
        String sdStatus = Environment.getExternalStorageState();
        if (!ok && sdStatus.equals(StringDecoder.decode("", ""))) {
            backupDbPath = CacheStore.getInstance().getExternalBackupDbDir(context)
                    + StringDecoder.decode("", "");
            File cFile = context.getDatabasePath(StringDecoder.decode("", ""));
            if (CacheStore.getInstance().copyFile(cFile.getAbsolutePath(), backupDbPath)) {
                if (CacheStore.getInstance().hasPillTable(backupDbPath)) {
                    ok = true;
                }
            }
        }
        if (!ok) {
            return "";
        } else {
            return backupDbPath;
        }
    }

    /**
     * Re-reads a finished backup file and checks that the number of entries per record type
     * matches the counts writeBackupFile reported. Any read, unzip or JSON failure, or any count
     * mismatch, yields false. All four types are still counted after a mismatch so the logged
     * summary shows every figure.
     */
    private boolean verifyBackup(
            Context context,
            String zipPath,
            int userCount,
            int periodRecordCount,
            int noteCount,
            int pillCount,
            boolean forDrive) {
        boolean ok = true;
        ArrayList<String> zipFiles = new ArrayList<>();
        zipFiles.add(zipPath);
        FileInputStream in = null;
        ObjectInputStream oIn = null;
        FileOutputStream fos = null;
        try {
            // Clearing first removes the part files just written, so the counts below come only
            // from what is unpacked out of the backup file itself.
            CacheStore.getInstance().clearCache(context,
                    forDrive
                            ? StringDecoder.decode("", "")
                            : StringDecoder.decode("", ""));
            in = new FileInputStream(zipPath);
            oIn = new ObjectInputStream(in);
            // skip the three header ints
            oIn.readInt();
            oIn.readInt();
            oIn.readInt();
            String unzipPath = CacheStore.getInstance().getCacheSubDir(context,
                    forDrive
                            ? StringDecoder.decode("", "")
                            : StringDecoder.decode("", ""));
            String tempFilePath = unzipPath + CacheStore.CACHE_ZIP;
            File tempFile = new File(tempFilePath);
            if (!tempFile.exists()) {
                tempFile.createNewFile();
            }
            fos = new FileOutputStream(tempFile);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = oIn.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
            fos.flush();
            fos.close();
            oIn.close();
            in.close();
            // Nulled after an explicit close so the finally block does not close them a second
            // time.
            fos = null;
            oIn = null;
            in = null;
            // An unpack failure returns at once; the finally block still runs, but every stream is
            // already null.
            if (!CacheStore.getInstance().unzipBackup(context,
                    forDrive
                            ? StringDecoder.decode("", "")
                            : StringDecoder.decode("", ""))) {
                return false;
            }
            File unzipDir = new File(unzipPath);
            JSONArray jarray;

            int userBackupSize = 0;
            // Parts are named chunk number plus class simple name, so every chunk of a type
            // matches by suffix. Their array lengths are summed; for example, 650 notes stored as
            // 300, 300 and 50 give noteBackupSize 650.
            File[] files = unzipDir.listFiles(new FilenameFilter() {

                @Override
                public boolean accept(File dir, String name) {
                    return name.endsWith(UserCompat.class.getSimpleName());
                }

            });
            // A null listing means the directory could not be read; the type then counts as failed
            // with a size of 0.
            if (files == null) {
                ok = false;
            } else {
                for (File file : files) {
                    zipFiles.add(file.getAbsolutePath());
                    String localString = CacheStore.getInstance().readFileToString(file);
                    // Each part is XOR-decoded before parsing. A part that does not parse throws
                    // JSONException, which ends the whole check as false.
                    jarray = new JSONArray(CacheStore.getInstance().xorDecode(localString));
                    userBackupSize += jarray.length();
                }
                // An empty result is not null. When the user count is 0, an empty listing passes
                // this comparison.
                if (userBackupSize != userCount) {
                    ok = false;
                }
            }

            int periodBackupSize = 0;
            files = unzipDir.listFiles(new FilenameFilter() {

                @Override
                public boolean accept(File dir, String name) {
                    return name.endsWith(PeriodCompat.class.getSimpleName());
                }

            });
            if (files != null) {
                for (File file : files) {
                    zipFiles.add(file.getAbsolutePath());
                    String localString = CacheStore.getInstance().readFileToString(file);
                    jarray = new JSONArray(CacheStore.getInstance().xorDecode(localString));
                    periodBackupSize += jarray.length();
                }
                if (periodBackupSize != periodRecordCount) {
                    ok = false;
                }
            } else {
                ok = false;
            }

            int noteBackupSize = 0;
            files = unzipDir.listFiles(new FilenameFilter() {

                @Override
                public boolean accept(File dir, String name) {
                    return name.endsWith(NoteCompat.class.getSimpleName());
                }

            });
            if (files != null) {
                for (File file : files) {
                    zipFiles.add(file.getAbsolutePath());

                    String localString = CacheStore.getInstance().readFileToString(file);
                    jarray = new JSONArray(CacheStore.getInstance().xorDecode(localString));
                    noteBackupSize += jarray.length();
                }
                if (noteBackupSize != noteCount) {
                    ok = false;
                }
            } else {
                ok = false;
            }

            int pillBackupSize = 0;
            files = unzipDir.listFiles(new FilenameFilter() {

                @Override
                public boolean accept(File dir, String name) {
                    return name.endsWith(Pill.class.getSimpleName());
                }

            });
            if (files != null) {
                for (File file : files) {
                    zipFiles.add(file.getAbsolutePath());

                    String localString = CacheStore.getInstance().readFileToString(file);
                    jarray = new JSONArray(CacheStore.getInstance().xorDecode(localString));
                    pillBackupSize += jarray.length();
                }
                if (pillBackupSize != pillCount) {
                    ok = false;
                }
            } else {
                ok = false;
            }
            // Logs every file path together with the expected and actual counts, so a mismatch can
            // be traced without the deleted file.
            if (!ok) {
                ErrorReporter.getInstance().logMessage(context, buildBackupSummary(
                        zipFiles,
                        userCount,
                        periodRecordCount,
                        noteCount,
                        pillCount,
                        userBackupSize,
                        periodBackupSize,
                        noteBackupSize,
                        pillBackupSize
                ), false);
            }
        } catch (FileNotFoundException e) {
            // FileNotFoundException must be caught before IOException because it is a subclass.
            // Each branch logs its own numeric code (9, 10, 11).
            EventLogger.logError(context,
                    StringDecoder.decode("", ""), 9, e, "");
            ok = false;
            e.printStackTrace();
        } catch (IOException e) {
            EventLogger.logError(context,
                    StringDecoder.decode("", ""), 10, e, "");
            ok = false;
            e.printStackTrace();
        } catch (JSONException e) {
            EventLogger.logError(context,
                    StringDecoder.decode("", ""), 11, e, "");
            ok = false;
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.flush();
                    fos.close();
                }
                if (oIn != null) {
                    oIn.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                EventLogger.logError(context,
                        StringDecoder.decode("", ""), 12, e, "");
            }
        }

        return ok;
    }

    /**
     * Zips the whole cache subdirectory into CACHE_ZIP inside that same directory. Returns the zip
     * path, or "" when zipping fails.
     */
    private String prepareArchivePath(Context context, boolean forDrive) {
        ZipHelper zipHelper = new ZipHelper();
        String unzipPath = CacheStore.getInstance().getCacheSubDir(context,
                forDrive
                        ? StringDecoder.decode("", "")
                        : StringDecoder.decode("", ""));
        String tempFilePath = unzipPath + CacheStore.CACHE_ZIP;
        boolean ok = zipHelper.zipDirectory(context, unzipPath, tempFilePath);
        if (!ok) {
            return "";
        } else {
            return tempFilePath;
        }
    }

    /**
     * Lists each examined file on its own line. After that come the four backup counts and then
     * the four database counts, each preceded by a decoded label.
     */
    private String buildBackupSummary(
            ArrayList<String> zipFiles,
            int userDbCount,
            int periodDbCount,
            int noteDbCount,
            int pillDbCount,
            int userBackupSize,
            int periodBackupSize,
            int noteBackupSize,
            int pillBackupSize
    ) {
        StringBuffer tempFiles = new StringBuffer();
        for (int i = 0; i < zipFiles.size(); i++) {
            tempFiles.append(zipFiles.get(i));
            tempFiles.append("\n");
        }
        return tempFiles
                .append(StringDecoder.decode("", "")).append(userBackupSize)
                .append(StringDecoder.decode("", "")).append(periodBackupSize)
                .append(StringDecoder.decode("", "")).append(noteBackupSize)
                .append(StringDecoder.decode("", "")).append(pillBackupSize)
                .append(StringDecoder.decode("", "")).append(userDbCount)
                .append(StringDecoder.decode("", "")).append(periodDbCount)
                .append(StringDecoder.decode("", "")).append(noteDbCount)
                .append(StringDecoder.decode("", "")).append(pillDbCount).toString();
    }

    /**
     * Records the default zone's short standard-time name, its raw offset and its offset at the
     * current moment. For a zone with a raw offset of 3600000 ms during daylight time, the third
     * value is 7200000. Returns "" if building the JSON fails.
     */
    private String getTimeZoneJson() {
        String tzJson = "";
        try {
            JSONObject object = new JSONObject();
            TimeZone tz = TimeZone.getDefault();
            object.put(StringDecoder.decode("", ""), tz.getDisplayName(false, TimeZone.SHORT));
            object.put(StringDecoder.decode("", ""), tz.getRawOffset());
            object.put(StringDecoder.decode("", ""), tz.getOffset(System.currentTimeMillis()));
            tzJson = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return tzJson;
    }

    /**
     * Produces one backup file at drivePathFile and returns its absolute path, or a sentinel on
     * failure. The four counters hold the number of records each writer stored, and they are what
     * verifyBackup checks against.
     */
    private String writeBackupFile(Context context, File drivePathFile, DatabaseUtils databaseUtils,
                                   int version, boolean internal, boolean forDrive) {
        FileInputStream in = null;
        ObjectOutputStream oo = null;
        FileOutputStream fo = null;
        String dbPath = "";
        int updateUserDbBackupSize = 0;
        int updatePeriodDbBackupSize = 0;
        int updateNoteDbBackupSize = 0;
        int updatePillDbBackupSize = 0;
        try {
            // The database is copied first so that the query helpers below read from the copy at
            // dbPath rather than from the live file.
            String dbDistPath = CacheStore.getInstance().getInternalBackupDbDir(context)
                    + File.separator + new MainDatabaseHelper(context).getDatabaseName();
            File dbFile = context.getDatabasePath(
                    new MainDatabaseHelper(context).getDatabaseName());
            boolean ok = CacheStore.getInstance().copyAndVerifyDatabase(dbFile, dbDistPath);
            String sdStatus = Environment.getExternalStorageState();
            if (!ok && sdStatus.equals(StringDecoder.decode("", ""))) {
                dbDistPath = CacheStore.getInstance().getExternalBackupDbDir(context)
                        + File.separator + dbFile.getName();
                ok = CacheStore.getInstance().copyAndVerifyDatabase(dbFile, dbDistPath);
            }
            // When the copy fails, a non-internal backup stops with failureValue. An internal one
            // continues, with an empty dbPath passed to the helpers below.
            if (!ok) {
                if (!internal) {
                    Log.e(StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""));
                    return failureValue;
                } else {
                    dbPath = "";
                }
            } else {
                dbPath = dbDistPath;
            }
            // Starts from an empty cache subdirectory so the archive holds only the parts written
            // in this run.
            CacheStore.getInstance().clearCache(context, forDrive
                    ? StringDecoder.decode("", "")
                    : StringDecoder.decode("", ""));
            // This runs before the record writers. Any data updateUserSetting stores in the copied
            // database is therefore in place before those writers read from it.
            backupPreferences(context, databaseUtils, dbPath, internal);
            String localSettingJson = getTimeZoneJson();
            // These three parts are written as plain bytes with chunk number 1; only the record
            // arrays are XOR-transformed.
            writeDataPart(context, localSettingJson.getBytes(), 1, StringDecoder.decode("", ""), forDrive);
            writeDataPart(context, String.valueOf(version).getBytes(), 1, StringDecoder.decode("", ""), forDrive);
            String userNameJson = PeriodPrefs.getDisplayName(context) + StringDecoder.decode("", "")
                    + PeriodPrefs.getSavedState(context);
            writeDataPart(context, userNameJson.getBytes(), 1, StringDecoder.decode("", ""), forDrive);
            // Each writer returns how many records it serialised. These are the counts
            // verifyBackup later expects.
            updateUserDbBackupSize = writeUsers(context, databaseUtils, dbPath, internal, forDrive);
            updatePeriodDbBackupSize = writePeriods(context, databaseUtils, dbPath, internal, forDrive);
            updateNoteDbBackupSize = writeNoteChunks(context, databaseUtils, dbPath, internal, forDrive);
            updatePillDbBackupSize = writePills(context, internal, forDrive);

            // When dbPath is "", new File("") does not exist, so promoteLatest is skipped.
            File dbFile2 = new File(dbPath);
            if (dbFile2.exists()) {
                CacheStore.getInstance().promoteLatest(dbFile2.getParentFile());
            }
            String tempPah = prepareArchivePath(context, forDrive);
            if (tempPah.equals("")) {
                Log.e(StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""));
                return failureValue;
            }
            // Any existing file at this path is overwritten from its start by the
            // FileOutputStream.
            File backupFile = drivePathFile;
            if (!backupFile.exists()) {
                backupFile.createNewFile();
            }
            fo = new FileOutputStream(backupFile);
            oo = new ObjectOutputStream(fo);
            // header: marker, format version, user id; followed by the archive bytes
            oo.writeInt(-1);
            oo.writeInt(1);
            oo.writeInt(PeriodPrefs.getUserId(context));
            in = new FileInputStream(new File(tempPah));
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                oo.write(buffer, 0, len);
            }
            // Both flushes must happen before verifyBackup opens the same file with a new stream;
            // otherwise buffered bytes would be missing and the unpack or counts would fail.
            oo.flush();
            fo.flush();
            String filePath = drivePathFile.getAbsolutePath();
            if (verifyBackup(context, filePath, updateUserDbBackupSize, updatePeriodDbBackupSize,
                    updateNoteDbBackupSize, updatePillDbBackupSize, forDrive)) {
                return filePath;
            } else {
                // A backup that fails the check is deleted so it cannot be mistaken for a good one
                // later.
                if (drivePathFile.exists()) {
                    drivePathFile.delete();
                }
                return failureValue;
            }
        } catch (IOException e) {
            // Appending "" turns a null message into the text "null", so the contains checks below
            // never see null.
            String backupError = e.getMessage() + "";
            EventLogger.logError(context,
                    StringDecoder.decode("", ""), 5, e, "");
            if (drivePathFile.exists()) {
                drivePathFile.delete();
                Log.e(StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""));
            }
            e.printStackTrace();
            // The first group that matches wins: storage-related texts first, then the other two
            // groups. Anything unmatched falls back to failureValue.
            if (backupError.contains(errorTextC)
                    || backupError.contains(StringDecoder.decode("", ""))
                    || backupError.contains(StringDecoder.decode("", ""))
                    || backupError.contains(StringDecoder.decode("", ""))) {
                return errorTextC;
            } else if (backupError.contains(errorTextB)
                    || backupError.contains(StringDecoder.decode("", ""))) {
                return errorTextB;
            } else if (backupError.contains(errorTextD)
                    || backupError.contains(StringDecoder.decode("", ""))) {
                return errorTextD;
            } else {
                return failureValue;
            }
        } finally {
            // This also runs after each return above. It closes the streams and clears the cache
            // subdirectory again, so part files never outlive a call.
            try {
                if (in != null) {
                    in.close();
                }
                if (oo != null) {
                    oo.close();
                }
                if (fo != null) {
                    fo.close();
                }
                CacheStore.getInstance().clearCache(context, forDrive
                        ? StringDecoder.decode("", "")
                        : StringDecoder.decode("", ""));
            } catch (IOException e) {
                EventLogger.logError(context,
                        StringDecoder.decode("", ""), 6, e, "");
                e.printStackTrace();
            }
        }
    }


    /**
     * Writes one part file at cacheSubDir/<version><name>; for example, version 2 and name
     * NoteCompat give ".../2NoteCompat". An existing file is overwritten. On failure it rethrows
     * an IOException carrying the name, cause, path and read/write flags, which writeBackupFile
     * then sorts by message.
     */
    private void writeDataPart(
            Context context,
            byte[] data,
            int version,
            String name,
            boolean forDrive) throws IOException {
        StringBuilder builder = new StringBuilder();
        String path = builder.append(CacheStore.getInstance().getCacheSubDir(context, forDrive
                        ? StringDecoder.decode("", "")
                        : StringDecoder.decode("", "")))
                .append(File.separator)
                .append(version)
                .append(name)
                .toString();
        File backupFile = new File(path);
        FileOutputStream fo = null;
        try {
            if (!backupFile.exists()) {
                backupFile.createNewFile();
            }
            fo = new FileOutputStream(backupFile);
            fo.write(data);
            fo.flush();
        } catch (IOException e) {
            EventLogger.logError(context,
                    StringDecoder.decode("", ""), 7, e, "");
            e.printStackTrace();
            throw new IOException(StringDecoder.decode("", "") + name
                    + StringDecoder.decode("", "") + e.getMessage() + "\n" + path
                    + StringDecoder.decode("", "") + backupFile.canWrite()
                    + StringDecoder.decode("", "") + backupFile.canRead());
        } finally {
            try {
                if (fo != null) {
                    fo.close();
                }
            } catch (IOException e) {
                EventLogger.logError(context,
                        StringDecoder.decode("", ""), 8, e, "");
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes notes in pages of 300 rows. pages is noteTotal / 300 + 1, so 650 notes give 3 pages
     * at offsets 0, 300 and 600. 600 notes also give 3 pages, with the last one empty. chunk only
     * advances for non-empty pages, so chunk names stay numbered 1 to n. With 0 notes no note file
     * is written at all.
     */
    private int writeNoteChunks(Context context, DatabaseUtils databaseUtils, String fileDir,
                                boolean internal, boolean forDrive) throws IOException {
        int total = 0;
        int chunk = 0;
        long noteTotal = databaseUtils.countNotes(context);
        long pages = noteTotal / 300 + 1;
        for (int i = 0; i < pages; i++) {
            ArrayList<NoteCompat> results;
            JSONArray jarray = new JSONArray();
            // The offset 300 * i is appended to a decoded prefix to form the page selector passed
            // to the query.
            String limit = StringDecoder.decode("", "") + 300 * i;
            results = databaseUtils.queryNotesBySql(context, null, limit, fileDir, internal);
            total += results.size();
            // Empty pages are skipped, which keeps the chunk count equal to the number of
            // non-empty pages.
            if (results.size() > 0) {
                for (NoteCompat r : results) {
                    jarray.put(r.toJsonObject());
                }
                String str = jarray.toString();
                str = xorWithKey(str);
                chunk++;
                writeDataPart(context, str.getBytes(), chunk, NoteCompat.class.getSimpleName(), forDrive);
            }
        }
        return total;
    }

    /**
     * Periods, users and pills go into a single chunk 1. The file is written even when the array
     * is empty, so verifyBackup always finds one file for each of these types.
     */
    private int writePeriods(Context context, DatabaseUtils databaseUtils, String fileDir,
                             boolean internal, boolean forDrive) throws IOException {
        JSONArray jarray = new JSONArray();
        ArrayList<PeriodCompat> results = databaseUtils.queryPeriods(context, null, fileDir, internal);
        for (PeriodCompat r : results) {
            jarray.put(r.toJsonObject());
        }
        String str = jarray.toString();
        str = xorWithKey(str);
        writeDataPart(context, str.getBytes(), 1, PeriodCompat.class.getSimpleName(), forDrive);
        return results.size();
    }

    /**
     * Pills are loaded from PeriodPrefs.reminderStore rather than through DatabaseUtils. The
     * copied database path plays no part here.
     */
    private int writePills(Context context, boolean internal, boolean forDrive) throws IOException {
        JSONArray jarray = new JSONArray();
        ArrayList<Pill> results = PeriodPrefs.reminderStore.loadPills(context, internal);
        for (Pill r : results) {
            jarray.put(r.toJson());
        }
        String str = jarray.toString();
        str = xorWithKey(str);
        writeDataPart(context, str.getBytes(), 1, Pill.class.getSimpleName(), forDrive);
        return results.size();
    }

    private int writeUsers(Context context, DatabaseUtils databaseUtils, String fileDir,
                           boolean internal, boolean forDrive) throws IOException {
        JSONArray jarray = new JSONArray();
        ArrayList<UserCompat> results = databaseUtils.queryUsers(context, fileDir, internal);
        for (UserCompat r : results) {
            jarray.put(r.toJsonObject());
        }
        String str = jarray.toString();
        str = xorWithKey(str);
        writeDataPart(context, str.getBytes(), 1, UserCompat.class.getSimpleName(), forDrive);
        return results.size();
    }

    /**
     * Saves a string built from the display name and the formatted current time, and stores
     * version through setNotifyId. createBackup and backupToDirectory call it only after a valid
     * result.
     */
    private void updateBackupRecord(Context context, PeriodCalculator periodCalculator, int version) {
        PeriodPrefs.setSyncUrl(context, StringDecoder.decode("", "") + PeriodPrefs.getDisplayName(context) + StringDecoder.decode("", "")
                + periodCalculator.formatDateTime(System.currentTimeMillis()));
        PeriodPrefs.setNotifyId(context, version);
    }

    /**
     * Keeps a single backup in the backup directory. Among files whose name contains the decoded
     * marker, it keeps the one with the highest stored version, breaking ties by latest
     * modification time, and deletes the rest. It then writes a new backup numbered one above the
     * stored count. Returns the writeBackupFile result, or null if anything throws.
     */
    public String createBackup(Context context, Runnable optimize,
                               PeriodCalculator periodCalculator,
                               DatabaseUtils databaseUtils,
                               boolean internal) {
        synchronized (LockHolder.getLock()) {
            try {
                int prevVersion = PeriodPrefs.getPeriodHistoryCount(context);
                File drivePathFile = null;
                File backdir = new File(CacheStore.getInstance().getBackupDir(context));
                if (backdir.exists()) {
                    File[] driveFiles = backdir.listFiles();
                    if (driveFiles != null) {
                        File latest = null;
                        int latestCode = 0;
                        long latestModified = 0L;
                        for (File dFile : driveFiles) {
                            if (dFile.getName().contains(StringDecoder.decode("", ""))) {
                                int oldVersion = CacheStore.getInstance()
                                        .loadVersion(context, dFile.getAbsolutePath());
                                // latestCode starts at 0, so a file whose loaded version is 0 or
                                // below is never chosen and is deleted in the next pass. For
                                // versions 3, 5 and 5 modified at 100, 50 and 80, the file with
                                // version 5 modified at 80 is kept.
                                if (oldVersion > latestCode) {
                                    latest = dFile;
                                    latestModified = dFile.lastModified();
                                    latestCode = oldVersion;
                                } else if (oldVersion == latestCode) {
                                    if (dFile.lastModified() > latestModified) {
                                        latest = dFile;
                                        latestModified = dFile.lastModified();
                                    }
                                }
                            }
                        }

                        if (latest != null) {
                            drivePathFile = latest;
                            // A kept file with a higher version than the stored count is passed to
                            // handleNewerBackup before the new backup is written.
                            if (prevVersion < latestCode) {
                                CacheStore.getInstance().handleNewerBackup(context);
                            }
                        }
                    }
                }
                if (backdir.exists()) {
                    File[] driveFiles = backdir.listFiles();
                    if (driveFiles != null) {
                        for (File dFile : driveFiles) {
                            if (dFile.getName().contains(
                                    StringDecoder.decode("", ""))) {
                                if (!dFile.getAbsolutePath().equals(
                                        drivePathFile != null ? drivePathFile.getAbsolutePath() : "")) {
                                    dFile.delete();
                                }
                            }
                        }
                    }
                }
                prevVersion++;
                String name = context.getString(R.string.pc_name)
                        + StringDecoder.decode("", "")
                        + periodCalculator.formatDate(System.currentTimeMillis())
                        + StringDecoder.decode("", "")
                        + prevVersion;
                File tempPah = new File(CacheStore.getInstance().getBackupDir(context) + File.separator + name
                        + StringDecoder.decode("", ""));
                String resultMsg = writeBackupFile(context, tempPah, databaseUtils, prevVersion, internal, true);
                if (isValidResult(resultMsg)) {
                    updateBackupRecord(context, periodCalculator, prevVersion);
                    // The previous backup is removed only after the new one is valid, and never
                    // when both paths are the same file.
                    if (drivePathFile != null
                            && !drivePathFile.getAbsolutePath().equals(tempPah.getAbsolutePath())) {
                        drivePathFile.delete();
                    }
                }
                return resultMsg;
            } catch (Exception e) {
                EventLogger.logError(context,
                        StringDecoder.decode("", ""), 4, e, "");
                e.printStackTrace();
                Log.e(StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""));
                return null;
            }
        }
    }

    /**
     * Serialises the default SharedPreferences into one JSON object holding six arrays. Each entry
     * becomes an object with a key and a value, filed by the value's type. Values that are not
     * Integer, String, Boolean, Long or Float are added to no array. The result is handed to
     * updateUserSetting with dirPath.
     */
    public void backupPreferences(Context context, DatabaseUtils databaseUtils, String dirPath,
                                  boolean internal) {
        JSONObject rootObject = new JSONObject();
        JSONArray intValues = new JSONArray();
        JSONArray stringValues = new JSONArray();
        JSONArray booleanValues = new JSONArray();
        JSONArray longValues = new JSONArray();
        JSONArray floatValues = new JSONArray();
        JSONArray otherValues = new JSONArray();
        try {
            rootObject.put(StringDecoder.decode("", ""), intValues);
            rootObject.put(StringDecoder.decode("", ""), stringValues);
            rootObject.put(StringDecoder.decode("", ""), booleanValues);
            rootObject.put(StringDecoder.decode("", ""), longValues);
            rootObject.put(StringDecoder.decode("", ""), floatValues);
            rootObject.put(StringDecoder.decode("", ""), otherValues);
        } catch (JSONException e2) {
            EventLogger.logError(context,
                    StringDecoder.decode("", ""), 0, e2, "");
            e2.printStackTrace();
        }

        SharedPreferences pref = PeriodPrefs.getDefaultPrefs(context);
        Map<String, ?> map = pref.getAll();
        Set<String> set = map.keySet();
        Iterator<String> iter = set.iterator();
        String tKey;
        Serializable tContent = null;
        while (iter.hasNext()) {
            try {
                tKey = iter.next();
                tContent = (Serializable) map.get(tKey);
                JSONObject object = new JSONObject();
                object.put(StringDecoder.decode("", ""), tKey);
                object.put(StringDecoder.decode("", ""), tContent);
                if (tContent instanceof Integer) {
                    // The decoded keys passed to getJSONArray must match the ones used at creation
                    // above; a lookup that finds no array throws JSONException for that entry.
                    rootObject.getJSONArray(StringDecoder.decode("", "")).put(object);
                } else if (map.get(tKey) instanceof String) {
                    rootObject.getJSONArray(StringDecoder.decode("", "")).put(object);
                } else if (map.get(tKey) instanceof Boolean) {
                    rootObject.getJSONArray(StringDecoder.decode("", "")).put(object);
                } else if (map.get(tKey) instanceof Long) {
                    rootObject.getJSONArray(StringDecoder.decode("", "")).put(object);
                } else if (map.get(tKey) instanceof Float) {
                    rootObject.getJSONArray(StringDecoder.decode("", "")).put(object);
                }
            } catch (JSONException e) {
                if (tContent != null) {
                    try {
                        EventLogger.logError(context,
                                StringDecoder.decode("", ""), 1, e, "");
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        EventLogger.logError(context,
                                StringDecoder.decode("", ""), 2, e2, "");
                    }
                } else {
                    EventLogger.logError(context,
                            StringDecoder.decode("", ""), 3, e, "");
                }
                e.printStackTrace();
            }
        }
        databaseUtils.updateUserSetting(context, "" + rootObject.toString(), dirPath, internal);
    }

    /**
     * Writes a backup into backupDir, using the internal mode and the non-drive cache
     * subdirectory. The version number rises only when isUpdateVersion is true. Returns the
     * writeBackupFile result whether or not the copy below succeeds.
     */
    public String backupToDirectory(Context context, Runnable optimize, PeriodCalculator periodCalculator,
                                    DatabaseUtils databaseUtils, String backupDir, boolean isUpdateVersion) {
        synchronized (LockHolder.getLock()) {
            int prevVersion = PeriodPrefs.getPeriodHistoryCount(context);
            if (isUpdateVersion) {
                prevVersion++;
            }
            String name = context.getString(R.string.pc_name)
                    + StringDecoder.decode("", "")
                    + periodCalculator.formatDate(System.currentTimeMillis())
                    + StringDecoder.decode("", "")
                    + prevVersion;
            File tempPah = new File(backupDir + File.separator + name + StringDecoder.decode("", ""));
            int i = 1;
            // Avoids overwriting: if the base name exists it tries the name plus 1, then plus 2,
            // and so on until a free name is found.
            while (tempPah.exists()) {
                tempPah = new File(backupDir + File.separator + name + StringDecoder.decode("", "") + i + StringDecoder.decode("", ""));
                i++;
            }
            String path = writeBackupFile(context, tempPah, databaseUtils, prevVersion, true, false);

            // On a valid versioned backup, it records the new version and copies the file into the
            // app's backup directory under its own free name. Exceptions from this step are only
            // printed.
            if (isUpdateVersion) {
                try {
                    if (isValidResult(path)) {
                        updateBackupRecord(context, periodCalculator, prevVersion);
                        String backupRoot = CacheStore.getInstance().getBackupDir(context);
                        String newpath = backupRoot + File.separator + name + StringDecoder.decode("", "");
                        File newFile = new File(newpath);
                        int i2 = 1;
                        while (newFile.exists()) {
                            newFile = new File(backupRoot + File.separator + name + StringDecoder.decode("", "") + i2 + StringDecoder.decode("", ""));
                            i2++;
                        }
                        CacheStore.getInstance().copyFile(path, newFile.getAbsolutePath());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return path;
        }
    }

    // XORs every second character with the key
    public String xorWithKey(String string) {
        // Only even indices are changed, starting at 0, each with key[i % 6]. For length 5, total
        // is 2, so indices 0 and 2 use 'S' and 'E' and index 4 stays unchanged. Running the method
        // twice on the same string restores the original.
        char[] tChar = string.toCharArray();
        char[] key = {'S', 'E', 'C', 'R', 'E', 'T'};
        int total = tChar.length / 2;
        for (int i = 0; i < total; i++) {
            int idx = 2 * i;
            tChar[idx] = (char) (tChar[idx] ^ key[i % key.length]);
        }
        String tempString = new String(tChar);
        return tempString;
    }

    /**
     * Treats any string that equals none of the four sentinels as a success. result must not be
     * null, because equals is called on it.
     */
    public boolean isValidResult(String result) {

        return !result.equals(errorTextB) &&
                !result.equals(errorTextC)
                && !result.equals(failureValue)
                && !result.equals(errorTextD);
    }

}
