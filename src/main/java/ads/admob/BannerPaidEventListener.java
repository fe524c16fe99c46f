/*
 * Forwards each paid event of a banner ad to AdUtils.reportPaidEvent. It reads the unit id, the ad
 * and common_config from the adapter at event time, and passes an empty string when the ad has no
 * response info.
 */
package ads.admob;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

class BannerPaidEventListener implements OnPaidEventListener {
    final BannerAdLoadedListener owner;

    BannerPaidEventListener(BannerAdLoadedListener owner) {
        this.owner = owner;
    }

    @Override
    public void onPaidEvent(AdValue adValue) {
        AdUtils.reportPaidEvent(owner.context, adValue, owner.banner.adUnitId, owner.banner.nativeAd.getResponseInfo() != null ? owner.banner.nativeAd.getResponseInfo().a() : "", "AdmobNativeBanner", owner.banner.commonConfig);
    }
}
