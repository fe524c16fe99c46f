// Stand-in for an outside ad SDK's screen-creation hook (LogAdsHelper.init): the call does nothing here.
package logads;

import android.content.Context;

public class LogAdsHelper {

    public static void init(Context context) {
    }
}
