// Stand-in for an outside analytics/tracking SDK's screen-creation hook (AnalyticsInitializer.init): the call does nothing here.
package metrics;

import android.app.Activity;

public class AnalyticsInitializer {

    public static void init(Activity activity) {
    }
}
