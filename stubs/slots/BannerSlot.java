// Stand-in for the ad mediation layer's myTarget banner slot.
package slots;

import android.content.Context;

import adunits.AdUnit;

public class BannerSlot extends AdUnit {
    public BannerSlot(Context context, String id) {
        super(context, id);
    }
}
