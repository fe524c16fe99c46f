// Stand-in for an outside analytics/tracking SDK's screen-creation hook (PageTracker.onActivityCreated/track): the call does nothing here.
package tracking;

import android.app.Activity;

public class PageTracker {

    public static void onActivityCreated(Activity activity) {
    }

    public static void track(Activity activity) {
    }
}
