// Stand-in for an outside analytics/tracking SDK's screen-creation hook (LogTracker.init): the call does nothing here.
package tracking;

import android.app.Activity;

public class LogTracker {

    public static void init(Activity activity) {
    }
}
