// Stand-in for the ad mediation layer's myTarget interstitial slot.
package slots;

import android.content.Context;

import adunits.AdUnit;

public class InterstitialSlot extends AdUnit {
    public InterstitialSlot(Context context, String id) {
        super(context, id);
    }
}
