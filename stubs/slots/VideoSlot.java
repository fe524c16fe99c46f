// Stand-in for the ad mediation layer's myTarget video slot.
package slots;

import android.content.Context;

import adunits.AdUnit;

public class VideoSlot extends AdUnit {
    public VideoSlot(Context context, String id) {
        super(context, id);
    }
}
