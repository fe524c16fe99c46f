// Stand-in for an outside ad SDK's screen-creation hook (AdHelper.init): the call does nothing here.
package app.ads;

import android.app.Activity;

public class AdHelper {

    public static void init(Activity activity) {
    }
}
