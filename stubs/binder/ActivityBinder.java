// Stand-in for an outside SDK's screen-creation hook (ActivityBinder.attach/bind): the call does nothing here.
package binder;

import android.app.Activity;

public class ActivityBinder {

    public static void attach(Activity activity) {
    }

    public static void bind(Activity activity) {
    }
}
