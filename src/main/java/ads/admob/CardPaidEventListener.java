/*
 * Forwards each paid event of a card ad to AdUtils.reportPaidEvent. It reads the unit id, the ad
 * and common_config from the adapter when the event fires, and passes an empty string when the ad
 * has no response info.
 */
package ads.admob;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

class CardPaidEventListener implements OnPaidEventListener {
    final CardAdLoadedListener owner;

    CardPaidEventListener(CardAdLoadedListener owner) {
        this.owner = owner;
    }

    @Override
    public void onPaidEvent(AdValue adValue) {
        AdUtils.reportPaidEvent(owner.context, adValue, owner.card.adUnitId, owner.card.nativeAd.getResponseInfo() != null ? owner.card.nativeAd.getResponseInfo().a() : "", "AdmobNativeCard", owner.card.commonConfig);
    }
}
