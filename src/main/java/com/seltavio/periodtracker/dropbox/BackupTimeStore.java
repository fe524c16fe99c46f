package com.seltavio.periodtracker.dropbox;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * When the last backup to Dropbox and the last restore from it were made (0 when never).
 */
public class BackupTimeStore {
	private static final String PREFS_NAME = "dropbox";
	private static final String KEY_BACKUP_TIME = "last_backup_time";
	private static final String KEY_RESTORE_TIME = "last_restore_time";

	public static long getLastBackupTime(Context context) {
		return prefs(context).getLong(KEY_BACKUP_TIME, 0);
	}

	public static long getLastRestoreTime(Context context) {
		return prefs(context).getLong(KEY_RESTORE_TIME, 0);
	}

	static void setLastBackupTime(Context context, long time) {
		prefs(context).edit().putLong(KEY_BACKUP_TIME, time).apply();
	}

	static void setLastRestoreTime(Context context, long time) {
		prefs(context).edit().putLong(KEY_RESTORE_TIME, time).apply();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}
}
