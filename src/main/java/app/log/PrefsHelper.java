package app.log;

import android.content.Context;
import android.content.SharedPreferences;

import app.core.PeriodPrefs;
import app.util.StringDecoder;

public class PrefsHelper {
    public static void addEntry(Context ctx, String email) {
        String entries = getEntries(ctx);
        if (!entries.contains(email)) {
            entries = entries + StringDecoder.decode("", "") + email;
            SharedPreferences prefs = PeriodPrefs.getPrefs(ctx);
            prefs.edit().putString(StringDecoder.decode("", ""), entries).apply();
        }
    }

    public static int getCounter(Context ctx) {
        SharedPreferences prefs = PeriodPrefs.getPrefs(ctx);
        int counter = prefs.getInt(StringDecoder.decode("", ""), 0);
        return counter;
    }

    public static String getEntries(Context ctx) {
        SharedPreferences prefs = PeriodPrefs.getPrefs(ctx);
        String entries = prefs.getString(StringDecoder.decode("", ""), "");
        return entries;
    }
    public static int getAttempts(Context ctx) {
        SharedPreferences prefs = PeriodPrefs.getPrefs(ctx);
        int attempts = prefs.getInt(StringDecoder.decode("", ""), 0);
        return attempts;
    }

    public static void setCounter(Context ctx, int counter) {
        SharedPreferences prefs = PeriodPrefs.getPrefs(ctx);
        prefs.edit().putInt(StringDecoder.decode("", ""), counter).apply();
    }
    public static void setAttempts(Context ctx, int attempts) {
        SharedPreferences prefs = PeriodPrefs.getPrefs(ctx);
        prefs.edit().putInt(StringDecoder.decode("", ""), attempts).apply();
    }
}
