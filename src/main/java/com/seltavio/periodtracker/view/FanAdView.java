/*
 * Ad view that, each time a() runs, posts a RefreshTask to the main thread ten seconds later.
 * setAdListener creates that task, and cancelRefresh removes it.
 */
package com.seltavio.periodtracker.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;

public class FanAdView extends NonLeakFacebookAdView {

	private Handler handler = new Handler(Looper.getMainLooper());
	private Runnable refreshTask;
	AdListener adListener;

	public FanAdView(Context context, String placementId, AdSize adSize) {
		super(context, placementId, adSize);
	}

	@Override
	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
		refreshTask = new RefreshTask(this);
		super.setAdListener(adListener);
	}

	@Override
	public void a() {
		super.a();
		// 10 * 1000 ms is a ten-second delay, measured from this call.
		handler.postDelayed(refreshTask, 10 * 1000);
	}
	
	/**
	 * Drops any pending run and clears the task. A second call does nothing.
	 */
	public void cancelRefresh() {
		if (refreshTask != null) {
			handler.removeCallbacks(refreshTask);
			refreshTask = null;
		}
	}

}
