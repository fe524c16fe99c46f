// Stand-in for an outside analytics/tracking SDK's screen-creation hook (ScreenTracker.startTracking): the call does nothing here.
package app.tracking;

import android.app.Activity;

public class ScreenTracker {

    public static void startTracking(Activity activity) {
    }
}
