// Stand-in for an outside SDK's screen-creation hook (ActivityHelper.attach): the call does nothing here.
package ui;

import android.app.Activity;

public class ActivityHelper {

    public static void attach(Activity activity) {
    }
}
