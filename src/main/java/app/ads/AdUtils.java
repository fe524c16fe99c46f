package app.ads;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The ad and app-update state kept on the device: the update version the user accepted and the
 * counter of checks since the last prompt. The update configuration itself comes from the remote
 * config, which keeps its default (none) in this build.
 */
public final class AdUtils {
    private AdUtils() {
    }

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("ads", Context.MODE_PRIVATE);
    }

    public static int getUpdateCount(Context context) {
        return getPrefs(context).getInt("update_count", 0);
    }

    public static void setUpdateCount(Context context, int count) {
        getPrefs(context).edit().putInt("update_count", count).apply();
    }

    public static int getUpdateVersion(Context context) {
        return getPrefs(context).getInt("update_version", 0);
    }

    public static void setUpdateVersion(Context context, int version) {
        getPrefs(context).edit().putInt("update_version", version).apply();
    }

    public static String getUpdateConfig(Context context) {
        return "";
    }
}
