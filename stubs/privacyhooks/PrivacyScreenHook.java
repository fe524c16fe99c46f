// Stand-in for an outside SDK's screen-creation hook (PrivacyScreenHook.attach): the call does nothing here.
package privacyhooks;

import android.app.Activity;

public class PrivacyScreenHook {

    public static void attach(Activity activity) {
    }
}
