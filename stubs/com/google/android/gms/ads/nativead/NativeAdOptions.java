// Stand-in for Google Mobile Ads' native ad options; the Builder's f, g, c and d are the obfuscated names of its four setters.
package com.google.android.gms.ads.nativead;

import com.google.android.gms.ads.VideoOptions;

public final class NativeAdOptions {
    public static final int ADCHOICES_TOP_RIGHT = 1;
    public static final int NATIVE_MEDIA_ASPECT_RATIO_LANDSCAPE = 2;

    private final Builder builder;

    private NativeAdOptions(Builder builder) {
        this.builder = builder;
    }

    public static final class Builder {
        private boolean requestMultipleImages;
        private boolean returnUrlsForImageAssets;
        private int adChoicesPlacement = ADCHOICES_TOP_RIGHT;
        private int mediaAspectRatio;
        private VideoOptions videoOptions;

        public Builder setRequestMultipleImages(boolean value) {
            requestMultipleImages = value;
            return this;
        }

        public Builder setReturnUrlsForImageAssets(boolean value) {
            returnUrlsForImageAssets = value;
            return this;
        }

        public Builder setAdChoicesPlacement(int placement) {
            adChoicesPlacement = placement;
            return this;
        }

        public Builder setMediaAspectRatio(int ratio) {
            mediaAspectRatio = ratio;
            return this;
        }

        public Builder f(boolean value) {
            return setRequestMultipleImages(value);
        }

        public Builder g(boolean value) {
            return setReturnUrlsForImageAssets(value);
        }

        public Builder c(int placement) {
            return setAdChoicesPlacement(placement);
        }

        public Builder d(int ratio) {
            return setMediaAspectRatio(ratio);
        }

        public Builder setVideoOptions(VideoOptions options) {
            videoOptions = options;
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions(this);
        }
    }
}
