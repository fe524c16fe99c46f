// Stand-in for Google Mobile Ads' load error; the stand-in loaders give one to say that no ad is available in this build.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    private static final int NO_AD = -1;

    public LoadAdError(int code, String message) {
        super(code, message);
    }

    static LoadAdError noAd() {
        return new LoadAdError(NO_AD, "Ads are not available in this build");
    }
}
