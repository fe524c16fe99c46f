// Stand-in for the ad mediation layer's AdMob video unit.
package units;

import android.content.Context;

import adunits.AdUnit;

public class VideoAdUnit extends AdUnit {
    public VideoAdUnit(Context context, String id) {
        super(context, id);
    }
}
