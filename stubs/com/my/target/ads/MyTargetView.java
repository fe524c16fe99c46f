// Stand-in for myTarget's banner view: an empty view whose load reports that no ad is available.
package com.my.target.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.my.target.common.models.IAdLoadingError;
import com.my.target.common.models.NoAdError;

public class MyTargetView extends FrameLayout {
    private boolean refreshAd;
    private int slotId;
    private MyTargetViewListener listener;

    public MyTargetView(Context context) {
        super(context);
    }

    public void setRefreshAd(boolean refreshAd) {
        this.refreshAd = refreshAd;
    }

    public void setSlotId(int slotId) {
        this.slotId = slotId;
    }

    public void setListener(MyTargetViewListener listener) {
        this.listener = listener;
    }

    // Reports later, on the main thread, that no ad is served.
    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onNoAd(NoAdError.INSTANCE, MyTargetView.this);
                }
            }
        });
    }

    public void destroy() {
        listener = null;
        removeAllViews();
    }

    public interface MyTargetViewListener {
        void onLoad(MyTargetView view);

        void onNoAd(IAdLoadingError reason, MyTargetView view);

        void onShow(MyTargetView view);

        void onClick(MyTargetView view);
    }
}
