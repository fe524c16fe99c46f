// Stand-in for an outside SDK's screen-creation hook (LegendScreenWatcher.attach): the call does nothing here.
package screenwatch;

import android.app.Activity;

public class LegendScreenWatcher {

    public static void attach(Activity activity) {
    }
}
