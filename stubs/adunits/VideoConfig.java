// Stand-in for the ad mediation layer's Ad Manager video unit.
package adunits;

import android.content.Context;

public class VideoConfig extends AdUnit {
    public VideoConfig(Context context, String id) {
        super(context, id);
    }
}
