// Stand-in for Google Mobile Ads' media content of a native ad: whether it has video, read as a(), and its aspect ratio.
package com.google.android.gms.ads;

public interface MediaContent {
    boolean a();

    float getAspectRatio();
}
