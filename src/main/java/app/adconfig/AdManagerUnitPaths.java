/*
 * Supplies a fixed ad unit path for each ad format; only the native path varies, chosen at random
 * on each call.
 */
package app.adconfig;

public class AdManagerUnitPaths {

    public static String getBannerUnitPath() {
        return "/6499/example/banner";
    }

    public static String getInterstitialUnitPath() {
        return "/6499/example/interstitial";
    }

    public static String getNativeUnitPath() {
        // Math.random() is in [0, 1), so each call picks either path with even odds, regardless of
        // earlier calls.
        if (Math.random() < 0.5) {
            return "/6499/example/native";
        } else {
            return "/6499/example/native-video";
        }
    }

    public static String getAppOpenUnitPath() {
        return "/6499/example/app-open";
    }

    public static String getRewardedUnitPath() {
        return "/6499/example/rewarded";
    }

}
