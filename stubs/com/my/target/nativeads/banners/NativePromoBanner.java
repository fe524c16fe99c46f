// Stand-in for myTarget's native promo banner: a native banner that may carry video.
package com.my.target.nativeads.banners;

public abstract class NativePromoBanner extends NativeBanner {
    public abstract boolean hasVideo();
}
