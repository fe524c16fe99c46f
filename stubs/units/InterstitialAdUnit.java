// Stand-in for the ad mediation layer's AdMob interstitial unit.
package units;

import android.content.Context;

import adunits.AdUnit;

public class InterstitialAdUnit extends AdUnit {
    public InterstitialAdUnit(Context context, String id) {
        super(context, id);
    }
}
