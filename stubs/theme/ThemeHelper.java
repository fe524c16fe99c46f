// Stand-in for an outside theming SDK's screen-creation hook (ThemeHelper.apply): the call does nothing here.
package theme;

import android.app.Activity;

public class ThemeHelper {

    public static void apply(Activity activity) {
    }
}
