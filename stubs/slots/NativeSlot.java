// Stand-in for the ad mediation layer's myTarget native slot.
package slots;

import android.content.Context;

import adunits.AdUnit;

public class NativeSlot extends AdUnit {
    public NativeSlot(Context context, String id) {
        super(context, id);
    }
}
