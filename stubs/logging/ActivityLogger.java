// Stand-in for an outside analytics/tracking SDK's screen-creation hook (ActivityLogger.log): the call does nothing here.
package logging;

import android.app.Activity;

public class ActivityLogger {

    public static void log(Activity activity) {
    }
}
