// Stand-in for an outside analytics/tracking SDK's screen-creation hook (ActivityLogger.init): the call does nothing here.
package logger;

import android.app.Activity;

public class ActivityLogger {

    public static void init(Activity activity) {
    }
}
