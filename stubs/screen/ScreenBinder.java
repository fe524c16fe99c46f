// Stand-in for an outside SDK's screen-creation hook (ScreenBinder.attach): the call does nothing here.
package screen;

import android.app.Activity;

public class ScreenBinder {

    public static void attach(Activity activity) {
    }
}
