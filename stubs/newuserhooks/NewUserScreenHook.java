// Stand-in for an outside SDK's screen-creation hook (NewUserScreenHook.attach): the call does nothing here.
package newuserhooks;

import android.app.Activity;

public class NewUserScreenHook {

    public static void attach(Activity activity) {
    }
}
