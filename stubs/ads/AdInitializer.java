// Stand-in for an outside ad SDK's screen-creation hook (AdInitializer.init): the call does nothing here.
package ads;

import android.app.Activity;

public class AdInitializer {

    public static void init(Activity activity) {
    }
}
