package app.state;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The main database: periods, users and day notes. DatabaseUtils.deleteMainDatabase removes the
 * same file by name.
 */
public class MainDatabaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "PC.db";
    private static final int DB_VERSION = 1;

    public MainDatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS period (_id INTEGER PRIMARY KEY AUTOINCREMENT, menses_start INTEGER,"
                + " menses_length INTEGER, period_length INTEGER, uid INTEGER, pregnancy INTEGER, temp1 TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS user (_id INTEGER PRIMARY KEY AUTOINCREMENT, uid INTEGER, username TEXT,"
                + " password TEXT, email TEXT, question TEXT, answer TEXT, setting TEXT, temp1 TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS note (_id INTEGER PRIMARY KEY AUTOINCREMENT, uid INTEGER, date INTEGER,"
                + " intimate INTEGER, note TEXT, pill TEXT, temperature REAL, weight REAL, symptoms TEXT, moods TEXT,"
                + " temp1 TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }
}
