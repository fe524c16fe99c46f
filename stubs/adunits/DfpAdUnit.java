// Stand-in for the ad mediation layer's Ad Manager native unit.
package adunits;

import android.content.Context;

public class DfpAdUnit extends AdUnit {
    public DfpAdUnit(Context context, String id) {
        super(context, id);
    }
}
