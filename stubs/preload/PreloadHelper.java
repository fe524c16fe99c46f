// Stand-in for an outside SDK's screen-creation hook (PreloadHelper.init): the call does nothing here.
package preload;

import android.content.Context;

public class PreloadHelper {

    public static void init(Context context) {
    }
}
