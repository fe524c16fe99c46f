// Stand-in for an outside SDK's screen-creation hook (ScreenHelper.apply): the call does nothing here.
package screen;

import android.app.Activity;

public class ScreenHelper {

    public static void apply(Activity activity) {
    }
}
