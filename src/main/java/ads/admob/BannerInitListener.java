/*
 * Receives the AdUtils init result for a banner load and runs BannerInitRunnable with it through
 * runOnUiThread, so loadAd and the later view inflation happen on the UI thread.
 */
package ads.admob;

import android.app.Activity;

import mediation.AdListener.AdLoadListener;

class BannerInitListener implements InitListener {
    final AdmobNativeBanner banner;
    final Activity activity;
    final AdLoadListener loadListener;

    BannerInitListener(AdmobNativeBanner banner, Activity activity, AdLoadListener listener) {
        this.banner = banner;
        this.activity = activity;
        loadListener = listener;
    }

    @Override
    public void onInitFinished(boolean initSuccess) {
        activity.runOnUiThread(new BannerInitRunnable(this, initSuccess));
    }
}
