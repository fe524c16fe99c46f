// Stand-in for the ad mediation layer's base class of interstitial adapters: whether an ad is loaded, and showing it.
package mediation;

import android.app.Activity;

import ads.admob.AdResultListener;

public abstract class MediationInterstitialAdapter extends MediationAdapter {
    public boolean isLoaded() {
        return false;
    }

    // Nothing is loaded, so nothing is shown.
    public void show(Activity activity, AdResultListener callback) {
        if (callback != null) {
            callback.onResult(false);
        }
    }
}
