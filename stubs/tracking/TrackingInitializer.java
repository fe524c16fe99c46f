// Stand-in for an outside analytics/tracking SDK's screen-creation hook (TrackingInitializer.init): the call does nothing here.
package tracking;

import android.app.Activity;

public class TrackingInitializer {

    public static void init(Activity activity) {
    }
}
