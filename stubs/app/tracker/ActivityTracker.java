// Stand-in for an outside analytics/tracking SDK's screen-creation hook (ActivityTracker.track): the call does nothing here.
package app.tracker;

import android.app.Activity;

public class ActivityTracker {

    public static void track(Activity activity) {
    }
}
