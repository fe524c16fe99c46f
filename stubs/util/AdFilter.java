// Stand-in for the ad layer's remote content filter: remote config defaults only, which block no ad text and allow video ads.
package util;

import android.content.Context;

public class AdFilter {
    public static boolean isBlocked(Context context, String adText) {
        return false;
    }

    public static boolean isVideoDisabled(Context context) {
        return false;
    }
}
