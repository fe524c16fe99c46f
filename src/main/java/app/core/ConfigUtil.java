package app.core;

import android.app.Activity;
import android.content.Context;

/**
 * Values the app reads from its remote config. No config is fetched in this build, so each one
 * is its default: no JSON configs, crash reporting on at status level 0.
 */
public class ConfigUtil {

    public static String getConfig(Activity activity) {
        return "";
    }

    public static String getLanguageConfig(Context context) {
        return "";
    }

    public static String getTutorialConfig(Context context) {
        return "";
    }

    public static boolean isReportingEnabled(Context context) {
        return true;
    }

    public static int getStatusLevel(Context context) {
        return 0;
    }

    // Kept on the device: -1 marks a crash in the database code.
    public static void setDatabaseState(Context context, int state) {
        context.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putInt("database_state", state).apply();
    }
}
