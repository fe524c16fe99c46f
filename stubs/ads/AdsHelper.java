// Stand-in for an outside ad SDK's screen-creation hook (AdsHelper.init): the call does nothing here.
package ads;

import android.app.Activity;

public class AdsHelper {

    public static void init(Activity activity) {
    }
}
