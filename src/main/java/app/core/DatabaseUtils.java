/*
 * Reads and writes the period, note and user tables of the main SQLite database through
 * MainDatabaseHelper, clears or deletes the pill database, and derives symptom, intimacy and
 * interval figures from stored notes. Each database method opens its own helper and handle, runs
 * one query or one transaction, and closes cursor, database and helper in a finally block, so no
 * connection outlives a call. Most methods catch failures instead of throwing them: a BaseActivity
 * context gets reportError, any other context goes to EventLogger with a per-method code and a
 * description of the main database, and the method returns its default (false, null, empty or
 * zero). Most successful single-record writes set the auto-backup flag in PeriodPrefs. Several
 * readers can open an alternate database file and retry once on the default one, and the short
 * methods at the end only delegate.
 */
package app.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.seltavio.periodtracker.BaseActivity;
import com.seltavio.periodtracker.R;
import com.seltavio.periodtracker.model_compat.NoteCompat;
import com.seltavio.periodtracker.model_compat.PeriodCompat;
import com.seltavio.periodtracker.model_compat.SympCompat;
import com.seltavio.periodtracker.view.SymptomMapProvider;
import com.seltavio.periodtracker.model.Note;
import com.seltavio.periodtracker.model_compat.UserCompat;

import app.log.BackupManager;
import app.log.DatabaseInfo;
import app.log.EventLogger;
import app.reminder.PeriodSummary;
import app.state.MainDatabaseHelper;
import app.state.PillDatabaseHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.StringTokenizer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class has no fields, so its synchronized methods lock only the instance itself: calls to
 * them through one shared instance run one at a time, while the unsynchronized methods can run
 * alongside them.
 */
public class DatabaseUtils {

    /**
     * Collect the recorded value of a symptom id for every day it appears.
     * Returns a LinkedHashMap keyed by day index (1-based from startTime).
     */
    public synchronized LinkedHashMap<Integer, Integer> getSymptomCountsByDay(HashMap<String, NoteCompat> noteMap, int selectedId, long startTime) {
        // Maps a day index to the value recorded for selectedId. Iteration follows noteMap's
        // keySet order, so a LinkedHashMap built in ascending date order, as getNoteMapByDate
        // builds it, fills this map in ascending day order.
        LinkedHashMap<Integer, Integer> dayCounts = new LinkedHashMap<Integer, Integer>();
        for (String key : noteMap.keySet()) {
            Note note = noteMap.get(key);
            // String.valueOf turns a null symptoms value into the text "null", so a null value
            // is skipped before parsing.
            String symptoms = String.valueOf(note.getSymptoms());
            // An empty symptoms string is skipped as well, so only notes with real text reach the
            // tokenizer.
            if (note.getSymptoms() == null || symptoms.equals("")) continue;

            // symptoms are stored as "id:value" pairs separated by '#'
            HashMap<Integer, Integer> symptomCounts = new HashMap<Integer, Integer>();
            // For "3:2#7:1" the tokenizer yields "3:2" and "7:1", giving {3=2, 7=1}.
            // StringTokenizer does not return empty tokens, so "3:2##7:1" parses the same way.
            StringTokenizer st = new StringTokenizer(symptoms, "#");
            while (st.hasMoreElements()) {
                String pair = st.nextElement().toString();
                // The pair is split at its last ':' into an id and a value. A token without ':',
                // or with a non-numeric part, throws out of this method because nothing here
                // catches it. A repeated id in one note keeps the value parsed last.
                symptomCounts.put(Integer.valueOf(pair.substring(0, pair.lastIndexOf(":"))), Integer.valueOf(pair.substring(pair.lastIndexOf(":") + 1)));
            }

            // A note that never mentions selectedId adds nothing, so days without that symptom are
            // simply absent from the result.
            if (symptomCounts.containsKey(selectedId)) {
                // The day index is daysBetween(startTime, note date) plus one. A note on
                // startTime's day (difference 0) gets key 1 and a note the next day gets key 2. If
                // two notes reach the same index, the one iterated later overwrites the value.
                dayCounts.put(PeriodPrefs.dateUtils.daysBetween(startTime, note.getDate()) + 1, symptomCounts.get(selectedId));
            }
        }
        return dayCounts;
    }

    /**
     * Get a user by uid.
     */
    public UserCompat getUser(Context context, int uid) {
        // Every resource starts as null, so the finally block closes only what was actually opened
        // before a failure.
        MainDatabaseHelper mainDatabaseHelper = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        UserCompat result = null;
        try {
            mainDatabaseHelper = new MainDatabaseHelper(context);
            db = mainDatabaseHelper.getReadableDatabase();
            // uid is an int, so the concatenated selection can only ever be a numeric comparison.
            cursor = db.query("user", null, "uid=" + uid, null, null, null, null);
            if (cursor != null) {
                // If several rows share the uid, each one overwrites result and the last row read
                // wins. With no match result stays null.
                while (cursor.moveToNext()) {
                    result = new UserCompat(
                            cursor.getInt(cursor.getColumnIndexOrThrow("uid")),
                            cursor.getString(cursor.getColumnIndexOrThrow("username")),
                            cursor.getString(cursor.getColumnIndexOrThrow("password")),
                            cursor.getString(cursor.getColumnIndexOrThrow("email")),
                            cursor.getString(cursor.getColumnIndexOrThrow("question")),
                            cursor.getString(cursor.getColumnIndexOrThrow("answer")),
                            cursor.getString(cursor.getColumnIndexOrThrow("setting")),
                            cursor.getString(cursor.getColumnIndexOrThrow("temp1"))
                    );
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A BaseActivity reports the error itself. Any other context logs through EventLogger
            // with this method's code and the main database description. In both cases the method
            // returns null instead of throwing.
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).reportError(e);
            } else {
                EventLogger.logError(context, "DatabaseUtils", 20, e, DatabaseInfo.getInstance().describeMainDb(context));
            }
        } finally {
            // Resources close in reverse order of opening: cursor, then database, then helper.
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
            if (mainDatabaseHelper != null) {
                mainDatabaseHelper.close();
            }
        }
        return result;
    }

