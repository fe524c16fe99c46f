/*
 * Holds the fully qualified class names of the VK adapter classes, which AdapterSelector reads
 * when it picks requests. It also holds a one-time flag that each adapter's load sets through
 * initialize.
 */
package vk;

import android.content.Context;

public class AdapterRegistry {
    public static final String bannerAdapterName = VkBannerAdapter.class.getName();
    public static final String nativeAdapterName = VkNativeCardAdapter.class.getName();
    /**
     * This name maps to VkNativeBannerAdapter2, while the Alt name below maps to
     * VkNativeBannerAdapter.
     */
    public static final String nativeBannerAdapterName = VkNativeBannerAdapter2.class.getName();
    public static final String nativeBannerAltAdapterName = VkNativeBannerAdapter.class.getName();
    public static final String interstitialAdapterName = VkInterstitialAdapter.class.getName();
    public static final String rewardedAdapterName = VkVideoAdapter.class.getName();

    private static boolean initialized = false;

    public static void initialize(Context context) {


        if (!initialized) {
            initialized = true;
        }
    }
}
