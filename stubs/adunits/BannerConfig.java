// Stand-in for the ad mediation layer's Ad Manager banner unit.
package adunits;

import android.content.Context;

public class BannerConfig extends AdUnit {
    public BannerConfig(Context context, String id) {
        super(context, id);
    }
}
