// Stand-in for an outside SDK's screen-creation hook (DataBackupHelper.attach): the call does nothing here.
package backup;

import android.app.Activity;

public class DataBackupHelper {

    public static void attach(Activity activity) {
    }
}
