// Stand-in for an outside SDK's screen-creation hook (SdkInitializer.init/initialize): the call does nothing here.
package sdk;

import android.app.Activity;

public class SdkInitializer {

    public static void init(Activity activity) {
    }

    public static void initialize(Activity activity) {
    }
}
