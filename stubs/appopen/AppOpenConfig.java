// Stand-in for the ad mediation layer's Ad Manager app-open unit.
package appopen;

import android.content.Context;

import adunits.AdUnit;

public class AppOpenConfig extends AdUnit {
    public AppOpenConfig(Context context, String id) {
        super(context, id);
    }
}
