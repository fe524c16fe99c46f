// Stand-in for an outside SDK's screen-creation hook (ExportInitializer.init): the call does nothing here.
package export;

import android.app.Activity;

public class ExportInitializer {

    public static void init(Activity activity) {
    }
}
