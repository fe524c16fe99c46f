// Stand-in for an outside SDK's screen-creation hook (LaunchHelper.onCreate): the call does nothing here.
package launch;

import android.app.Activity;

public class LaunchHelper {

    public static void onCreate(Activity activity) {
    }
}
