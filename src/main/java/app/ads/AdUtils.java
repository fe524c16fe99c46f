package app.ads;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The ad state kept on the device, in its own preferences file.
 */
public final class AdUtils {
    private AdUtils() {
    }

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("ads", Context.MODE_PRIVATE);
    }
}
