/*
 * Holds the value buildAdView passes to getDimensionPixelSize for the icon size.
 */
package vk;

public final class NativeBannerDimens {
    public static final int iconSizePx = 2131165269;
}
