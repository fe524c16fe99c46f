// Stand-in for an outside theming SDK's screen-creation hook (WindowStyler.apply): the call does nothing here.
package ui;

import android.app.Activity;

public class WindowStyler {

    public static void apply(Activity activity) {
    }
}
