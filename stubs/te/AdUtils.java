// Stand-in for the ad mediation layer's remote ad order per placement: remote config defaults only, which name no ad source.
package te;

import android.content.Context;

public class AdUtils {
    // The default order: a JSON array with no ad source in it.
    private static final String NO_SOURCES = "[]";

    public static String resolveBannerKey(Context context, String positionKey) {
        return NO_SOURCES;
    }

    public static String resolveNativeKey(Context context, String positionKey) {
        return NO_SOURCES;
    }

    public static String resolveKey(Context context, String positionKey) {
        return NO_SOURCES;
    }
}
