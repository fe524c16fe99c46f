// Stand-in for an outside SDK's screen-creation hook (SessionHelper.onCreate): the call does nothing here.
package session;

import android.app.Activity;

public class SessionHelper {

    public static void onCreate(Activity activity) {
    }
}
