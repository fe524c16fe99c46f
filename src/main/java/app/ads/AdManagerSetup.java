package app.ads;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

public final class AdManagerSetup {
    public static final AdManagerSetup INSTANCE = new AdManagerSetup();

    /**
     * Fully qualified adapter class names, derived from the classes so that renaming a class keeps
     * these values in step.
     */
    public static final String BANNER_CLASS_NAME = AdManagerBanner.class.getName();
    public static final String NATIVE_BANNER_CLASS_NAME = AdManagerNativeBanner.class.getName();
    public static final String NATIVE_CARD_CLASS_NAME = AdManagerNativeCard.class.getName();
    public static final String INTERSTITIAL_CLASS_NAME = AdManagerInterstitial.class.getName();
    public static final String VIDEO_CLASS_NAME = AdManagerVideo.class.getName();
    public static final String OPEN_AD_CLASS_NAME = AdManagerOpenAd.class.getName();

    /**
     * Changes the global MobileAds request configuration, so it affects every later request in the
     * process, not just one ad. It starts from the current configuration and only overrides the
     * child-directed tag and the G content rating.
     */
    public static final void setRequestConfiguration() {
        RequestConfiguration.Builder builder = MobileAds.getRequestConfiguration().toBuilder();
        builder.c(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE);
        builder.setMaxAdContentRating(RequestConfiguration.MAX_AD_CONTENT_RATING_G);
        MobileAds.setRequestConfiguration(builder.build());
    }

    private AdManagerSetup() {
    }
}
