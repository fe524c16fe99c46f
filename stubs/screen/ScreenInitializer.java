// Stand-in for an outside SDK's screen-creation hook (ScreenInitializer.init): the call does nothing here.
package screen;

import android.app.Activity;

public class ScreenInitializer {

    public static void init(Activity activity) {
    }
}
