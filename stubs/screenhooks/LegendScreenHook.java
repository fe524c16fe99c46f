// Stand-in for an outside SDK's screen-creation hook (LegendScreenHook.attach): the call does nothing here.
package screenhooks;

import android.app.Activity;

public class LegendScreenHook {

    public static void attach(Activity activity) {
    }
}
