/*
 * Layout constants; VkNativeBannerAdapter2 uses the first two when request extras give no layouts.
 */
package vk;

public final class NativeLayoutIds {
    public static final int defaultLayoutId = 2131492902;

    public static final int defaultRootLayoutId = 2131492903;


    public static final int fallbackLayoutId = 2131492904;
}
