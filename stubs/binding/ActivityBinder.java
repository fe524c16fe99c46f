// Stand-in for an outside SDK's screen-creation hook (ActivityBinder.bind): the call does nothing here.
package binding;

import android.app.Activity;

public class ActivityBinder {

    public static void bind(Activity activity) {
    }
}
