// Stand-in for the ad tracking service: nothing is tracked in this build.
package tracking;

import android.app.Activity;

public class AdTracker {
    private static final AdTracker INSTANCE = new AdTracker();

    public static AdTracker getInstance() {
        return INSTANCE;
    }

    public void start(Activity activity) {
    }
}
