// Stand-in for an outside SDK's screen-creation hook (PrivacyChecker.check/initialize): the call does nothing here.
package privacy;

import android.app.Activity;

public class PrivacyChecker {

    public static void check(Activity activity) {
    }

    public static void initialize(Activity activity) {
    }
}
