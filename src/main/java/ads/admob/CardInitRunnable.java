/*
 * Continues a card load on the UI thread after init. Success calls loadAd with the config stored
 * by load, and failure reports an error to the original listener if one was given.
 */
package ads.admob;

class CardInitRunnable implements Runnable {

    final CardInitListener listener;
    final boolean success;

    CardInitRunnable(CardInitListener listener, boolean success) {
        this.listener = listener;
        this.success = success;
    }

    @Override
    public void run() {
        if (success) {
            listener.card.loadAd(listener.activity, listener.card.mediationConfig);
        } else if (listener.loadListener != null) {
            listener.loadListener.onAdLoadFailed(listener.activity, new model.AdError(
                    "AdmobNativeCard:Admob has not been inited or is initing"));
        }
    }
}
