// Stand-in for an outside ad SDK's screen-creation hook (AdTracker.init): the call does nothing here.
package ads;

import android.app.Activity;

public class AdTracker {

    public static void init(Activity activity) {
    }
}
