// Stand-in for an outside theming SDK's screen-creation hook (StatusBarHelper.apply): the call does nothing here.
package statusbar;

import android.app.Activity;

public class StatusBarHelper {

    public static void apply(Activity activity) {
    }
}
