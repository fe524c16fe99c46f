package ads.admob;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdValue;

import app.ads.AdManagerSetup;

/**
 * Ad SDK set-up shared by the AdMob and Ad Manager adapters, and the adapter class names the
 * AdMob order keys select.
 */
public final class AdUtils {
    /**
     * Adapter class names per AdMob format. This build has AdMob adapters for native banners and
     * native cards only, so the other formats name none and their order keys select nothing.
     */
    public static final String nativeBanner = AdmobNativeBanner.class.getName();
    public static final String nativeAd = AdmobNativeCard.class.getName();
    public static final String banner = null;
    public static final String interstitial = null;
    public static final String openAd = null;
    public static final String video = null;

    private static boolean testMode = true;

    private AdUtils() {
    }

    /**
     * The ad SDK of this build needs no start-up, so the listener is told at once that it is
     * ready, whether or not skipInit is set.
     */
    public static void init(Activity activity, boolean skipInit, InitListener listener) {
        listener.onInitFinished(true);
    }

    /**
     * Turns test ads on or off for the requests that follow.
     */
    public static void setTestMode(Context context, boolean enabled) {
        testMode = enabled;
    }

    /**
     * Marks every later request as child-directed with a G content rating.
     */
    public static void setChildDirected() {
        AdManagerSetup.setRequestConfiguration();
    }

    /**
     * Logs the revenue of one paid ad event with the unit, response and adapter it came from.
     */
    public static void reportPaidEvent(Context context, AdValue adValue, String adUnitId, String responseId, String adapterName, String commonConfig) {
        Log.d("ad_log", adapterName + ":paid event " + adUnitId + " # " + responseId + " # " + commonConfig);
    }
}
