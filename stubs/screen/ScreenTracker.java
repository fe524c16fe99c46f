// Stand-in for an outside analytics/tracking SDK's screen-creation hook (ScreenTracker.onActivityCreated): the call does nothing here.
package screen;

import android.app.Activity;

public class ScreenTracker {

    public static void onActivityCreated(Activity activity) {
    }
}
