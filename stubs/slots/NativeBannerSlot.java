// Stand-in for the ad mediation layer's myTarget native banner slot.
package slots;

import android.content.Context;

import adunits.AdUnit;

public class NativeBannerSlot extends AdUnit {
    public NativeBannerSlot(Context context, String id) {
        super(context, id);
    }
}
