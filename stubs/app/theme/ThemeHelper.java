// Stand-in for an outside theming SDK's screen-creation hook (ThemeHelper.init): the call does nothing here.
package app.theme;

import android.app.Activity;

public class ThemeHelper {

    public static void init(Activity activity) {
    }
}
