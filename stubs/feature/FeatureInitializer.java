// Stand-in for an outside SDK's screen-creation hook (FeatureInitializer.init): the call does nothing here.
package feature;

import android.app.Activity;

public class FeatureInitializer {

    public static void init(Activity activity) {
    }
}
