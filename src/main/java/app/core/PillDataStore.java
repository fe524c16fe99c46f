package app.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.seltavio.periodtracker.pill.Pill;
import com.seltavio.periodtracker.pill.PillCompat;
import com.seltavio.periodtracker.pill.PillRecord;

import app.log.EventLogger;
import app.state.PillDatabaseHelper;

import java.util.ArrayList;

/**
 * The pill list and the days each pill was taken, in the pill database. Like DatabaseUtils,
 * every method opens its own helper and database and closes both before it returns. A pill's
 * status is 1 while its reminder is on, 0 while it is off and 2 once it is closed.
 */
public class PillDataStore {

    private static final String TAG = "PillDataStore";

    private Pill readPill(Context context, Cursor cursor) {
        Pill pill = new Pill();
        pill.setId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
        pill.setUid(cursor.getLong(cursor.getColumnIndexOrThrow("uid")));
        pill.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
        pill.setStatus(cursor.getInt(cursor.getColumnIndexOrThrow("status")));
        pill.setDate(cursor.getLong(cursor.getColumnIndexOrThrow("date")));
        pill.setMemo(cursor.getString(cursor.getColumnIndexOrThrow("memo")));
        pill.setReminder(cursor.getString(cursor.getColumnIndexOrThrow("reminder")));
        pill.setClassify(cursor.getInt(cursor.getColumnIndexOrThrow("classify")));
        pill.setStartDate(cursor.getLong(cursor.getColumnIndexOrThrow("start_date")));
        pill.setEndDate(cursor.getLong(cursor.getColumnIndexOrThrow("end_date")));
        pill.setPillType(cursor.getInt(cursor.getColumnIndexOrThrow("pill_type")));
        pill.setPlanInfo(context, cursor.getString(cursor.getColumnIndexOrThrow("plan_info")));
        return pill;
    }

    private ContentValues toValues(Pill pill) {
        ContentValues values = new ContentValues();
        values.put("uid", pill.getUid());
        values.put("name", pill.getName());
        values.put("status", pill.getStatus());
        values.put("date", pill.getDate());
        values.put("memo", pill.getMemo());
        values.put("reminder", pill.getReminder());
        values.put("classify", pill.getClassify());
        values.put("start_date", pill.getStartDate());
        values.put("end_date", pill.getEndDate());
        values.put("pill_type", pill.getPillType());
        values.put("plan_info", pill.getPillTypeJson());
        return values;
    }

