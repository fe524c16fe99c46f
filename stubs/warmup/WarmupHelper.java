// Stand-in for an outside SDK's screen-creation hook (WarmupHelper.init): the call does nothing here.
package warmup;

import android.content.Context;

public class WarmupHelper {

    public static void init(Context context) {
    }
}
