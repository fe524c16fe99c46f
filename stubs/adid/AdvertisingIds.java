// Stand-in for the advertising id service: not in this build, so there is no advertising id.
package adid;

import android.content.Context;

public class AdvertisingIds {
    public static String getId(Context context) {
        return "";
    }
}
