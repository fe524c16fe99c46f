// Stand-in for the ad mediation layer's AdMob app-open unit.
package units;

import android.content.Context;

import adunits.AdUnit;

public class OpenAdUnit extends AdUnit {
    public OpenAdUnit(Context context, String id) {
        super(context, id);
    }
}
