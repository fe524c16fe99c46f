// Stand-in for an outside theming SDK's screen-creation hook (ThemeInitializer.init): the call does nothing here.
package theme;

import android.app.Activity;

public class ThemeInitializer {

    public static void init(Activity activity) {
    }
}
