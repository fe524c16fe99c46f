// Stand-in for an outside analytics/tracking SDK's screen-creation hook (StatsInitializer.init): the call does nothing here.
package stats;

import android.app.Activity;

public class StatsInitializer {

    public static void init(Activity activity) {
    }
}
