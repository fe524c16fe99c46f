// Stand-in for an outside analytics/tracking SDK's screen-creation hook (LogTracker.init): the call does nothing here.
package logtrack;

import android.content.Context;

public class LogTracker {

    public static void init(Context context) {
    }
}
