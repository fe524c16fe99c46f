// Stand-in for the purchase status service: no store billing in this build, so the install is unpaid, with no trial, and shows ads.
package account;

import android.app.Activity;
import android.content.Context;

public class EventTracker {
    private static final EventTracker INSTANCE = new EventTracker();

    private EventTracker() {
    }

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    private boolean paid;

    public boolean isPaid(Context context) {
        return paid;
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
