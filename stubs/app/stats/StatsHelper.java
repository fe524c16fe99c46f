// Stand-in for an outside analytics/tracking SDK's screen-creation hook (StatsHelper.init): the call does nothing here.
package app.stats;

import android.app.Activity;

public class StatsHelper {

    public static void init(Activity activity) {
    }
}
