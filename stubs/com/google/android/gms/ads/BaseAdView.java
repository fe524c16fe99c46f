// Stand-in for Google Mobile Ads' banner view: an empty view that loads no ad and reports the failure to its ad listener.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public abstract class BaseAdView extends ViewGroup {
    private String adUnitId;
    private AdListener adListener;
    private OnPaidEventListener paidEventListener;
    private boolean destroyed;

    public BaseAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    // No ad is ever loaded, so there is no response.
    public ResponseInfo getResponseInfo() {
        return null;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        paidEventListener = listener;
    }

    // The failure is posted to the main thread, so a listener set just after the load still hears of it.
    protected void loadNoAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && adListener != null) {
                    adListener.onAdFailedToLoad(LoadAdError.noAd());
                }
            }
        });
    }

    // Destroys the view: it loads nothing more.
    public void a() {
        destroyed = true;
        adListener = null;
        paidEventListener = null;
        removeAllViews();
    }

    // Pause: nothing runs.
    public void c() {
    }

    // Resume: nothing runs.
    public void d() {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }
}
