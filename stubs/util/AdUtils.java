// Stand-in for the ad layer's remote settings: remote config defaults only, so each read gives the caller's default.
package util;

import android.content.Context;

public class AdUtils {
    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return defaultValue;
    }

    public static String getRemoteString(Context context, String key, String defaultValue) {
        return defaultValue;
    }
}
