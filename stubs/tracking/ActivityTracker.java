// Stand-in for an outside analytics/tracking SDK's screen-creation hook (ActivityTracker.init/trackActivity): the call does nothing here.
package tracking;

import android.app.Activity;

public class ActivityTracker {

    public static void init(Activity activity) {
    }

    public static void trackActivity(Activity activity) {
    }
}
