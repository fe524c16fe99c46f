// Stand-in for an outside SDK's screen-creation hook (ActivityHelper.attach/init/register): the call does nothing here.
package helper;

import android.app.Activity;

public class ActivityHelper {

    public static void attach(Activity activity) {
    }

    public static void init(Activity activity) {
    }

    public static void register(Activity activity) {
    }
}
