// Part of the ad mediation layer stand-in: the id of one ad unit or slot, the base of its unit descriptors.
package adunits;

import android.content.Context;

public class AdUnit {
    private final String id;

    public AdUnit(Context context, String id) {
        this.id = id;
    }

    public String getAdUnitId() {
        return id;
    }

    public String getId() {
        return id;
    }
}
