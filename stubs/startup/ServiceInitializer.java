// Stand-in for an outside SDK's screen-creation hook (ServiceInitializer.init): the call does nothing here.
package startup;

import android.content.Context;

public class ServiceInitializer {

    public static void init(Context context) {
    }
}
