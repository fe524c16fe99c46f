// Stand-in for the ad mediation layer's Ad Manager interstitial unit.
package adunits;

import android.content.Context;

public class DfpInterstitialUnit extends AdUnit {
    public DfpInterstitialUnit(Context context, String id) {
        super(context, id);
    }
}
