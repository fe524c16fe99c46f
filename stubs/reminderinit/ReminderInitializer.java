// Stand-in for an outside SDK's screen-creation hook (ReminderInitializer.init): the call does nothing here.
package reminderinit;

import android.app.Activity;

public class ReminderInitializer {

    public static void init(Activity activity) {
    }
}
