// Stand-in for an outside SDK's screen-creation hook (SyncInitializer.init): the call does nothing here.
package sync;

import android.content.Context;

public class SyncInitializer {

    public static void init(Context context) {
    }
}