    /**
     * Check if the database has records (period or note).
     */
    public boolean hasRecords(Context context) {
        // result starts as true, so a failure during either query reports that records exist.
        boolean result = true;
        MainDatabaseHelper mainDatabaseHelper = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            mainDatabaseHelper = new MainDatabaseHelper(context);
            db = mainDatabaseHelper.getReadableDatabase();
            // Only _id is selected because only the row count is used.
            cursor = db.query("period", new String[]{"_id"}, null, null, null, null, null, null);
            // A non-empty period table leaves result true without looking at notes. Only an empty
            // one leads to the note query.
            if (cursor != null && cursor.getCount() == 0) {
                // The period cursor is closed before the variable is reused, because the finally
                // block of this method closes only the database and the helper, not the cursor.
                cursor.close();
                cursor = db.query("note", new String[]{"_id"}, null, null, null, null, null, null);
                if (cursor != null) {
                    // result turns false only when both tables are empty. For example, 0 periods
                    // and 3 notes still return true.
                    result = cursor.getCount() != 0;
                }
                if (cursor != null) {
                    cursor.close();
                }
            } else if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).reportError(e);
            } else {
                EventLogger.logError(context, "DatabaseUtils", 28, e, DatabaseInfo.getInstance().describeMainDb(context));
            }
        } finally {
            if (db != null) {
                db.close();
            }
            if (mainDatabaseHelper != null) {
                mainDatabaseHelper.close();
            }
        }
        return result;
    }

    /**
     * Replaces or merges the period, user and note tables from the given lists in one transaction,
     * then may clear the pill tables. The result is true once the main transaction has committed;
     * a failure on the pill side is logged but does not change it.
     */
    public boolean saveAllData(Context context, ArrayList<PeriodCompat> periodList, ArrayList<UserCompat> userList, ArrayList<NoteCompat> noteList, boolean merge) {
        MainDatabaseHelper mainDatabaseHelper = null;
        SQLiteDatabase db = null;
        boolean result;
        try {
            // A merge needs both the merge argument and PeriodPrefs.periodStore.shouldKeepRecords.
            // Without a merge, each table is emptied just before its rows are inserted, so the
            // lists replace the stored data.
            boolean tmpMerge = merge && PeriodPrefs.periodStore.shouldKeepRecords(context);
            mainDatabaseHelper = new MainDatabaseHelper(context);
            db = mainDatabaseHelper.getWritableDatabase();
            // All deletes and inserts on the three tables share one transaction. An exception
            // before setTransactionSuccessful leaves the finally block to end it, which rolls back
            // every delete and insert made so far.
            db.beginTransaction();
            if (!tmpMerge) {
                db.delete("period", null, null);
            }
            for (PeriodCompat period : periodList) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("menses_start", period.getMensesStart());
                // Periods are stored with getMensesLength(true) here, while insertPeriod stores
                // getRawMensesLength.
                contentValues.put("menses_length", period.getMensesLength(true));
                contentValues.put("period_length", period.getCycleLength());
                contentValues.put("uid", period.getUid());
                contentValues.put("pregnancy", period.isPregnancy() ? 1 : 0);
                contentValues.put("temp1", period.getTemp1());
                // SQLiteDatabase.insert returns -1 for a rejected row instead of throwing, and the
                // loop goes on with the next period.
                db.insert("period", null, contentValues);
                contentValues.clear();
            }
            // The caller's lists are emptied as they are consumed, so they hold nothing after this
            // call.
            periodList.clear();

            if (!tmpMerge) {
                db.delete("user", null, null);
            }
            // User rows copy seven fields and leave temp1 unset, while period and note rows also
            // write temp1.
            for (UserCompat user : userList) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("uid", user.getUid());
                contentValues.put("answer", user.getAnswer());
                contentValues.put("email", user.getEmail());
                contentValues.put("password", user.getPassword());
                contentValues.put("question", user.getQuestion());
                contentValues.put("setting", user.getSetting());
                contentValues.put("username", user.getUsername());
                db.insert("user", null, contentValues);
                contentValues.clear();
            }
            userList.clear();

            if (!tmpMerge) {
                db.delete("note", null, null);
            }
            // Note rows are written with the same ten columns that insertNote and updateNote use,
            // in the same order.
            for (NoteCompat note : noteList) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("uid", note.getUid());
                contentValues.put("date", note.getDate());
                contentValues.put("intimate", note.isIntimate() ? 1 : 0);
                contentValues.put("note", note.getNote());
                contentValues.put("pill", note.getPill());
                contentValues.put("temperature", note.getTemperature());
                contentValues.put("weight", note.getWeight());
                contentValues.put("symptoms", note.getSymptoms());
                contentValues.put("moods", note.getMoods());
                contentValues.put("temp1", note.getTemp1());
                db.insert("note", null, contentValues);
                contentValues.clear();
            }
            noteList.clear();
            // The main database is committed, closed and the references set to null here. That way
            // the outer finally skips them, and the pill database is opened only after the main
            // one is released.
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
            db = null;
            mainDatabaseHelper.close();
            mainDatabaseHelper = null;

            PillDatabaseHelper pillDatabaseHelper = null;
            SQLiteDatabase pillDb = null;
            try {
                // The pill tables are cleared unless a merge is requested and
                // PeriodPrefs.periodStore.shouldKeepPills agrees. When the pills are kept, no pill
                // database is opened at all.
                boolean tmpMerge2 = merge && PeriodPrefs.periodStore.shouldKeepPills(context);
                if (!tmpMerge2) {
                    pillDatabaseHelper = new PillDatabaseHelper(context);
                    pillDb = pillDatabaseHelper.getWritableDatabase();
                    pillDb.beginTransaction();
                    // pill and pill_record are emptied in a transaction of their own. It is
                    // separate from the main transaction, which has already committed by this
                    // point.
                    pillDb.delete("pill", null, null);
                    pillDb.delete("pill_record", null, null);
                    pillDb.setTransactionSuccessful();
                    pillDb.endTransaction();
                }
            } catch (Exception e2) {
                EventLogger.logError(context, "DatabaseUtils", 21, e2, "");
                e2.printStackTrace();
            } catch (Error e3) {
                EventLogger.logError(context, "DatabaseUtils", 22, e3, "");
                e3.printStackTrace();
            } finally {
                if (pillDb != null) {
                    // A transaction left open by a failure is ended here, which rolls back the
                    // pill deletes before the database is closed.
                    if (pillDb.inTransaction()) {
                        pillDb.endTransaction();
                    }
                    pillDb.close();
                }
                if (pillDatabaseHelper != null) {
                    pillDatabaseHelper.close();
                }
            }
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).reportError(e);
            } else {
                EventLogger.logError(context, "DatabaseUtils", 23, e, DatabaseInfo.getInstance().describeMainDb(context));
            }
            // result is false whenever the main part threw. The finally block below then ends the
            // open transaction, so none of the main table changes remain.
            result = false;
        } finally {
            if (db != null) {
                if (db.inTransaction()) {
                    db.endTransaction();
                }
                db.close();
            }
            if (mainDatabaseHelper != null) {
                mainDatabaseHelper.close();
            }
        }
        return result;
    }

    /**
     * Update a note row.
     */
    public boolean updateNote(Context context, NoteCompat note) {
        boolean result = false;
        MainDatabaseHelper mainDatabaseHelper = null;
        SQLiteDatabase db = null;
        try {
            mainDatabaseHelper = new MainDatabaseHelper(context);
            db = mainDatabaseHelper.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("uid", note.getUid());
            contentValues.put("date", note.getDate());
            contentValues.put("intimate", note.isIntimate() ? 1 : 0);
            contentValues.put("note", note.getNote());
            contentValues.put("pill", note.getPill());
            contentValues.put("temperature", note.getTemperature());
            contentValues.put("weight", note.getWeight());
            contentValues.put("symptoms", note.getSymptoms());
            contentValues.put("moods", note.getMoods());
            contentValues.put("temp1", note.getTemp1());

            // The row is found by the note's own _id, set by insertNote or read from a query. A
            // count of 0 affected rows, meaning no such id, leaves result false.
            int id = db.update("note", contentValues, "_id = " + note.getId(), null);
            if (id != 0) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).reportError(e);
            } else {
                EventLogger.logError(context, "DatabaseUtils", 10, e, DatabaseInfo.getInstance().describeMainDb(context));
            }
        } finally {
            if (db != null) {
                db.close();
            }
            if (mainDatabaseHelper != null) {
                mainDatabaseHelper.close();
            }
        }
        // The follow-up steps run only on success and only after the database is closed.
        // originalDate is moved to the new date so it matches what is now stored.
        if (result) {
            note.setOriginalDate(note.getDate());
            // PeriodSummary is refreshed only for a note that carries a non-zero ovulation test
            // value.
            if (note.getOvulationTest() != 0) {
                PeriodSummary.getInstance().refreshSummary(context, true);
            }
            // Sets the auto-backup flag in PeriodPrefs after every successful note update.
            PeriodPrefs.setAutoBackup(context, true);
        }
        return result;
    }

    /**
     * Rewrites the current user's period row whose start lies near the period's originalStart, and
     * returns true if at least one row changed.
     */
    public boolean updatePeriod(Context context, PeriodCompat period) {
        boolean result = false;
        MainDatabaseHelper mainDatabaseHelper = null;
        SQLiteDatabase db = null;
        try {
            mainDatabaseHelper = new MainDatabaseHelper(context);
            db = mainDatabaseHelper.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("menses_start", period.getMensesStart());
            contentValues.put("menses_length", period.getMensesLength(true));
            contentValues.put("period_length", period.getCycleLength());
            contentValues.put("uid", period.getUid());
            contentValues.put("pregnancy", period.isPregnancy() ? 1 : 0);
            contentValues.put("temp1", period.getTemp1());

            // The row is matched within 43200000 ms (12 hours) on either side of originalStart
            // rather than by equality, and by PeriodPrefs.getUserId, not by period.getUid. For
            // example, an original start of 1000000000000 matches stored starts strictly between
            // 999956800000 and 1000043200000. Every row in that window is overwritten.
            String where = "menses_start > " + (period.getOriginalStart() - 43200000L) + " and menses_start < " + (period.getOriginalStart() + 43200000L) + " and uid = "
                    + PeriodPrefs.getUserId(context);
            int id = db.update("period", contentValues, where, null);

            if (id != 0) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).reportError(e);
            } else {
                EventLogger.logError(context, "DatabaseUtils", 2, e, DatabaseInfo.getInstance().describeMainDb(context));
            }
        } finally {
            if (db != null) {
                db.close();
            }
            if (mainDatabaseHelper != null) {
                mainDatabaseHelper.close();
            }
        }
        if (result) {
            // originalStart moves to the new start, so the next update or fixPeriods call finds
            // the row where it now is.
            period.setOriginalStart(period.getMensesStart());
            PeriodPrefs.setAutoBackup(context, true);
        }
        return result;
    }

    /**
     * Update a user row.
     */
    public boolean updateUser(Context context, ContentValues contentValues, int uid) {
        boolean result = false;
        MainDatabaseHelper mainDatabaseHelper = null;
        SQLiteDatabase db = null;
        try {
            mainDatabaseHelper = new MainDatabaseHelper(context);
            db = mainDatabaseHelper.getWritableDatabase();
            // Only the columns present in contentValues change. A uid with no row updates nothing
            // and returns false.
            int id = db.update("user", contentValues, "uid=" + uid, null);
            if (id != 0) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).reportError(e);
            } else {
                EventLogger.logError(context, "DatabaseUtils", 18, e, DatabaseInfo.getInstance().describeMainDb(context));
            }
        } finally {
            if (db != null) {
                db.close();
            }
            if (mainDatabaseHelper != null) {
                mainDatabaseHelper.close();
            }
        }
        if (result) {
            PeriodPrefs.setAutoBackup(context, true);
        }
        return result;
    }

    /**
     * Update the current user's setting field. Falls back to the default database
     * when the given database path fails and retry is set.
     */
    public synchronized void updateUserSetting(Context context, String userSetting, String backupPath, boolean retry) {
        MainDatabaseHelper mainDatabaseHelper = null;
        SQLiteDatabase db = null;
        try {
            // An empty backupPath selects the default helper. Any other path is opened directly as
            // a SQLite file and created if it does not exist.
            if (backupPath.equals("")) {
                mainDatabaseHelper = new MainDatabaseHelper(context);
                db = mainDatabaseHelper.getWritableDatabase();
            } else {
                db = SQLiteDatabase.openOrCreateDatabase(backupPath, null);
            }
            ContentValues contentValues = new ContentValues();
            contentValues.put("setting", userSetting);
            // The affected row count is not checked, so a missing user row passes without notice.
            db.update("user", contentValues, "uid=" + PeriodPrefs.getUserId(context), null);
        } catch (Exception e) {
            e.printStackTrace();
            // Only failures on the default database are reported. A failure on a backup path is
            // retried on the default database when retry is set, and dropped otherwise.
            if (backupPath.equals("")) {
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).reportError(e);
                } else {
                    EventLogger.logError(context, "DatabaseUtils", 16, e, DatabaseInfo.getInstance().describeMainDb(context));
                }
            } else if (retry) {
                // The retry passes an empty path, so it recurses at most once: if it fails too, it
                // takes the reporting branch. Being synchronized, the method re-enters its own
                // lock, which Java allows.
                updateUserSetting(context, userSetting, "", true);
            }
        } finally {
            if (db != null) {
                db.close();
            }
            if (mainDatabaseHelper != null) {
                mainDatabaseHelper.close();
            }
        }
    }

    /**
     * Insert a note row. Returns true if successful.
     */
    public boolean insertNote(Context context, NoteCompat note) {
        boolean result = false;
        MainDatabaseHelper mainDatabaseHelper = null;
        SQLiteDatabase db = null;
        // id starts at -1, the same value insert returns for a rejected row, so a thrown exception
        // and a rejected insert end in the same false result.
        long id = -1L;
        try {
            mainDatabaseHelper = new MainDatabaseHelper(context);
            db = mainDatabaseHelper.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("uid", note.getUid());
            contentValues.put("date", note.getDate());
            contentValues.put("intimate", note.isIntimate() ? 1 : 0);
            contentValues.put("note", note.getNote());
            contentValues.put("pill", note.getPill());
            contentValues.put("temperature", note.getTemperature());
            contentValues.put("weight", note.getWeight());
            contentValues.put("symptoms", note.getSymptoms());
            contentValues.put("moods", note.getMoods());
            contentValues.put("temp1", note.getTemp1());

            id = db.insert("note", null, contentValues);
        } catch (Exception e) {
            e.printStackTrace();
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).reportError(e);
            } else {
                EventLogger.logError(context, "DatabaseUtils", 9, e, DatabaseInfo.getInstance().describeMainDb(context));
            }
            id = -1L;
        } finally {
            if (db != null) {
                db.close();
            }
            if (mainDatabaseHelper != null) {
                mainDatabaseHelper.close();
            }
        }
        // On success the new row id is stored in the note, so later updateNote and deleteNote
        // calls can address this row by _id.
        if (id != -1L) {
            result = true;
            note.setId(id);
            note.setOriginalDate(note.getDate());
            // As in updateNote, only notes with a non-zero ovulation test value refresh
            // PeriodSummary.
            if (note.getOvulationTest() != 0) {
                PeriodSummary.getInstance().refreshSummary(context, true);
            }
            PeriodPrefs.setAutoBackup(context, true);
        }
        return result;
    }

    public boolean insertPeriod(Context context, PeriodCompat period) {
        boolean result = false;
        MainDatabaseHelper mainDatabaseHelper = null;
        SQLiteDatabase db = null;
        try {
            mainDatabaseHelper = new MainDatabaseHelper(context);
            db = mainDatabaseHelper.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            // originalStart is set before the insert as well as after it, so it already matches
            // menses_start even if the insert fails.
            period.setOriginalStart(period.getMensesStart());
            contentValues.put("menses_start", period.getMensesStart());
            // This stores getRawMensesLength, whereas updatePeriod and saveAllData store
            // getMensesLength(true).
            contentValues.put("menses_length", period.getRawMensesLength());
            contentValues.put("period_length", period.getCycleLength());
            contentValues.put("uid", period.getUid());
            contentValues.put("pregnancy", period.isPregnancy() ? 1 : 0);
            contentValues.put("temp1", period.getTemp1());

            // A result of -1 means SQLite rejected the row, and the method then returns false
            // without setting the backup flag.
            long id = db.insert("period", null, contentValues);
            if (id != -1L) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).reportError(e);
            } else {
                EventLogger.logError(context, "DatabaseUtils", 1, e, DatabaseInfo.getInstance().describeMainDb(context));
            }
        } finally {
            if (db != null) {
                db.close();
            }
            if (mainDatabaseHelper != null) {
                mainDatabaseHelper.close();
            }
        }
        if (result) {
            period.setOriginalStart(period.getMensesStart());
            PeriodPrefs.setAutoBackup(context, true);
        }
        return result;
    }

    /**
     * Insert a user row. Returns true if successful.
     */
    public boolean insertUser(Context context, UserCompat user) {
        boolean result = false;
        MainDatabaseHelper mainDatabaseHelper = null;
        SQLiteDatabase db = null;
        try {
            mainDatabaseHelper = new MainDatabaseHelper(context);
            db = mainDatabaseHelper.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("answer", user.getAnswer());
            contentValues.put("email", user.getEmail());
            contentValues.put("password", user.getPassword());
            contentValues.put("question", user.getQuestion());
            contentValues.put("username", user.getUsername());
            contentValues.put("uid", user.getUid());
            contentValues.put("setting", user.getSetting());

            // The user row is keyed by the uid supplied in the object. This method does not check
            // whether another row already has it.
            long id = db.insert("user", null, contentValues);
            if (id != -1L) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).reportError(e);
            } else {
                EventLogger.logError(context, "DatabaseUtils", 17, e, DatabaseInfo.getInstance().describeMainDb(context));
            }
        } finally {
            if (db != null) {
                db.close();
            }
            if (mainDatabaseHelper != null) {
                mainDatabaseHelper.close();
            }
        }
        if (result) {
            PeriodPrefs.setAutoBackup(context, true);
        }
        return result;
    }

    /**
     * Fix periods with invalid date range or length.
     */
    public void fixPeriods(Context context, ArrayList<PeriodCompat> periodList) {
        // Out-of-range periods are collected first and deleted only after the scan, so the loop
        // over periodList is not changed by deletions while it runs.
        ArrayList<PeriodCompat> invalidPeriods = new ArrayList<PeriodCompat>();
        for (int i = 0; i < periodList.size(); i++) {
            PeriodCompat p1 = periodList.get(i);
            // A start below the lower bound or above the upper bound marks the period for deletion
            // and skips the length check for it.
            if (p1.getMensesStart() < 315550800000L ||
                    p1.getMensesStart() > 2524626000000L) {
                invalidPeriods.add(p1);
                continue;
            }
            // fix period length
            if (Math.abs(p1.getMensesLength(true)) > p1.getCycleLength()) {
                p1.setMensesLength(PeriodPrefs.dateUtils.getAverageDuration(context));
                // updatePeriod finds the row by originalStart, so originalStart must still match
                // the stored start for this write to land.
                updatePeriod(context, p1);
            }
        }
        // periods outside the valid date range
        for (PeriodCompat p : invalidPeriods) {
            // Deletion goes through PeriodPrefs.dateUtils.deletePeriod, which receives this
            // instance as its second argument.
            PeriodPrefs.dateUtils.deletePeriod(context, this, p);
        }
    }

    /**
     * Check if the database is accessible (can open readable and writable).
     */
    public boolean checkDatabase(Context context) {
        boolean result = true;
        MainDatabaseHelper mainDatabaseHelper = null;
        SQLiteDatabase db = null;
        try {
            mainDatabaseHelper = new MainDatabaseHelper(context);
            // Opens a readable handle and then a writable one, closing each right away, so both
            // access modes are tested.
            db = mainDatabaseHelper.getReadableDatabase();
            if (db != null) {
                db.close();
                db = null;
            }
            db = mainDatabaseHelper.getWritableDatabase();
            if (db != null) {
                db.close();
                db = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Prefixing "" turns a null message into the text "null", so the contains check below
            // cannot throw.
            String msg = "" + e.getMessage();
            // A locked database still counts as accessible: result stays true and nothing is
            // logged. Any other failure is logged and returns false.
            if (!msg.contains("database is locked")) {
                EventLogger.logError(context, "DatabaseUtils", 30, e, "");
                result = false;
            }
        } finally {
            if (db != null) {
                db.close();
            }
            if (mainDatabaseHelper != null) {
                mainDatabaseHelper.close();
            }
        }
        return result;
    }

    /**
     * Remove duplicate users with uid=0.
     */
    public void removeDuplicateUsers(Context context) {
        ArrayList<Integer> userList = new ArrayList<Integer>();
        MainDatabaseHelper mainDatabaseHelper = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            mainDatabaseHelper = new MainDatabaseHelper(context);
            db = mainDatabaseHelper.getReadableDatabase();
            // Only rows with uid 0 are examined, and only when at least two of them exist.
            cursor = db.query("user", null, "uid=0", null, null, null, null);
            if (cursor != null && cursor.getCount() > 1) {
                while (cursor.moveToNext()) {
                    // Every row except the last one returned is queued for deletion, so exactly
                    // one uid=0 row survives. Without an ORDER BY, which row that is depends on
                    // the order SQLite returns them in.
                    if (!cursor.isLast()) {
                        int rowId = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                        userList.add(rowId);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).reportError(e);
            } else {
                EventLogger.logError(context, "DatabaseUtils", 25, e, DatabaseInfo.getInstance().describeMainDb(context));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
            if (mainDatabaseHelper != null) {
                mainDatabaseHelper.close();
            }
        }

        // A second helper opens a writable database only after the read side is fully closed. All
        // deletes run in one transaction, so they all apply or none do.
        MainDatabaseHelper mainDatabaseHelper1 = null;
        SQLiteDatabase db1 = null;
        try {
            mainDatabaseHelper1 = new MainDatabaseHelper(context);
            db1 = mainDatabaseHelper1.getWritableDatabase();
            db1.beginTransaction();
            // With an empty queue the transaction commits without deleting anything.
            for (int id : userList) {
                db1.delete("user", "_id=" + id, null);
            }
            db1.setTransactionSuccessful();
            db1.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).reportError(e);
            } else {
                EventLogger.logError(context, "DatabaseUtils", 26, e, DatabaseInfo.getInstance().describeMainDb(context));
            }
        } finally {
            if (db1 != null) {
                if (db1.inTransaction()) {
                    db1.endTransaction();
                }
                db1.close();
            }
            if (mainDatabaseHelper1 != null) {
                mainDatabaseHelper1.close();
            }
        }
    }

    /**
     * Check if period exist in database.
     */
    public boolean isPeriodExist(Context context, PeriodCompat period) {
        boolean result = false;
        MainDatabaseHelper mainDatabaseHelper = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            mainDatabaseHelper = new MainDatabaseHelper(context);
            db = mainDatabaseHelper.getReadableDatabase();
            // The SQL window of 12 hours on either side narrows the candidates, and the
            // formatted-date comparison below makes the final decision.
            cursor = db.query("period", null, "menses_start > " + (period.getMensesStart() - 43200000L) + " and menses_start <  "
                    + (period.getMensesStart() + 43200000L) + " and uid=" + PeriodPrefs.getUserId(context), null, null, null, null);

            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    long tmp = cursor.getLong(cursor.getColumnIndex("menses_start"));
                    // A match needs the stored start and the period's start to give the same
                    // formatDate text. A candidate inside the window that formats to a different
                    // day does not count.
                    if (PeriodPrefs.dateUtils.formatDate(tmp).equals(PeriodPrefs.dateUtils.formatDate(period.getMensesStart()))) {
                        result = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).reportError(e);
            } else {
                EventLogger.logError(context, "DatabaseUtils", 12, e, DatabaseInfo.getInstance().describeMainDb(context));
            }
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) db.close();
            if (mainDatabaseHelper != null) mainDatabaseHelper.close();
        }
        return result;
    }

    /**
     * Delete all data for a given user id.
     */
    public boolean deleteUserData(Context context, int uid) {
        boolean result = false;
        MainDatabaseHelper mainDatabaseHelper = null;
        SQLiteDatabase db = null;
        try {
            mainDatabaseHelper = new MainDatabaseHelper(context);
            db = mainDatabaseHelper.getWritableDatabase();
            // Notes, periods and the user row are deleted in one transaction, so a failure part
            // way through rolls back all three deletes.
            db.beginTransaction();
            db.delete("note", "uid=" + uid, null);
            db.delete("period", "uid=" + uid, null);
            db.delete("user", "uid=" + uid, null);
            db.setTransactionSuccessful();
            db.endTransaction();
            // result is true even when the uid had no rows at all, because the delete counts are
            // not checked.
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).reportError(e);
            } else {
                EventLogger.logError(context, "DatabaseUtils", 24, e, DatabaseInfo.getInstance().describeMainDb(context));
            }
        } finally {
            if (db != null) {
                if (db.inTransaction()) {
                    db.endTransaction();
                }
                db.close();
            }
            if (mainDatabaseHelper != null) {
                mainDatabaseHelper.close();
            }
        }
        if (result) {
            PeriodPrefs.setAutoBackup(context, true);
        }
        return result;
    }

    /**
     * Delete the entire main database file.
     * WARNING: This deletes all data. Use with caution.
     */
    public boolean deleteMainDatabase(Context context) {
        // Context.deleteDatabase removes the file named PC.db and returns false when there was
        // nothing to delete.
        return context.deleteDatabase("PC.db");
    }

    /**
     * Delete a note by id.
     */
    public boolean deleteNote(Context context, long id) {
        boolean result = false;
        MainDatabaseHelper mainDatabaseHelper = null;
        SQLiteDatabase db = null;
        try {
            mainDatabaseHelper = new MainDatabaseHelper(context);
            db = mainDatabaseHelper.getWritableDatabase();
            // A count of 0 deleted rows means no note had that id, and the method returns false.
            int rowid = db.delete("note", "_id = " + id, null);
            if (rowid != 0) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).reportError(e);
            } else {
                EventLogger.logError(context, "DatabaseUtils", 11, e, DatabaseInfo.getInstance().describeMainDb(context));
            }
        } finally {
            if (db != null) {
                db.close();
            }
            if (mainDatabaseHelper != null) {
                mainDatabaseHelper.close();
            }
        }
        if (result) {
            // Every successful note delete refreshes PeriodSummary. Inserts and updates refresh it
            // only for ovulation-test notes.
            PeriodSummary.getInstance().refreshSummary(context, true);
            PeriodPrefs.setAutoBackup(context, true);
        }
        return result;
    }

    /**
     * Delete a period near a given date.
     */
    public boolean deletePeriod(Context context, long date) {
        boolean result = false;
        MainDatabaseHelper mainDatabaseHelper = null;
        SQLiteDatabase db = null;
        try {
            mainDatabaseHelper = new MainDatabaseHelper(context);
            db = mainDatabaseHelper.getWritableDatabase();
            // Deletes every period of the current user whose start lies strictly within 86400000
            // ms (one day) on either side of date. This window is twice the 12 hours used by
            // updatePeriod and isPeriodExist. For example, a date of 1000000000000 removes starts
            // between 999913600000 and 1000086400000.
            String sql = "menses_start > " + (date - 86400000L) + " and menses_start < " + (date + 86400000L) + " and uid = "
                    + PeriodPrefs.getUserId(context);
            // delete returns the number of rows removed, so several periods inside the window all
            // go and still yield true.
            int rowid = db.delete("period", sql, null);
            if (rowid != 0) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).reportError(e);
            } else {
                EventLogger.logError(context, "DatabaseUtils", 3, e, DatabaseInfo.getInstance().describeMainDb(context));
            }
        } finally {
            if (db != null) {
                db.close();
            }
            if (mainDatabaseHelper != null) {
                mainDatabaseHelper.close();
            }
        }
        if (result) {
            PeriodPrefs.setAutoBackup(context, true);
        }
        return result;
    }

    /**
     * Delete the pill database file.
     * WARNING: This deletes all pill data. Use with caution.
     */
    public boolean deletePillDatabase(Context context) {
        // Same as deleteMainDatabase, but for the separate file PC_PILL.db that holds pill data.
        return context.deleteDatabase("PC_PILL.db");
    }

    /**
     * Query notes with a raw where clause.
     */
    public ArrayList<NoteCompat> queryNotes(Context context, String where) {
        ArrayList<NoteCompat> noteList = new ArrayList<NoteCompat>();
        MainDatabaseHelper mainDatabaseHelper = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            mainDatabaseHelper = new MainDatabaseHelper(context);
            db = mainDatabaseHelper.getReadableDatabase();
            String order = "date desc";
            // where is placed into the query as given, and a null where selects every note of
            // every user. Rows come back newest first.
            cursor = db.query("note", null, where, null, null, null, order);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    NoteCompat note = new NoteCompat(cursor.getInt(cursor.getColumnIndex("_id")),
                            cursor.getInt(cursor.getColumnIndex("uid")), cursor.getLong(cursor.getColumnIndex("date")),
                            (cursor.getInt(cursor.getColumnIndex("intimate")) == 1),
                            cursor.getString(cursor.getColumnIndex("note")),
                            cursor.getString(cursor.getColumnIndex("pill")),
                            cursor.getDouble(cursor.getColumnIndex("temperature")),
                            cursor.getDouble(cursor.getColumnIndex("weight")),
                            cursor.getString(cursor.getColumnIndex("symptoms")),
                            cursor.getString(cursor.getColumnIndex("moods")),
                            cursor.getString(cursor.getColumnIndex("temp1")));
                    noteList.add(note);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).reportError(e);
            } else {
                EventLogger.logError(context, "DatabaseUtils", 5, e, DatabaseInfo.getInstance().describeMainDb(context));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
            if (mainDatabaseHelper != null) {
                mainDatabaseHelper.close();
            }
        }
        return noteList;
    }

    /**
     * Query notes by SQL (raw SQL against 'note' table).
     * @param context     Android context
     * @param sql         SQL WHERE clause fragment (may be empty)
     * @param sqlorderby  ORDER BY clause fragment (may be empty)
     * @param backuppath  alternate database path for restore; empty = use default
     * @param isretry     whether to retry against default DB on failure
     */
    public synchronized ArrayList<NoteCompat> queryNotesBySql(Context context, String sql, String sqlorderby, String backuppath, boolean isretry) {
        ArrayList<NoteCompat> noteList = new ArrayList<NoteCompat>();
        MainDatabaseHelper mainDatabaseHelper = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            // An empty backuppath uses the default helper, opened writable here. Any other path
            // opens or creates that file directly.
            if (backuppath.equals("")) {
                mainDatabaseHelper = new MainDatabaseHelper(context);
                db = mainDatabaseHelper.getWritableDatabase();
            } else {
                db = SQLiteDatabase.openOrCreateDatabase(backuppath, null);
            }
            // Ordering always begins with "date desc ", and sqlorderby is appended straight after
            // it. A caller fragment therefore has to start with its own comma, for example ", _id
            // asc", which gives "date desc , _id asc".
            String soryby = "date desc ";
            String testSql = "SELECT * FROM note";
            // A null or empty sql leaves out the WHERE clause, so all notes are read.
            if ((sql != null) && (!sql.equals(""))) {
                testSql += " WHERE " + sql;
            }
            testSql += " ORDER BY ";
            testSql += soryby;
            if (!(sqlorderby + "").equals("")) {
                testSql += sqlorderby;
            }
            cursor = db.rawQuery(testSql, null);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    NoteCompat note = new NoteCompat(cursor.getInt(cursor.getColumnIndex("_id")),
                            cursor.getInt(cursor.getColumnIndex("uid")), cursor.getLong(cursor.getColumnIndex("date")),
                            (cursor.getInt(cursor.getColumnIndex("intimate")) == 1),
                            cursor.getString(cursor.getColumnIndex("note")),
                            cursor.getString(cursor.getColumnIndex("pill")),
                            cursor.getDouble(cursor.getColumnIndex("temperature")),
                            cursor.getDouble(cursor.getColumnIndex("weight")),
                            cursor.getString(cursor.getColumnIndex("symptoms")),
                            cursor.getString(cursor.getColumnIndex("moods")),
                            cursor.getString(cursor.getColumnIndex("temp1")));
                    noteList.add(note);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Only failures on the default database are reported. On a backup path the method
            // retries on the default database when isretry is set, and otherwise returns whatever
            // had been read before the failure.
            if (backuppath.equals("")) {
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).reportError(e);
                } else {
                    EventLogger.logError(context, "DatabaseUtils", 4, e, DatabaseInfo.getInstance().describeMainDb(context));
                }
            } else if (isretry) {
                // read form default database again
                noteList.clear();
                // The list is cleared first, so the retry result replaces any rows read from the
                // backup before it failed. Its empty path stops any further recursion.
                noteList.addAll(queryNotesBySql(context, sql, sqlorderby, "", true));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
            if (mainDatabaseHelper != null) {
                mainDatabaseHelper.close();
            }
        }
        return noteList;
    }

    /**
     * Query all periods for a given user id.
     * @param context     Android context
     * @param where       SQL WHERE clause (e.g., "uid=" + uid)
     * @param backupPath  alternate database path for restore; empty = use default
     * @param isRetry     whether to retry against default DB on failure
     */
    public synchronized ArrayList<PeriodCompat> queryPeriods(Context context, String where, String backupPath, boolean isRetry) {
        ArrayList<PeriodCompat> periodList = new ArrayList<PeriodCompat>();
        MainDatabaseHelper mainDatabaseHelper = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            // The path choice and retry rules are the same as in queryNotesBySql, but the default
            // database is opened readable here.
            if (backupPath.equals("")) {
                mainDatabaseHelper = new MainDatabaseHelper(context);
                db = mainDatabaseHelper.getReadableDatabase();
            } else {
                db = SQLiteDatabase.openOrCreateDatabase(backupPath, null);
            }

            // Periods come back newest start first, so index 0 of the result is the most recent
            // period.
            String order = "menses_start desc";
            cursor = db.query("period", null, where, null, null, null, order);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // The pregnancy column is stored as 1 or 0 and read back as a boolean by
                    // comparing with 1.
                    PeriodCompat period = new PeriodCompat(cursor.getLong(cursor.getColumnIndex("menses_start")),
                            cursor.getInt(cursor.getColumnIndex("menses_length")),
                            cursor.getInt(cursor.getColumnIndex("period_length")),
                            cursor.getInt(cursor.getColumnIndex("uid")),
                            (cursor.getInt(cursor.getColumnIndex("pregnancy")) == 1),
                            cursor.getString(cursor.getColumnIndex("temp1")));
                    periodList.add(period);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (backupPath.equals("")) {
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).reportError(e);
                } else {
                    EventLogger.logError(context, "DatabaseUtils", 0, e, DatabaseInfo.getInstance().describeMainDb(context));
                }
            } else if (isRetry) {
                // read form default database again
                periodList.clear();
                // The retry replaces any partial rows and passes an empty path, so it runs at most
                // once.
                periodList.addAll(queryPeriods(context, where, "", true));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
            if (mainDatabaseHelper != null) {
                mainDatabaseHelper.close();
            }
        }
        return periodList;
    }

    /**
     * Query all users from the database.
     * @param context     Android context
     * @param backupPath  alternate database path for restore; empty = use default
     * @param isRetry     whether to retry against default DB on failure
     */
    public synchronized ArrayList<UserCompat> queryUsers(Context context, String backupPath, boolean isRetry) {
        ArrayList<UserCompat> userList = new ArrayList<UserCompat>();
        MainDatabaseHelper mainDatabaseHelper = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            if (backupPath.equals("")) {
                mainDatabaseHelper = new MainDatabaseHelper(context);
                db = mainDatabaseHelper.getWritableDatabase();
            } else {
                db = SQLiteDatabase.openOrCreateDatabase(backupPath, null);
            }

            // Users come back in ascending uid order, with no filter on uid.
            String order = "uid asc";
            cursor = db.query("user", null, null, null, null, null, order);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    UserCompat user = new UserCompat(cursor.getInt(cursor.getColumnIndexOrThrow("uid")),
                            cursor.getString(cursor.getColumnIndexOrThrow("username")),
                            cursor.getString(cursor.getColumnIndexOrThrow("password")),
                            cursor.getString(cursor.getColumnIndexOrThrow("email")),
                            cursor.getString(cursor.getColumnIndexOrThrow("question")),
                            cursor.getString(cursor.getColumnIndexOrThrow("answer")),
                            cursor.getString(cursor.getColumnIndexOrThrow("setting")),
                            cursor.getString(cursor.getColumnIndexOrThrow("temp1"))
                    );
                    userList.add(user);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (backupPath.equals("")) {
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).reportError(e);
                } else {
                    EventLogger.logError(context, "DatabaseUtils", 19, e, DatabaseInfo.getInstance().describeMainDb(context));
                }
            } else if (isRetry) {
                // read form default database again
                userList.clear();
                // As in the other readers, the fallback to the default database runs once and
                // replaces anything partly read.
                userList.addAll(queryUsers(context, "", true));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
            if (mainDatabaseHelper != null) {
                mainDatabaseHelper.close();
            }
        }
        return userList;
    }

    public long[] getDateRange(Context context) {
        // Index 0 receives the earliest and index 1 the latest of all period starts and note
        // dates. Both stay 0 when nothing is found or the queries fail.
        long dateRange[] = new long[2];
        MainDatabaseHelper mainDatabaseHelper = null;
        SQLiteDatabase db = null;
        try {
            mainDatabaseHelper = new MainDatabaseHelper(context);
            db = mainDatabaseHelper.getWritableDatabase();
            db.beginTransaction();
            // Two aggregate queries each return at most one row of minimum and maximum. A value of
            // 0 taken from the period row is treated as no value by the merge below.
            Cursor cursor = db.query("period", new String[]{"min(menses_start)", "max(menses_start)"}, null, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    dateRange[0] = cursor.getLong(0);
                    dateRange[1] = cursor.getLong(1);
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            Cursor noteCursor = db.query("note", new String[]{"min(date)", "max(date)"}, null, null, null, null, null);
            if (noteCursor != null && noteCursor.getCount() > 0) {
                while (noteCursor.moveToNext()) {
                    long minDate = noteCursor.getLong(0);
                    long maxDate = noteCursor.getLong(1);
                    // A 0 in a slot means there is no period value, so the note value is taken as
                    // it is. Otherwise a note minimum replaces the slot only when it is non-zero
                    // and earlier, and a note maximum only when it is later. For example, periods
                    // 100..500 with notes 50..700 give {50, 700}, while notes 0..300 leave {100,
                    // 500}.
                    if (dateRange[0] != 0) {
                        if (minDate != 0 && minDate < dateRange[0]) {
                            dateRange[0] = minDate;
                        }
                    } else {
                        dateRange[0] = minDate;
                    }
                    if (dateRange[1] != 0) {
                        if (maxDate > dateRange[1]) {
                            dateRange[1] = maxDate;
                        }
                    } else {
                        dateRange[1] = maxDate;
                    }
                }
            }
            if (noteCursor != null) {
                noteCursor.close();
            }
            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).reportError(e);
            } else {
                EventLogger.logError(context, "DatabaseUtils", 27, e, DatabaseInfo.getInstance().describeMainDb(context));
            }
        } finally {
            if (db != null) {
                db.close();
            }
            if (mainDatabaseHelper != null) {
                mainDatabaseHelper.close();
            }
        }
        return dateRange;
    }

    public synchronized NoteCompat getNoteByDate(Context context, long date, boolean force) {
        MainDatabaseHelper mainDatabaseHelper = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        NoteCompat result = null;
        try {
            // With force set, the note is read from the path that BackupManager.resolveBackupPath
            // returns, or from the default database when that path is empty. Without force the
            // default database is always used.
            if (force) {
                String backup_database = BackupManager.resolveBackupPath(context);
                if (backup_database.equals("")) {
                    mainDatabaseHelper = new MainDatabaseHelper(context);
                    db = mainDatabaseHelper.getReadableDatabase();
                } else {
                    db = SQLiteDatabase.openOrCreateDatabase(backup_database, null);
                }
            } else {
                mainDatabaseHelper = new MainDatabaseHelper(context);
                db = mainDatabaseHelper.getReadableDatabase();
            }
            // The candidates are the current user's notes strictly within one day on either side
            // of date, in ascending date order.
            cursor = db.query("note", null, "date > " + (date - 86400000L) + " and date < " + (date + 86400000L) + "  and uid = "
                    + PeriodPrefs.getUserId(context), null, null, null, "date asc");
            if (cursor != null && cursor.getCount() > 0) {
                // get note near the date
                while (cursor.moveToNext()) {
                    NoteCompat item = new NoteCompat(cursor.getInt(cursor.getColumnIndex("_id")),
                            cursor.getInt(cursor.getColumnIndex("uid")), cursor.getLong(cursor.getColumnIndex("date")),
                            (cursor.getInt(cursor.getColumnIndex("intimate")) == 1),
                            cursor.getString(cursor.getColumnIndex("note")),
                            cursor.getString(cursor.getColumnIndex("pill")),
                            cursor.getDouble(cursor.getColumnIndex("temperature")),
                            cursor.getDouble(cursor.getColumnIndex("weight")),
                            cursor.getString(cursor.getColumnIndex("symptoms")),
                            cursor.getString(cursor.getColumnIndex("moods")), cursor.getString(cursor.getColumnIndex("temp1")));
                    // find the closest note
                    if (date == item.getDate()) {
                        // An exact timestamp match is returned at once, even when that note is
                        // marked as ignored.
                        result = item;
                        break;
                    } else if (item.getDate() - date >= 0) {
                        if (!item.isIgnored()) {
                            if (null == result || result.getDate() >= item.getDate()) {
                                result = item;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).reportError(e);
            } else {
                EventLogger.logError(context, "DatabaseUtils", 7, e, DatabaseInfo.getInstance().describeMainDb(context));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
            if (mainDatabaseHelper != null) {
                mainDatabaseHelper.close();
            }
        }
        return result;
    }

    /**
     * Get notes by date range, keyed by formatted date. Keeps the closest note per day.
     */
    public synchronized LinkedHashMap<String, NoteCompat> getNoteMapByDate(Context context, long startDate, long endDate) {
        LinkedHashMap<String, NoteCompat> noteList = new LinkedHashMap<String, NoteCompat>();
        MainDatabaseHelper mainDatabaseHelper = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            mainDatabaseHelper = new MainDatabaseHelper(context);
            db = mainDatabaseHelper.getReadableDatabase();
            // BETWEEN includes both endpoints, so notes stamped exactly at startDate or endDate
            // are included.
            cursor = db.query("note", null, "uid=" + PeriodPrefs.getUserId(context) + " and date between " + startDate + " and " + endDate, null, null, null, "date asc");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    NoteCompat note = new NoteCompat(cursor.getInt(cursor.getColumnIndex("_id")),
                            cursor.getInt(cursor.getColumnIndex("uid")), cursor.getLong(cursor.getColumnIndex("date")),
                            (cursor.getInt(cursor.getColumnIndex("intimate")) == 1),
                            cursor.getString(cursor.getColumnIndex("note")),
                            cursor.getString(cursor.getColumnIndex("pill")),
                            cursor.getDouble(cursor.getColumnIndex("temperature")),
                            cursor.getDouble(cursor.getColumnIndex("weight")),
                            cursor.getString(cursor.getColumnIndex("symptoms")),
                            cursor.getString(cursor.getColumnIndex("moods")),
                            cursor.getString(cursor.getColumnIndex("temp1")));
                    // Notes are grouped by their formatted day text. dd, the parsed time of that
                    // text, is the reference point for choosing among several notes on the same
                    // day.
                    String day = PeriodPrefs.dateUtils.formatDate(note.getDate());
                    long dd = PeriodPrefs.dateUtils.parseDate(day);
                    // make sure every date only has one record
                    if (noteList.containsKey(day)) {
                        // find the closest note
                        NoteCompat n = noteList.get(day);
                        long diff1 = Math.abs(note.getDate() - dd);
                        long diff2 = Math.abs(n.getDate() - dd);
                        // A later note replaces the kept one only when it is strictly closer to
                        // dd, so on a tie the earlier note stays. For example, if dd is 00:00,
                        // notes at 01:00 and 09:00 keep the 01:00 note.
                        if (diff1 < diff2) {
                            noteList.put(day, note);
                        }
                    } else {
                        // The first note seen for a day fixes that key's position, and a later
                        // replacement does not move it, so the map stays in ascending day order.
                        noteList.put(day, note);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).reportError(e);
            } else {
                EventLogger.logError(context, "DatabaseUtils", 14, e, DatabaseInfo.getInstance().describeMainDb(context));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
            if (mainDatabaseHelper != null) {
                mainDatabaseHelper.close();
            }
        }
        return noteList;
    }

    public long countNotes(Context context) {
        MainDatabaseHelper mainDatabaseHelper = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        long result = 0;
        try {
            mainDatabaseHelper = new MainDatabaseHelper(context);
            db = mainDatabaseHelper.getReadableDatabase();
            String order = "date desc";
            // Every column of every note of all users is fetched, and only the row count is read
            // from the result.
            cursor = db.query("note", null, null, null, null, null, order);
            if (cursor != null) {
                result = cursor.getCount();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).reportError(e);
            } else {
                EventLogger.logError(context, "DatabaseUtils", 6, e, DatabaseInfo.getInstance().describeMainDb(context));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
            if (mainDatabaseHelper != null) {
                mainDatabaseHelper.close();
            }
        }
        return result;
    }

    public synchronized ArrayList<NoteCompat> getTemperatureNotes(Context context, long startDate, long endDate) {
        ArrayList<NoteCompat> noteList = new ArrayList<NoteCompat>();
        MainDatabaseHelper mainDatabaseHelper = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            mainDatabaseHelper = new MainDatabaseHelper(context);
            db = mainDatabaseHelper.getReadableDatabase();
            String sql = "";
            // When both dates are 0, no date or temp1 filter is added and every note of the
            // current user is read. Otherwise notes with an empty temp1 are left out and the date
            // must lie in the range, both ends included.
            if (startDate != 0 || endDate != 0) {
                sql = " and temp1 !=''" + " and date between " + startDate + " and " + endDate;
            }
            cursor = db.query("note", new String[]{"date", "temp1"}, "uid=" + PeriodPrefs.getUserId(context) + sql, null, null, null, "date asc");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Only date, originalDate and temp1 are filled in, and every other field keeps
                    // the NoteCompat defaults.
                    NoteCompat note = new NoteCompat();
                    note.setDate(cursor.getLong(cursor.getColumnIndex("date")));
                    note.setOriginalDate(cursor.getLong(cursor.getColumnIndex("date")));
                    note.setTemp1(cursor.getString(cursor.getColumnIndex("temp1")));
                    // Only notes whose getOvulationTest value, derived from temp1, is non-zero are
                    // returned.
                    if (note.getOvulationTest() != 0) {
                        noteList.add(note);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).reportError(e);
            } else {
                EventLogger.logError(context, "DatabaseUtils", 15, e, DatabaseInfo.getInstance().describeMainDb(context));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
            if (mainDatabaseHelper != null) {
                mainDatabaseHelper.close();
            }
        }
        return noteList;
    }

    /**
     * Search notes by keyword. Returns paged results.
     */
    public ArrayList<NoteCompat> searchNotes(Context context, String criteria, int limit, int page) {
        ArrayList<NoteCompat> noteList = new ArrayList<NoteCompat>();
        MainDatabaseHelper mainDatabaseHelper = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            mainDatabaseHelper = new MainDatabaseHelper(context);
            db = mainDatabaseHelper.getReadableDatabase();

            // Text matching uses bound arguments: the criteria is tried as typed, in lower case
            // and in upper case against both note and pill. The six placeholders must stay aligned
            // with the six entries of selectionArgs.
            StringBuffer sb = new StringBuffer();
            sb.append("uid=" + PeriodPrefs.getUserId(context) + " and (note like ? escape '/' or note like ? escape '/' or note like ?"
                    + " escape '/' or pill like ? escape '/' or pill like ? escape '/' or pill like ?"
                    + " escape '/'");
            String[] selectionArgs = new String[]{
                    "%" + criteria + "%", "%" + criteria.toLowerCase() + "%", "%" + criteria.toUpperCase() + "%",
                    "%" + criteria + "%", "%" + criteria.toLowerCase() + "%", "%" + criteria.toUpperCase() + "%"
            };

            // Each localized label is checked with contains against the lower-cased criteria. A
            // short criteria such as "o" can match several labels and add several OR branches,
            // each of which selects a whole category of notes.
            String tmp_criteria = criteria.toLowerCase();
            if (context.getResources().getString(R.string.notelist_ovulation_test).toLowerCase().trim().contains(tmp_criteria)) {
                sb.append(" or temp1 like '%ovulation_test%'");
            }
            if (context.getResources().getString(R.string.result_position).toLowerCase().trim().contains(tmp_criteria)) {
                // These branches search the temp1 JSON text for an ovulation_test value of 1 or
                // -1.
                sb.append(" or temp1 like '%ovulation_test\":1%'");
            }
            if (context.getResources().getString(R.string.result_negative).toLowerCase().trim().contains(tmp_criteria)) {
                sb.append(" or temp1 like '%ovulation_test\":-1%'");
            }
            if (context.getResources().getString(R.string.notelist_pill).toLowerCase().trim().contains(tmp_criteria)) {
                sb.append(" or pill <> ''");
            }
            if (context.getResources().getString(R.string.notelist_note).toLowerCase().trim().contains(tmp_criteria)) {
                sb.append(" or note <> ''");
            }
            if (context.getResources().getString(R.string.notelist_mood).toLowerCase().trim().contains(tmp_criteria)) {
                // A moods value of just "#" counts as empty here.
                sb.append(" or (moods <> '' and moods <> '#')");
            }
            if (context.getResources().getString(R.string.notelist_symptom).toLowerCase().trim().contains(tmp_criteria)) {
                sb.append(" or symptoms <> ''");
            }
            // For each symptom title that contains the criteria, notes match when that id is the
            // first entry of symptoms or follows a '#'. For example, id 5 adds symptoms like
            // '%#5:%' and symptoms like '5:%'.
            LinkedHashMap<Integer, String> symptoms = PeriodPrefs.dateUtils.getTitleMap(context, "");
            for (Integer id : symptoms.keySet()) {
                if (symptoms.get(id).toLowerCase().trim().contains(tmp_criteria)) {
                    sb.append(" or symptoms like '%#");
                    sb.append(id);
                    sb.append(":%'");
                    sb.append(" or symptoms like '");
                    sb.append(id);
                    sb.append(":%'");
                }
            }
            // This closes the parenthesis opened after the uid test, so all OR branches stay tied
            // to the current user.
            sb.append(")");

            // The offset is (page - 1) * limit and one extra row is requested, so more than limit
            // results mean a further page exists. For example, page 3 with limit 20 gives "limit
            // 40,21".
            String order = "date desc limit " + ((page - 1) * limit) + "," + (limit + 1);
            cursor = db.query("note", null, sb.toString(), selectionArgs, null, null, order);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    NoteCompat note = new NoteCompat(cursor.getInt(cursor.getColumnIndex("_id")),
                            cursor.getInt(cursor.getColumnIndex("uid")), cursor.getLong(cursor.getColumnIndex("date")),
                            (cursor.getInt(cursor.getColumnIndex("intimate")) == 1),
                            cursor.getString(cursor.getColumnIndex("note")),
                            cursor.getString(cursor.getColumnIndex("pill")),
                            cursor.getDouble(cursor.getColumnIndex("temperature")),
                            cursor.getDouble(cursor.getColumnIndex("weight")),
                            cursor.getString(cursor.getColumnIndex("symptoms")),
                            cursor.getString(cursor.getColumnIndex("moods")),
                            cursor.getString(cursor.getColumnIndex("temp1")));
                    noteList.add(note);
                }
            }
            if (noteList.size() > 0) {
                // Results are newest first, so the last note's date and the first note's date
                // bound the period lookup.
                ArrayList<PeriodCompat> periods = PeriodPrefs.dateUtils.getPeriodsInRange(context, noteList.get(noteList.size() - 1).getDate(), noteList.get(0).getDate());
                for (NoteCompat note : noteList) {
                    // Only notes with a day type below 3 are reclassified. They get type 1 inside
                    // a recorded period and type 2 early in a projected cycle.
                    if (note.getDayType() < 3) {
                        // mark notes that fall inside a recorded period
                        boolean isFound = false;
                        for (int i = 0; i < periods.size(); i++) {
                            long periodStart = periods.get(i).getMensesStart();
                            // A period covers its start through start plus |menses length| days,
                            // both ends included. For example, a 5-day period starting at S covers
                            // S up to S + 5 days.
                            long periodEnd = periods.get(i).getMensesStart() + Math.abs(periods.get(i).getMensesLength(true)) * 86400000;
                            if (note.getDate() >= periodStart && note.getDate() <= periodEnd) {
                                isFound = true;
                                note.setDayType(1);
                                break;
                            }
                        }
                        if (!isFound && PeriodPrefs.periodList.size() > 0) {
                            // mark notes in the first days of a cycle projected from the latest period
                            long pivot = PeriodPrefs.dateUtils.truncateToDay(PeriodPrefs.periodList.get(0).getMensesStart());
                            long pLength = PeriodPrefs.periodList.get(0).getCycleLength() * 86400000L;
                            int ovulday = PeriodPrefs.dateUtils.getAverageDuration(context) + 1;
                            // The pivot is the day of PeriodPrefs.periodList.get(0) and the step
                            // is its cycle length. Only notes at least one full cycle after the
                            // pivot are checked. i counts whole cycles since the pivot, and the
                            // note gets type 2 when it falls within ovulday days of that cycle's
                            // start. For example, with a 28-day cycle and ovulday 6, a note 58
                            // days after the pivot is 2 days into cycle 2 and gets type 2, while
                            // one 40 days after is 12 days in and keeps its type.
                            if (pLength > 0 && note.getDate() >= (pivot + pLength)) {
                                long i = (note.getDate() - pivot) / pLength;
                                if (note.getDate() < (pivot + i * pLength + ovulday * 86400000)) {
                                    note.setDayType(2);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).reportError(e);
            } else {
                EventLogger.logError(context, "DatabaseUtils", 29, e, DatabaseInfo.getInstance().describeMainDb(context));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
            if (mainDatabaseHelper != null) {
                mainDatabaseHelper.close();
            }
        }
        return noteList;
    }

    // ========== Statistics & Page Loading ==========

    public synchronized ArrayList<Integer> getIntimacyCounts(Context context) {
        // The returned list holds the total count first and the cycle count second, and both are 0
        // on failure.
        ArrayList<Integer> results = new ArrayList<Integer>();
        MainDatabaseHelper mainDatabaseHelper = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        int cycleIntimacyCount = 0;
        int totalIntimacyCount = 0;
        try {
            mainDatabaseHelper = new MainDatabaseHelper(context);
            db = mainDatabaseHelper.getReadableDatabase();
            // Only date, intimate and temp1 of the current user's notes up to now are read, oldest
            // first, so the first qualifying note found is the earliest.
            cursor = db.query("note", new String[]{"date", "intimate", "temp1"},
                    "uid = " + PeriodPrefs.getUserId(context) + " and date <= " + System.currentTimeMillis(), null, null, null, "date asc");
            if (cursor != null) {
                boolean enter = false;
                while (cursor.moveToNext()) {
                    long date = cursor.getLong(cursor.getColumnIndex("date"));
                    boolean intimacy = cursor.getInt(cursor.getColumnIndex("intimate")) == 1;
                    String temp1 = cursor.getString(cursor.getColumnIndex("temp1"));
                    int organsm = 0;
                    // temp1 is parsed as JSON only when it is not null, not empty and not the text
                    // "null". A parse failure is logged and leaves organsm at 0.
                    if (temp1 != null && !temp1.equals("") && !temp1.equals("null")) {
                        try {
                            JSONObject js = new JSONObject(temp1);
                            organsm = js.optInt("organsm", 0);
                        } catch (JSONException e) {
                            EventLogger.logError(context, "DatabaseUtils", 33, e, "");
                            e.printStackTrace();
                        }
                    }
                    if (!enter) {
                        // counting starts with the first entry that has an organsm value
                        if (organsm == 2) {
                            totalIntimacyCount++;
                        } else if (organsm != 1) {
                            continue;
                        }
                        // Before counting starts, a note with organsm 2 adds to both counts, one
                        // with organsm 1 adds to the cycle count only, and any other note is
                        // skipped even if intimate. For example, (intimate, organsm) pairs
                        // (true,0), (false,1), (true,0), (true,2), (false,2) give total 2 and
                        // cycle 3.
                        cycleIntimacyCount++;
                        enter = true;
                    } else {
                        // Once counting has started, the cycle count follows the intimate flag and
                        // the total count follows organsm == 2, independently of each other.
                        if (intimacy) {
                            cycleIntimacyCount++;
                        }
                        if (organsm == 2) {
                            totalIntimacyCount++;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).reportError(e);
            } else {
                EventLogger.logError(context, "DatabaseUtils", 34, e, DatabaseInfo.getInstance().describeMainDb(context));
            }
            // Any failure resets both counts, so the caller never gets counts from a partial scan.
            cycleIntimacyCount = 0;
            totalIntimacyCount = 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
            if (mainDatabaseHelper != null) {
                mainDatabaseHelper.close();
            }
        }
        results.add(totalIntimacyCount);
        results.add(cycleIntimacyCount);
        return results;
    }

    public synchronized ArrayList<SympCompat> getSymptomList(Context context, long startDate, long endDate) {
        ArrayList<SympCompat> symptomList = new ArrayList<SympCompat>();

        SymptomMapProvider smp = new SymptomMapProvider(context);
        LinkedHashMap<Integer, HashMap<String, Integer>> symptomMap = smp.getSymptomMap();
        // Notes are first reduced to one per formatted day, so each count below is the number of
        // distinct day indices on which the symptom id appears.
        LinkedHashMap<String, NoteCompat> noteMap = getNoteMapByDate(context, startDate, endDate);

        for (Iterator<Integer> iter = symptomMap.keySet().iterator(); iter.hasNext(); ) {
            int id = iter.next();
            HashMap<String, Integer> item = symptomMap.get(id);
            SympCompat s = new SympCompat();
            s.setId(id);
            // The map entry "name" holds a string resource id, resolved here to localized text.
            // "img" is passed to setImage as it is.
            s.setName(context.getString(item.get("name")));
            s.setImage(item.get("img"));
            // A symptom that never appears in the range still gets an entry, with count 0.
            int count = getSymptomCountsByDay(noteMap, id, startDate).size();
            s.setCount(count);
            symptomList.add(s);
        }

        // Sorting is by count, highest first. Collections.sort is stable, so symptoms with equal
        // counts keep the order of the symptom map.
        Collections.sort(symptomList, new Comparator<SympCompat>() {
            @Override
            public int compare(SympCompat lhs, SympCompat rhs) {
                int l = lhs.getCount();
                int r = rhs.getCount();
                if (l < r) {
                    return 1;
                } else if (l > r) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });

        return symptomList;
    }

    public synchronized ArrayList<Integer> getCycleStats(Context context) {
        ArrayList<Integer> results = new ArrayList<Integer>();
        MainDatabaseHelper mainDatabaseHelper = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        // The counters serve four tallies: all intimate notes, intimate notes with organsm 2, and
        // the same two limited to the last 30 days. The two result values start at -1, which
        // stands for no data.
        int days_between_intimacy = 0, days_between_ovulations = 0, days_between_intimacy_ovulation = 0, days_between_period_ovulation = 0;
        int intimacy_start_period_dates = 0, intimacy_start_ovulation_dates = -1, total_days_between_period_ovulation = 0, total_days_between_intimacy_ovulation = -1;
        int intimacy_start_period_dates_30 = 0, total_days_between_period_ovulation_30 = 0, ovulation_start_period_dates_30 = 0, total_days_between_intimacy_ovulation_30 = 0;
        try {
            ArrayList<NoteCompat> noteList = new ArrayList<NoteCompat>();
            mainDatabaseHelper = new MainDatabaseHelper(context);
            db = mainDatabaseHelper.getReadableDatabase();
            long monthAgoTime = PeriodPrefs.dateUtils.addDays(System.currentTimeMillis(), -30);
            cursor = db.query("note", new String[]{"date", "intimate", "temp1"},
                    "uid = " + PeriodPrefs.getUserId(context) + " and date <= " + System.currentTimeMillis(), null, null, null, "date asc");
            if (cursor != null) {
                boolean calcVisit = false;
                boolean calcOvulation = false;
                boolean calcOvulation_30 = false;
                boolean calcVisit_30 = false;
                while (cursor.moveToNext()) {
                    long date = cursor.getLong(cursor.getColumnIndex("date"));
                    boolean intimacy = cursor.getInt(cursor.getColumnIndex("intimate")) == 1;
                    String temp1 = cursor.getString(cursor.getColumnIndex("temp1"));
                    int organsm = 0;
                    if (temp1 != null && !temp1.equals("") && !temp1.equals("null")) {
                        try {
                            JSONObject js = new JSONObject(temp1);
                            organsm = js.optInt("organsm", 0);
                        } catch (JSONException e) {
                            EventLogger.logError(context, "DatabaseUtils", 35, e, "");
                            e.printStackTrace();
                        }
                    }
                    // Notes without the intimate flag are skipped before any counting, so their
                    // organsm value is never used.
                    if (!intimacy) {
                        continue;
                    }
                    if (!calcVisit) {
                        // The oldest intimate note sets the overall span: its daysBetween to now,
                        // plus one.
                        intimacy_start_period_dates = PeriodPrefs.dateUtils.daysBetween(date, System.currentTimeMillis()) + 1;
                        calcVisit = true;
                    }
                    if (!calcOvulation) {
                        if (organsm == 2) {
                            total_days_between_period_ovulation = PeriodPrefs.dateUtils.daysBetween(date, System.currentTimeMillis()) + 1;
                            calcOvulation = true;
                        }
                    }
                    // The 30-day span starts at the oldest intimate note on or after monthAgoTime.
                    // Because dates ascend, every later note also lies inside the window and is
                    // counted.
                    if (!calcVisit_30 && date >= monthAgoTime) {
                        intimacy_start_period_dates_30 = PeriodPrefs.dateUtils.daysBetween(date, System.currentTimeMillis()) + 1;
                        calcVisit_30 = true;
                    }

                    if (!calcOvulation_30 && date >= monthAgoTime) {
                        if (organsm == 2) {
                            total_days_between_period_ovulation_30 = PeriodPrefs.dateUtils.daysBetween(date, System.currentTimeMillis()) + 1;
                            calcOvulation_30 = true;
                        }
                    }

                    // Each counter is incremented from its starting note onward, that note
                    // included, so a counter is never 0 once its span is set.
                    if (calcVisit) {
                        days_between_intimacy++;
                    }
                    if (calcOvulation) {
                        if (organsm == 2) {
                            days_between_ovulations++;
                        }
                    }
                    if (calcVisit_30) {
                        days_between_intimacy_ovulation++;
                    }
                    if (calcOvulation_30) {
                        if (organsm == 2) {
                            days_between_period_ovulation++;
                        }
                    }

                }
            }

            // average interval over all entries, capped by the average of the last 30 days
            if (days_between_intimacy != 0) {
                // Average days per intimate note, rounded half up. For example, a span of 20 days
                // over 3 notes is 6.67 and becomes 7.
                intimacy_start_ovulation_dates = new BigDecimal((float) intimacy_start_period_dates / days_between_intimacy).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
            } else {
                intimacy_start_ovulation_dates = -1;
            }
            if (days_between_intimacy_ovulation != 0) {
                // A single intimate note in the last 30 days gives 30 instead of its own span.
                if (days_between_intimacy_ovulation == 1) {
                    ovulation_start_period_dates_30 = 30;
                } else {
                    ovulation_start_period_dates_30 = new BigDecimal((float) intimacy_start_period_dates_30 / days_between_intimacy_ovulation).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                }
            } else {
                ovulation_start_period_dates_30 = -1;
            }
            if (intimacy_start_ovulation_dates != -1) {
                if (ovulation_start_period_dates_30 != -1) {
                    // When both values exist, the overall average is capped by the 30-day one. For
                    // example, 20 overall and 30 in the window keeps 20, while 20 and 7 gives 7.
                    if (intimacy_start_ovulation_dates > ovulation_start_period_dates_30) {
                        intimacy_start_ovulation_dates = ovulation_start_period_dates_30;
                    }
                }
            } else {
                intimacy_start_ovulation_dates = -1;
            }

            if (days_between_ovulations != 0) {
                // The same averaging, applied only to intimate notes with organsm 2.
                total_days_between_intimacy_ovulation = new BigDecimal((float) total_days_between_period_ovulation / days_between_ovulations).setScale(0, BigDecimal.ROUND_HALF_UP)
                        .intValue();
            } else {
                total_days_between_intimacy_ovulation = -1;
            }
            if (days_between_period_ovulation != 0) {
                if (days_between_period_ovulation == 1) {
                    // As in the first tally, a single qualifying note in the last 30 days gives
                    // 30.
                    total_days_between_intimacy_ovulation_30 = 30;
                } else {
                    total_days_between_intimacy_ovulation_30 = new BigDecimal((float) total_days_between_period_ovulation_30 / days_between_period_ovulation).setScale(0,
                            BigDecimal.ROUND_HALF_UP).intValue();
                }
            } else {
                total_days_between_intimacy_ovulation_30 = -1;
            }
            if (total_days_between_intimacy_ovulation != -1) {
                if (total_days_between_intimacy_ovulation_30 != -1) {
                    // The organsm average is capped by its own 30-day value, in the same way as
                    // the intimacy average above.
                    if (total_days_between_intimacy_ovulation > total_days_between_intimacy_ovulation_30) {
                        total_days_between_intimacy_ovulation = total_days_between_intimacy_ovulation_30;
                    }
                }
            } else {
                total_days_between_intimacy_ovulation = -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).reportError(e);
            } else {
                EventLogger.logError(context, "DatabaseUtils", 36, e, DatabaseInfo.getInstance().describeMainDb(context));
            }
            // Any failure returns -1 for both values, which is the same marker used for no data.
            intimacy_start_ovulation_dates = -1;
            total_days_between_intimacy_ovulation = -1;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
            if (mainDatabaseHelper != null) {
                mainDatabaseHelper.close();
            }
        }
        // The returned list holds the intimacy average first and the organsm-2 average second.
        results.add(intimacy_start_ovulation_dates);
        results.add(total_days_between_intimacy_ovulation);
        return results;
    }

    /**
     * Load a page of notes and periods blended together, sorted by date descending.
     */
    public ArrayList<NoteCompat> getNotePage(Context context, int limit, int page) {
        ArrayList<NoteCompat> noteList = new ArrayList<NoteCompat>();
        MainDatabaseHelper mainDatabaseHelper = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            ArrayList<Long> dateList = new ArrayList<Long>();
            // Decides which notes are worth listing: any non-empty note, pill, symptoms or moods,
            // or an ovulation test in temp1. When isRemindNextDay is set, intimate notes also
            // qualify; otherwise notes whose moods is just "#" are excluded.
            StringBuffer sb = new StringBuffer("uid=" + PeriodPrefs.getUserId(context)
                    + " and (note <> '' or pill <> '' or temp1 like '%ovulation_test%' or symptoms <> '' or moods <> ''"
                    + (PeriodPrefs.isRemindNextDay(context) ? " or intimate = 1)" : ") and moods <> '#'"));
            mainDatabaseHelper = new MainDatabaseHelper(context);
            db = mainDatabaseHelper.getReadableDatabase();
            // The first pass pages over the union of qualifying note dates and this user's period
            // starts, newest first. distinct makes equal timestamps count once, and one row beyond
            // limit is fetched, as in searchNotes.
            cursor = db.query(true, "(select date as 'time' from note where " + sb.toString() + " union all select menses_start as 'time' from period where uid = "
                    + PeriodPrefs.getUserId(context) + ")", null, null, null, null, null, "time desc", ((page - 1) * limit) + "," + (limit + 1));
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    dateList.add(cursor.getLong(cursor.getColumnIndex("time")));
                }
                cursor.close();
                cursor = null;
            }
            // The page's newest and oldest times bound the two detail queries below. An empty page
            // returns an empty list.
            if (dateList.size() > 0) {
                long maxDate = dateList.get(0);
                long minDate = dateList.get(dateList.size() - 1);
                cursor = db.query("period", new String[]{"menses_start", "uid", "temp1"},
                        "uid=" + PeriodPrefs.getUserId(context) + " and menses_start >= " + minDate + " and menses_start <= " + maxDate, null, null, null, "menses_start desc");
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        String dateStr = "";
                        String json = "" + cursor.getString(cursor.getColumnIndex("temp1"));
                        NoteCompat note = null;
                        // A period whose temp1 JSON has a non-empty date_str is placed at that
                        // parsed date, and any other period at its stored start.
                        if (json.startsWith("{")) {
                            try {
                                JSONObject js = new JSONObject(json);
                                dateStr = js.optString("date_str", "");
                                if (!dateStr.equals("")) {
                                    int uid = cursor.getInt(cursor.getColumnIndex("uid"));
                                    long time = PeriodPrefs.dateUtils.parseDate(dateStr);
                                    // Period entries are placeholder notes with id -1 and empty
                                    // content, marked through setPeriodEntry.
                                    note = new NoteCompat(-1, uid, time, false, "", "", 0, 0, "", "", "");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // fall back to the stored start column
                        if (note == null) {
                            int uid = cursor.getInt(cursor.getColumnIndex("uid"));
                            long time = cursor.getLong(cursor.getColumnIndex("menses_start"));
                            note = new NoteCompat(-1, uid, time, false, "", "", 0, 0, "", "", "");
                        }
                        note.setPeriodEntry(true);
                        noteList.add(note);
                    }
                    cursor.close();
                    cursor = null;
                }
                // Notes are fetched with the same filter, limited to the page's time bounds.
                cursor = db.query("note", null, sb.toString() + " and date >= " + minDate + " and date <= " + maxDate, null, null, null, "date desc");
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        String dateStr = "";
                        long date = -1;
                        String json = "" + cursor.getString(cursor.getColumnIndex("temp1"));
                        // As for periods, a date_str in temp1 overrides the stored date column.
                        if (json.startsWith("{")) {
                            try {
                                JSONObject js = new JSONObject(json);
                                dateStr = js.optString("date_str", "");
                                if (!dateStr.equals("")) {
                                    date = PeriodPrefs.dateUtils.parseDate(dateStr);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // fall back to the stored date column
                        if (date == -1) {
                            date = cursor.getLong(cursor.getColumnIndex("date"));
                        }
                        NoteCompat delItem = null;
                        // A note whose date equals a period entry's date replaces that entry. Only
                        // the first such entry is removed, so a day with both a period and a note
                        // shows the note.
                        for (NoteCompat item : noteList) {
                            if (item.getDate() == date) {
                                delItem = item;
                                break;
                            }
                        }
                        if (delItem != null) {
                            noteList.remove(delItem);
                        }
                        int id = cursor.getInt(cursor.getColumnIndex("_id"));
                        int uid = cursor.getInt(cursor.getColumnIndex("uid"));
                        boolean intimate = cursor.getInt(cursor.getColumnIndex("intimate")) == 1;
                        String diary = cursor.getString(cursor.getColumnIndex("note"));
                        String pill = cursor.getString(cursor.getColumnIndex("pill"));
                        double temp = cursor.getDouble(cursor.getColumnIndex("temperature"));
                        double weight = cursor.getDouble(cursor.getColumnIndex("weight"));
                        String symptom = cursor.getString(cursor.getColumnIndex("symptoms"));
                        String mood = cursor.getString(cursor.getColumnIndex("moods"));
                        String temp1 = cursor.getString(cursor.getColumnIndex("temp1"));
                        NoteCompat note = new NoteCompat(id, uid, date, intimate, diary, pill, temp, weight, symptom, mood, temp1);
                        noteList.add(note);
                    }
                }
                // The merged list is sorted newest first by date.
                Collections.sort(noteList, new Comparator<NoteCompat>() {
                    @Override
                    public int compare(NoteCompat o1, NoteCompat o2) {
                        if (o1.getDate() < o2.getDate()) {
                            return 1;
                        } else {
                            return -1;
                        }
                    }
                });

                // This applies the same day-type marking as searchNotes, bounded by the oldest and
                // newest dates of the merged list.
                ArrayList<PeriodCompat> periods = PeriodPrefs.dateUtils.getPeriodsInRange(context, noteList.get(noteList.size() - 1).getDate(), noteList.get(0).getDate());
                for (NoteCompat note : noteList) {
                    if (note.getDayType() < 3) {
                        // mark notes that fall inside a recorded period
                        boolean isFound = false;
                        for (int i = 0; i < periods.size(); i++) {
                            long periodStart = periods.get(i).getMensesStart();
                            long periodEnd = periods.get(i).getMensesStart() + Math.abs(periods.get(i).getMensesLength(true)) * 86400000;
                            if (note.getDate() >= periodStart && note.getDate() <= periodEnd) {
                                isFound = true;
                                note.setDayType(1);
                                break;
                            }
                        }
                        if (!isFound && PeriodPrefs.periodList.size() > 0) {
                            // mark notes in the first days of a cycle projected from the latest period
                            long pivot = PeriodPrefs.dateUtils.truncateToDay(PeriodPrefs.periodList.get(0).getMensesStart());
                            long pLength = PeriodPrefs.periodList.get(0).getCycleLength() * 86400000L;
                            int ovulday = PeriodPrefs.dateUtils.getAverageDuration(context) + 1;
                            if (pLength > 0 && note.getDate() >= (pivot + pLength)) {
                                long i = (note.getDate() - pivot) / pLength;
                                if (note.getDate() < (pivot + i * pLength + ovulday * 86400000)) {
                                    note.setDayType(2);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).reportError(e);
            } else {
                EventLogger.logError(context, "DatabaseUtils", 32, e, DatabaseInfo.getInstance().describeMainDb(context));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
            if (mainDatabaseHelper != null) {
                mainDatabaseHelper.close();
            }
        }
        return noteList;
    }

    public LinkedHashMap<Integer, Integer> findSymptomDays(HashMap<String, NoteCompat> noteMap, int selectedId, long startTime) {
        // Gives the same result as getSymptomCountsByDay for the same arguments, but without its
        // lock.
        return getSymptomCountsByDay(noteMap, selectedId, startTime);
    }

    public boolean addPeriod(Context context, PeriodCompat period) {
        // Goes through insertPeriod, including its originalStart update and the backup flag.
        return insertPeriod(context, period);
    }

    public boolean clearRecords(Context context) {
        // Deletes the whole main database file, not just individual rows.
        return deleteMainDatabase(context);
    }

    public boolean clearSettings(Context context) {
        // Deletes the pill database file, PC_PILL.db.
        return deletePillDatabase(context);
    }

    public boolean prepare(Context context) {
        // Returns the checkDatabase result, where a locked database still counts as true.
        return checkDatabase(context);
    }

    public boolean hasPeriods(Context context) {
        // Returns true when periods or notes exist, and also when the check itself fails.
        return hasRecords(context);
    }

    public ArrayList<Integer> getCounts(Context context) {
        // Returns the [total, cycle] list from getIntimacyCounts, the same list getCycleInfo
        // returns.
        return getIntimacyCounts(context);
    }

    public ArrayList<Integer> getCycleInfo(Context context) {
        // Gives the same result as getCounts, since both call getIntimacyCounts.
        return getIntimacyCounts(context);
    }

    public ArrayList<Integer> getCycleDays(Context context) {
        // Returns the two averages from getCycleStats, the same list getCycleRange returns.
        return getCycleStats(context);
    }

    public ArrayList<Integer> getCycleRange(Context context) {
        // Gives the same result as getCycleDays, since both call getCycleStats.
        return getCycleStats(context);
    }

    public NoteCompat getNote(Context context, long date, boolean force) {
        // Passes force through, so the backup path rules of getNoteByDate apply.
        return getNoteByDate(context, date, force);
    }

    public ArrayList<NoteCompat> getNotes(Context context, String where) {
        // The where text reaches the query unchanged, and null lists every note.
        return queryNotes(context, where);
    }

    public LinkedHashMap<String, NoteCompat> getNotes(Context context, long startDate, long endDate) {
        // This overload returns the per-day map keyed by formatted date, unlike the where-based
        // overload above.
        return getNoteMapByDate(context, startDate, endDate);
    }

    public ArrayList<NoteCompat> getNotesInRange(Context context, long startDate, long endDate) {
        // Copies the map's values, so the notes come in ascending day order with one per day.
        return new ArrayList<NoteCompat>(getNoteMapByDate(context, startDate, endDate).values());
    }

    public ArrayList<NoteCompat> getNotesPage(Context context, int limit, int page) {
        // Returns limit + 1 entries when another page exists, just as getNotePage does.
        return getNotePage(context, limit, page);
    }

    public ArrayList<SympCompat> getSymptomsBetween(Context context, long startDate, long endDate) {
        // Symptoms come sorted by day count, highest first.
        return getSymptomList(context, startDate, endDate);
    }

    public ArrayList<UserCompat> getUsers(Context context, String backupPath, boolean isRetry) {
        // The backup path and retry rules are those of queryUsers.
        return queryUsers(context, backupPath, isRetry);
    }

    /**
     * Keeping existing rows when a backup is merged is a premium feature.
     */
    public boolean shouldKeepRecords(Context context) {
        // Returns the PeriodPrefs.isPremiumUser result unchanged.
        return PeriodPrefs.isPremiumUser(context);
    }

    public boolean shouldKeepPills(Context context) {
        // Like the three methods around it, this returns PeriodPrefs.isPremiumUser. saveAllData
        // consults PeriodPrefs.periodStore rather than these methods.
        return PeriodPrefs.isPremiumUser(context);
    }

    public boolean isPreserveData(Context context) {
        // Returns the same PeriodPrefs.isPremiumUser check as shouldKeepRecords.
        return PeriodPrefs.isPremiumUser(context);
    }

    public boolean isPreserveUsers(Context context) {
        // Returns the same PeriodPrefs.isPremiumUser check as shouldKeepRecords.
        return PeriodPrefs.isPremiumUser(context);
    }
}
