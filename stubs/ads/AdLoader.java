// Stand-in for an outside ad SDK's screen-creation hook (AdLoader.init): the call does nothing here.
package ads;

import android.app.Activity;

public class AdLoader {

    public static void init(Activity activity) {
    }
}
