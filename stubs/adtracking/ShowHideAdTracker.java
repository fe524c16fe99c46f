// Stand-in for an outside ad SDK's screen-creation hook (ShowHideAdTracker.track): the call does nothing here.
package adtracking;

import android.app.Activity;

public class ShowHideAdTracker {

    public static void track(Activity activity) {
    }
}
