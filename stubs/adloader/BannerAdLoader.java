// Stand-in for the ad mediation layer's banner loader: no ad network is in this build, so load tells the list's listener that no ad is available.
package adloader;

import android.app.Activity;

import com.google.ads.ADRequestList;

import model.AdError;

public class BannerAdLoader {
    public void load(Activity activity, ADRequestList requests) {
        if (requests.getListener() != null) {
            requests.getListener().onAdFailed(new AdError("Ads are not available in this build (" + requests.size() + " requests)"));
        }
    }

    // No banner is shown, so there is nothing to pause, resume or destroy.
    public void pause() {
    }

    public void resume() {
    }

    public void destroy(Activity activity) {
    }
}
