// Stand-in for an outside analytics/tracking SDK's screen-creation hook (TimelineTracker.init): the call does nothing here.
package timelinetrack;

import android.content.Context;

public class TimelineTracker {

    public static void init(Context context) {
    }
}
