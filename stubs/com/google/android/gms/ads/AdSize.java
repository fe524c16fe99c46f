// Stand-in for Google Mobile Ads' banner size: a width and height in dp.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    // Height given to a full-width banner when no cap is set.
    private static final int BANNER_HEIGHT = 50;

    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    // Full-width banner for the given width in dp.
    public static AdSize a(Context context, int width) {
        return new AdSize(width, BANNER_HEIGHT);
    }

    public static AdSize getInlineAdaptiveBannerAdSize(int width, int maxHeight) {
        return new AdSize(width, maxHeight);
    }

    // Width in pixels.
    public int f(Context context) {
        return (int) (width * context.getResources().getDisplayMetrics().density);
    }

    // Height in pixels.
    public int c(Context context) {
        return (int) (height * context.getResources().getDisplayMetrics().density);
    }

    // Width in dp.
    public int e() {
        return width;
    }

    // Height in dp.
    public int b() {
        return height;
    }
}
