// Stand-in for an outside analytics/tracking SDK's screen-creation hook (ShowHideTracker.track): the call does nothing here.
package tracking;

import android.app.Activity;

public class ShowHideTracker {

    public static void track(Activity activity) {
    }
}
