// Stand-in for an outside SDK's screen-creation hook (SdkInitializer.init): the call does nothing here.
package init;

import android.content.Context;

public class SdkInitializer {

    public static void init(Context context) {
    }
}
