// Stand-in for the ad mediation layer's AdMob native unit.
package units;

import android.content.Context;

import adunits.AdUnit;

public class BannerAdUnit extends AdUnit {
    public BannerAdUnit(Context context, String id) {
        super(context, id);
    }
}
