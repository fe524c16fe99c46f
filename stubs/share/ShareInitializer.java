// Stand-in for an outside SDK's screen-creation hook (ShareInitializer.init): the call does nothing here.
package share;

import android.app.Activity;

public class ShareInitializer {

    public static void init(Activity activity) {
    }
}
