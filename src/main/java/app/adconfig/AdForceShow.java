/*
 * Decides whether ads should be forced to show, combining a fixed switch with a boolean setting
 * read once through AdUtils and cached in a static field.
 */
package app.adconfig;

import android.content.Context;
import util.AdUtils;

public class AdForceShow {

    // 0 = not read yet, 1 = flag set, -1 = flag not set
    private static int cachedForceShow = 0;

    private static boolean isForceShowFlagSet(Context context) {
        // If the read throws, the cache stays at 0, so the next call tries the read again.
        if (cachedForceShow == 0) {
            try {
                cachedForceShow = AdUtils.getBoolean(context, "ad_force_show", false) ? 1 : -1;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cachedForceShow == 1;
    }

    public static boolean isForceShowAllowed() {
        return true;
    }

    public static boolean shouldForceShow(Context context) {
        // The || short-circuits, so the setting is only read when isForceShowAllowed returns
        // false.
        return isForceShowAllowed() || isForceShowFlagSet(context);
    }

}
