// Stand-in for an outside SDK's screen-creation hook (AppInitializer.init): the call does nothing here.
package startup;

import android.app.Activity;

public class AppInitializer {

    public static void init(Activity activity) {
    }
}
