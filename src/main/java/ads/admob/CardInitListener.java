/*
 * Receives the AdUtils init result for a card load and runs CardInitRunnable with it through
 * runOnUiThread, so loadAd and any view inflation happen on the UI thread.
 */
package ads.admob;

import android.app.Activity;

import mediation.AdListener.AdLoadListener;

class CardInitListener implements InitListener {
    final AdmobNativeCard card;
    final Activity activity;
    final AdLoadListener loadListener;

    CardInitListener(AdmobNativeCard card, Activity activity, AdLoadListener listener) {
        this.card = card;
        this.activity = activity;
        loadListener = listener;
    }

    @Override
    public void onInitFinished(boolean initSuccess) {
        activity.runOnUiThread(new CardInitRunnable(this, initSuccess));
    }
}
