// Stand-in for the purchase status service: no store billing in this build, so the install is unpaid, with no trial, and shows ads.
package account;

import android.app.Activity;

public class EventTracker {
    private static final EventTracker INSTANCE = new EventTracker();

    private EventTracker() {
    }

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    public boolean isPaid(Activity activity) {
        return false;
    }

    public boolean isTrial(Activity activity) {
        return false;
    }

    // Ads are on for an unpaid install.
    public boolean isEnabled(Activity activity) {
        return true;
    }

    // The user has not turned ads off.
    public boolean isOptedOut(Activity activity) {
        return false;
    }
}
