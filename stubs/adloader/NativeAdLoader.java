// Stand-in for the ad mediation layer's native ad loader: no ad network is in this build, so load tells the list's listener that no ad is available.
package adloader;

import android.app.Activity;

import com.google.ads.ADRequestList;

import model.AdError;

public class NativeAdLoader {
    public void load(Activity activity, ADRequestList requests) {
        if (requests.getListener() != null) {
            requests.getListener().onAdFailed(new AdError("Ads are not available in this build (" + requests.size() + " requests)"));
        }
    }

    // No native ad is held, so there is nothing to release.
    public void release(Activity activity) {
    }
}
