// Stand-in for an outside theming SDK's screen-creation hook (WindowHelper.setup): the call does nothing here.
package ui;

import android.app.Activity;

public class WindowHelper {

    public static void setup(Activity activity) {
    }
}
