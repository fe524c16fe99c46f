// Stand-in for an outside SDK's screen-creation hook (PermissionHelper.attach): the call does nothing here.
package permission;

import android.app.Activity;

public class PermissionHelper {

    public static void attach(Activity activity) {
    }
}
