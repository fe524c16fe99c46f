// Stand-in for the ad mediation layer's AdMob banner view unit.
package units;

import android.content.Context;

import adunits.AdUnit;

public class BannerViewAdUnit extends AdUnit {
    public BannerViewAdUnit(Context context, String id) {
        super(context, id);
    }
}
