// Stand-in for an outside SDK's screen-creation hook (ActivityInitializer.init/initialize): the call does nothing here.
package startup;

import android.app.Activity;

public class ActivityInitializer {

    public static void init(Activity activity) {
    }

    public static void initialize(Activity activity) {
    }
}
