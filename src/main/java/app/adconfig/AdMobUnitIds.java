/*
 * Returns an ad unit ID string for each ad format. Interstitial, native and rewarded each pick one
 * of two IDs with equal odds on every call, while banner, app-open and native-video return one
 * fixed ID.
 */
package app.adconfig;

public class AdMobUnitIds {

    public static String getBannerAdId() {
        return "ca-app-pub-3940256099942544/6300978111";
    }

    public static String getInterstitialAdId() {
        // A fresh draw on each call means two calls in a row may return different IDs, so a caller
        // needing the same ID twice must keep the first result.
        if (Math.random() < 0.5) {
            return "ca-app-pub-3940256099942544/9214589741";
        } else {
            return "ca-app-pub-3940256099942544/2014213617";
        }
    }

    public static String getNativeAdId() {
        if (Math.random() < 0.5) {
            return "ca-app-pub-3940256099942544/1033173712";
        } else {
            return "ca-app-pub-3940256099942544/8691691433";
        }
    }

    public static String getRewardedAdId() {
        if (Math.random() < 0.5) {
            return "ca-app-pub-3940256099942544/2247696110";
        } else {
            return "ca-app-pub-3940256099942544/1044960115";
        }
    }

    public static String getAppOpenAdId() {
        return "ca-app-pub-3940256099942544/9257395921";
    }

    public static String getNativeVideoAdId() {
        return "ca-app-pub-3940256099942544/5224354917";
    }

}
