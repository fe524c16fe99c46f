// Stand-in for the ad layer's full-screen ad state: whether an interstitial is playing over the app.
package network;

import android.app.Activity;

public class NetworkUtils {
    private static final NetworkUtils INSTANCE = new NetworkUtils();

    private boolean adPlaying;

    public static NetworkUtils getInstance() {
        return INSTANCE;
    }

    public void beginAdPlayback(Activity activity) {
        adPlaying = true;
    }

    public void endAdPlayback(Activity activity) {
        adPlaying = false;
    }
}
