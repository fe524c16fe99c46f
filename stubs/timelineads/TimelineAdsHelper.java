// Stand-in for an outside ad SDK's screen-creation hook (TimelineAdsHelper.init): the call does nothing here.
package timelineads;

import android.content.Context;

public class TimelineAdsHelper {

    public static void init(Context context) {
    }
}
