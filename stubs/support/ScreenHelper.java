// Stand-in for an outside SDK's screen-creation hook (ScreenHelper.attach): the call does nothing here.
package support;

import android.app.Activity;

public class ScreenHelper {

    public static void attach(Activity activity) {
    }
}
