/*
 * Continues a banner load on the UI thread after init. Success calls loadAd with the config that
 * load stored, and failure reports an error to the original listener when there is one.
 */
package ads.admob;

class BannerInitRunnable implements Runnable {
    final BannerInitListener listener;
    final boolean success;

    BannerInitRunnable(BannerInitListener listener, boolean success) {
        this.listener = listener;
        this.success = success;
    }

    @Override
    public void run() {
        if (success) {
            listener.banner.loadAd(listener.activity, listener.banner.mediationConfig);
        } else if (listener.loadListener != null) {
            listener.loadListener.onAdLoadFailed(listener.activity, new model.AdError(
                    "AdmobNativeBanner:Admob has not been inited or is initing"));
        }
    }
}
