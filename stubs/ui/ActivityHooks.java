// Stand-in for an outside SDK's screen-creation hook (ActivityHooks.onCreated): the call does nothing here.
package ui;

import android.app.Activity;

public class ActivityHooks {

    public static void onCreated(Activity activity) {
    }
}
