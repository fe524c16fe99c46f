// Stand-in for an outside SDK's screen-creation hook (SetupHelper.init): the call does nothing here.
package setup;

import android.content.Context;

public class SetupHelper {

    public static void init(Context context) {
    }
}
