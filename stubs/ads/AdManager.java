// Stand-in for the ad mediation layer's interstitial manager: no ad network is in this build, so no interstitial is ever shown.
package ads;

import android.app.Activity;

import ads.admob.AdResultListener;

public class AdManager {
    private static final AdManager INSTANCE = new AdManager();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void loadInterstitial(Activity activity, AdResultListener callback) {
        if (callback != null) {
            callback.onResult(false);
        }
    }

    public void detach(Activity activity) {
    }

    // Per-screen hooks: nothing to set up without ads.
    public static void attach(Activity activity) {
    }

    public static void init(Activity activity) {
    }

    public static void onActivityCreated(Activity activity) {
    }
}
