// Stand-in for an outside SDK's screen-creation hook (SyncInitializer.init): the call does nothing here.
package app.sync;

import android.app.Activity;

public class SyncInitializer {

    public static void init(Activity activity) {
    }
}
