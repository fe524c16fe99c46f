// Stand-in for an outside theming SDK's screen-creation hook (ActivityStyler.apply): the call does nothing here.
package style;

import android.app.Activity;

public class ActivityStyler {

    public static void apply(Activity activity) {
    }
}