    private ArrayList<Pill> queryPills(Context context, String selection, String[] args) {
        ArrayList<Pill> pills = new ArrayList<Pill>();
        PillDatabaseHelper helper = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            helper = new PillDatabaseHelper(context);
            db = helper.getReadableDatabase();
            cursor = db.query("pill", null, selection, args, null, null, "_id asc");
            while (cursor.moveToNext()) {
                pills.add(readPill(context, cursor));
            }
        } catch (Exception e) {
            e.printStackTrace();
            EventLogger.logError(context, TAG, 0, e, "");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        }
        return pills;
    }

    private int update(Context context, String table, ContentValues values, String where, String[] args) {
        int count = 0;
        PillDatabaseHelper helper = null;
        SQLiteDatabase db = null;
        try {
            helper = new PillDatabaseHelper(context);
            db = helper.getWritableDatabase();
            count = db.update(table, values, where, args);
        } catch (Exception e) {
            e.printStackTrace();
            EventLogger.logError(context, TAG, 1, e, "");
        } finally {
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        }
        return count;
    }

    private long insert(Context context, String table, ContentValues values) {
        long id = -1L;
        PillDatabaseHelper helper = null;
        SQLiteDatabase db = null;
        try {
            helper = new PillDatabaseHelper(context);
            db = helper.getWritableDatabase();
            id = db.insert(table, null, values);
        } catch (Exception e) {
            e.printStackTrace();
            EventLogger.logError(context, TAG, 2, e, "");
        } finally {
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        }
        return id;
    }

    private void delete(Context context, String table, String where, String[] args) {
        PillDatabaseHelper helper = null;
        SQLiteDatabase db = null;
        try {
            helper = new PillDatabaseHelper(context);
            db = helper.getWritableDatabase();
            db.delete(table, where, args);
        } catch (Exception e) {
            e.printStackTrace();
            EventLogger.logError(context, TAG, 3, e, "");
        } finally {
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        }
    }

    /**
     * All pills of all users, for the backup.
     */
    public ArrayList<Pill> loadPills(Context context, boolean internal) {
        return queryPills(context, null, null);
    }

    /**
     * The user's pills that are not closed.
     */
    public ArrayList<Pill> loadPills(Context context, int uid) {
        return getPills(context, uid, false);
    }

    public ArrayList<Pill> getPills(Context context, int uid) {
        return getPills(context, uid, false);
    }

    public ArrayList<Pill> getPills(Context context, int uid, boolean includeClosed) {
        if (includeClosed) {
            return queryPills(context, "uid = ?", new String[]{String.valueOf(uid)});
        }
        return queryPills(context, "uid = ? and status != 2", new String[]{String.valueOf(uid)});
    }

    /**
     * The user's contraceptives whose reminder is on.
     */
    public ArrayList<Pill> getReminders(Context context, int uid, boolean contraceptiveOnly) {
        if (contraceptiveOnly) {
            return queryPills(context, "uid = ? and status = 1 and classify = 1", new String[]{String.valueOf(uid)});
        }
        return queryPills(context, "uid = ? and status = 1", new String[]{String.valueOf(uid)});
    }

    public ArrayList<Pill> queryReminders(Context context, int uid, boolean contraceptiveOnly) {
        return getReminders(context, uid, contraceptiveOnly);
    }

    /**
     * The number of pills of the user, or of all users for uid -1.
     */
    public int getCount(Context context, int uid) {
        if (uid == -1) {
            return queryPills(context, null, null).size();
        }
        return queryPills(context, "uid = ?", new String[]{String.valueOf(uid)}).size();
    }

    /**
     * The pill with the id; an empty pill when there is none, or when it is closed and closed
     * pills are not asked for.
     */
    public Pill getPill(Context context, long id, boolean includeClosed) {
        ArrayList<Pill> pills;
        if (includeClosed) {
            pills = queryPills(context, "_id = ?", new String[]{String.valueOf(id)});
        } else {
            pills = queryPills(context, "_id = ? and status != 2", new String[]{String.valueOf(id)});
        }
        if (pills.size() > 0) {
            return pills.get(0);
        }
        Pill pill = new Pill();
        pill.setId(-1);
        return pill;
    }

    public Pill loadPill(Context context, long id, boolean includeClosed) {
        return getPill(context, id, includeClosed);
    }

    public long insertPill(Context context, Pill pill) {
        long id = insert(context, "pill", toValues(pill));
        if (id != -1L) {
            PeriodPrefs.setAutoBackup(context, true);
        }
        return id;
    }

    public boolean savePill(Context context, Pill pill) {
        boolean saved = update(context, "pill", toValues(pill), "_id = ?",
                new String[]{String.valueOf(pill.getId())}) > 0;
        if (saved) {
            PeriodPrefs.setAutoBackup(context, true);
        }
        return saved;
    }

    /**
     * Saves the pill together with its type's settings.
     */
    public boolean savePill(Context context, PillCompat pillCompat) {
        Pill pill = pillCompat.getPill();
        pill.setPlanInfo(context, pillCompat.toJsonString());
        return savePill(context, pill);
    }

    public void setPillStatus(Context context, long id, int status) {
        ContentValues values = new ContentValues();
        values.put("status", status);
        if (update(context, "pill", values, "_id = ?", new String[]{String.valueOf(id)}) > 0) {
            PeriodPrefs.setAutoBackup(context, true);
        }
    }

    public void closePill(Context context, long id) {
        setPillStatus(context, id, 2);
    }

    public void updatePillName(Context context, String name, long id) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        update(context, "pill", values, "_id = ?", new String[]{String.valueOf(id)});
    }

    public void deletePill(Context context, long id) {
        delete(context, "pill_record", "pill_id = ?", new String[]{String.valueOf(id)});
        delete(context, "pill", "_id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Marks the pill data as changed since the last backup.
     */
    public void savePills(Context context) {
        PeriodPrefs.setAutoBackup(context, true);
    }

    public void commitChanges(Context context) {
        savePills(context);
    }

    /**
     * The days the pill was recorded, latest first when asked for.
     */
    public ArrayList<PillRecord> getRecords(Context context, long pillId, boolean latestFirst) {
        ArrayList<PillRecord> records = new ArrayList<PillRecord>();
        PillDatabaseHelper helper = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            helper = new PillDatabaseHelper(context);
            db = helper.getReadableDatabase();
            cursor = db.query("pill_record", null, "pill_id = ?", new String[]{String.valueOf(pillId)},
                    null, null, latestFirst ? "date desc" : "date asc");
            while (cursor.moveToNext()) {
                PillRecord record = new PillRecord();
                record.setPillId(cursor.getLong(cursor.getColumnIndexOrThrow("pill_id")));
                record.setDate(cursor.getLong(cursor.getColumnIndexOrThrow("date")));
                record.setStatus(cursor.getInt(cursor.getColumnIndexOrThrow("status")));
                records.add(record);
            }
        } catch (Exception e) {
            e.printStackTrace();
            EventLogger.logError(context, TAG, 4, e, "");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
            if (helper != null) {
                helper.close();
            }
        }
        return records;
    }

    /**
     * Records the pill as taken on the record's day; a record of the same day is replaced.
     */
    public void markTaken(Context context, PillRecord record) {
        unmarkTaken(context, record);
        ContentValues values = new ContentValues();
        values.put("pill_id", record.getPillId());
        values.put("date", record.getDate());
        values.put("status", record.getStatus());
        if (insert(context, "pill_record", values) != -1L) {
            PeriodPrefs.setAutoBackup(context, true);
        }
    }

    public void unmarkTaken(Context context, PillRecord record) {
        delete(context, "pill_record", "pill_id = ? and date = ?",
                new String[]{String.valueOf(record.getPillId()), String.valueOf(record.getDate())});
    }
}
