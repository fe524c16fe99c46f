package db;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;

/**
 * The standard time as the system's network-synchronized clock gives it. It is valid when that
 * clock could be read; the time is 0 when the device has no standard time.
 */
public class TimeCache {

    private boolean valid;
    private long time;

    public static TimeCache load(Context context) {
        TimeCache cache = new TimeCache();
        try {
            if (Build.VERSION.SDK_INT >= 33) {
                cache.time = SystemClock.currentNetworkTimeClock().millis();
            }
            cache.valid = true;
        } catch (Exception e) {
            cache.valid = false;
        }
        return cache;
    }

    public boolean isValid() {
        return valid;
    }

    public long getTime() {
        return time;
    }
}
