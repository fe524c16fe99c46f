// Stand-in for an outside analytics/tracking SDK's screen-creation hook (ActivityMonitor.startTracking): the call does nothing here.
package app.monitor;

import android.app.Activity;

public class ActivityMonitor {

    public static void startTracking(Activity activity) {
    }
}
