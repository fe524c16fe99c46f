// Stand-in for an outside SDK's screen-creation hook (ActivityHelper.setup): the call does nothing here.
package app.helper;

import android.app.Activity;

public class ActivityHelper {

    public static void setup(Activity activity) {
    }
}
