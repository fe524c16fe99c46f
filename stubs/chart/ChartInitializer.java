// Stand-in for an outside SDK's screen-creation hook (ChartInitializer.init): the call does nothing here.
package chart;

import android.app.Activity;

public class ChartInitializer {

    public static void init(Activity activity) {
    }
}
