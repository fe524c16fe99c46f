// Stand-in for an outside SDK's screen-creation hook (LegendInitializer.init): the call does nothing here.
package legend;

import android.app.Activity;

public class LegendInitializer {

    public static void init(Activity activity) {
    }
}
