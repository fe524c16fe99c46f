// Stand-in for an outside analytics/tracking SDK's screen-creation hook (CrashReporter.attach): the call does nothing here.
package crash;

import android.app.Activity;

public class CrashReporter {

    public static void attach(Activity activity) {
    }
}
