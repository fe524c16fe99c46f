// Stand-in for Google Mobile Ads' paid-event value; none is made, since no ad is shown.
package com.google.android.gms.ads;

public final class AdValue {
    private AdValue() {
    }
}
