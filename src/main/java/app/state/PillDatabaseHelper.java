package app.state;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The pill database: the pill list and the days each pill was taken. DatabaseUtils
 * .deletePillDatabase removes the same file by name.
 */
public class PillDatabaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "PC_PILL.db";
    private static final int DB_VERSION = 1;

    public PillDatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS pill (_id INTEGER PRIMARY KEY AUTOINCREMENT, uid INTEGER, name TEXT,"
                + " status INTEGER, date INTEGER, memo TEXT, reminder TEXT, classify INTEGER, start_date INTEGER,"
                + " end_date INTEGER, pill_type INTEGER, plan_info TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS pill_record (_id INTEGER PRIMARY KEY AUTOINCREMENT, pill_id INTEGER,"
                + " date INTEGER, status INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }
}
