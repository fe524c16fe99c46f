// Stand-in for an outside SDK's screen-creation hook (StartupHelper.init/initialize/start): the call does nothing here.
package startup;

import android.content.Context;

public class StartupHelper {

    public static void init(Context context) {
    }

    public static void initialize(Context context) {
    }

    public static void start(Context context) {
    }
}
