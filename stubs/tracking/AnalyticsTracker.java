// Stand-in for an outside analytics/tracking SDK's screen-creation hook (AnalyticsTracker.init): the call does nothing here.
package tracking;

import android.app.Activity;

public class AnalyticsTracker {

    public static void init(Activity activity) {
    }
}
