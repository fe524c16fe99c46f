// Stand-in for an outside analytics/tracking SDK's screen-creation hook (ResourceTracker.onActivityCreated): the call does nothing here.
package resource;

import android.app.Activity;

public class ResourceTracker {

    public static void onActivityCreated(Activity activity) {
    }
}
