package app.ads;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import ads.admob.AdUtils;

import app.util2.AppConfig;

import logging.AdLogger;

import mediation.AdListener.AdLoadListener;
import mediation.MediationAdapter;

import model.AdConfig;
import model.AdError;
import model.AdInfo;
import model.AdRequest;

import app.util2.ContentLoader;

/**
 * Banner adapter for Ad Manager. Call load first; pause, resume and destroy do nothing until a
 * view exists.
 */
public final class AdManagerBanner extends MediationAdapter {
   public static final AdManagerBanner.Companion COMPANION = new AdManagerBanner.Companion();
   private final String tag;
   private String commonConfig;
   private String adUnitId;
   private AdManagerAdView adView;
   private AdLoadListener listener;
   private AdConfig adConfig;
   private boolean forChild;
   private boolean skipInit;
   private int maxHeightDp;

   public AdManagerBanner() {
      this.tag = "AdManagerBanner";
      this.adUnitId = "";
      // A value of -1 means no height cap, so getAdSize uses the full-width adaptive size.
      this.maxHeightDp = -1;
   }

   // Full-width adaptive size; limited to maxHeightDp when one is configured.
   private final AdSize getAdSize(final Activity activity) {
      Display display = activity.getWindowManager().getDefaultDisplay();
      DisplayMetrics displayMetrics = new DisplayMetrics();
      display.getMetrics(displayMetrics);
      float density = displayMetrics.density;
      int adWidthPixels = displayMetrics.widthPixels;
      // Converts pixels to dp. For example, 1080 px at density 2.75 gives 392 dp, truncated.
      int adWidth = (int)((float)adWidthPixels / density);
      AdSize adSize;
      // Zero also selects the uncapped size. An extras bundle without "max_height" yields 0 here.
      if (this.maxHeightDp <= 0) {
         adSize = AdSize.a(activity, adWidth);
      } else {
         adSize = AdSize.getInlineAdaptiveBannerAdSize(adWidth, this.maxHeightDp);
      }

      AdLogger.getInstance().log(activity, adSize.f(activity) + " # " + adSize.c(activity));
      AdLogger.getInstance().log(activity, adSize.e() + " # " + adSize.b());
      return adSize;
   }

   private static final void dispatchInitResult(Activity activity, AdManagerBanner banner, AdLoadListener listener, boolean success) {
      // The init callback may arrive off the main thread. Creating and loading the view must
      // happen on the UI thread.
      activity.runOnUiThread(() -> {
         handleInitResult(success, banner, activity, listener);
      });
   }

   private static final void handleInitResult(boolean success, AdManagerBanner banner, Activity activity, AdLoadListener listener) {
      if (success) {
         AdConfig adConfig = banner.adConfig;
         banner.loadBannerAd(activity, adConfig);
      } else {
         if (listener != null) {
            listener.onFailed(activity, new AdError(banner.tag + ":Admob has not been inited or is initing"));
         }

      }
   }

   private final void loadBannerAd(final Activity activity, AdConfig adConfig) {
      Context context = activity.getApplicationContext();

      try {
         // The application context is used so the view does not hold the activity.
         this.adView = new AdManagerAdView(context);
         AdManagerAdView newView = this.adView;
         if (newView != null) {
            newView.setAdSizes(this.getAdSize(activity));
         }

         String adUnitId = adConfig.getAdUnitId();
         if (AppConfig.DEBUG) {
            Log.e("ad_log", this.tag + ":id " + adUnitId);
         }

         this.adUnitId = adUnitId;
         BaseAdView unitView = this.adView;
         if (unitView != null) {
            unitView.setAdUnitId(adUnitId);
         }

         AdManagerAdRequest.Builder builder = new AdManagerAdRequest.Builder();
         // Network state is only consulted outside test mode. The builder is built unchanged
         // either way.
         if (!AppConfig.isTestMode(context) && !ContentLoader.isNetworkAvailable(context)) {
            AdUtils.setTestMode(context, false);
         }

         AdManagerAdRequest adRequest = builder.build();
         AdManagerAdView loadView = this.adView;
         if (loadView != null) {
            loadView.loadAd(adRequest);
         }

         loadView = this.adView;
         if (loadView != null) {
            // The listener is attached after loadAd is called. It relies on the load callbacks
            // being delivered asynchronously, so none are missed.
            loadView.setAdListener(new AdListener() {
               private static final void onPaidEvent(Context context, AdManagerBanner banner, AdValue adValue) {
                  String adUnitId = banner.adUnitId;
                  String responseId = null;
                  BaseAdView view = banner.adView;
                  if (view != null) {
                     ResponseInfo responseInfo = view.getResponseInfo();
                     if (responseInfo != null) {
                        responseId = responseInfo.a();
                     }
                  }

                  AdUtils.reportPaidEvent(context, adValue, adUnitId, responseId, banner.tag, banner.commonConfig);
               }

               @Override
               public void onAdLoaded() {
                  super.onAdLoaded();
                  AdLoadListener loadListener = AdManagerBanner.this.listener;
                  // The listener field is always set by load before loading starts, so it is not
                  // null-checked here.
                  loadListener.onLoaded(activity, AdManagerBanner.this.adView, AdManagerBanner.this.getAdInfo());
                  BaseAdView view = AdManagerBanner.this.adView;
                  if (view != null) {
                     AdManagerBanner banner = AdManagerBanner.this;
                     // The paid-event listener is attached only after the first successful load.
                     view.setOnPaidEventListener(adValue -> onPaidEvent(context, banner, adValue));
                  }

                  AdLogger.getInstance().log(context, AdManagerBanner.this.tag + ":onAdLoaded");
               }

               @Override
               public void onAdClicked() {
                  super.onAdClicked();
                  AdLogger.getInstance().log(context, AdManagerBanner.this.tag + ":onAdClicked");
               }

               @Override
               public void onAdClosed() {
                  super.onAdClosed();
                  AdLogger.getInstance().log(context, AdManagerBanner.this.tag + ":onAdClosed");
               }

               @Override
               public void onAdFailedToLoad(LoadAdError loadAdError) {
                  super.onAdFailedToLoad(loadAdError);
                  AdLoadListener loadListener = AdManagerBanner.this.listener;
                  loadListener.onFailed(context, new AdError(AdManagerBanner.this.tag + ":onAdFailedToLoad, errorCode : " + loadAdError.a() + " -> " + loadAdError.c()));
                  AdLogger.getInstance().log(context, AdManagerBanner.this.tag + ":onAdFailedToLoad errorCode:" + loadAdError.a() + " -> " + loadAdError.c());
               }

               @Override
               public void onAdImpression() {
                  super.onAdImpression();
                  AdLoadListener loadListener = AdManagerBanner.this.listener;
                  loadListener.onImpression(context);
                  AdLogger.getInstance().log(context, AdManagerBanner.this.tag + ":onAdImpression");
               }

               @Override
               public void onAdOpened() {
                  super.onAdOpened();
                  AdLogger.getInstance().log(context, AdManagerBanner.this.tag + ":onAdOpened");
                  AdLoadListener loadListener = AdManagerBanner.this.listener;
                  loadListener.onOpened(context, AdManagerBanner.this.getAdInfo());
               }
            });
         }
      } catch (Throwable e) {
         // Any Throwable while building or loading the view is reported as a load failure instead
         // of propagating.
         AdLoadListener failListener = this.listener;
         failListener.onFailed(context, new AdError(this.tag + ":load exception, please check log"));
         AdLogger.getInstance().logError(context, e);
      }

   }

   @Override
   public void destroy(Activity activity) {
      BaseAdView view = this.adView;
      if (view != null) {
         view.a();
      }

      // Dropping the reference makes pause and resume no-ops after destroy.
      this.adView = null;
      AdLogger.getInstance().log(activity, this.tag + ":destroy");
   }

   @Override
   public void load(final Activity activity, AdRequest adRequest, AdLoadListener listener) {
      AdLogger.getInstance().log(activity, this.tag + ":load");
      // A null listener cannot be notified, so it throws. Other invalid parameters are reported
      // through the listener.
      if (activity != null && adRequest != null && adRequest.getAdConfig() != null && listener != null) {
         this.listener = listener;
         this.adConfig = adRequest.getAdConfig();

         // Without extras, values from an earlier load on this instance are kept.
         if (this.adConfig.getExtras() != null) {
            this.forChild = this.adConfig.getExtras().getBoolean("ad_for_child");
            this.commonConfig = this.adConfig.getExtras().getString("common_config", "");
            this.skipInit = this.adConfig.getExtras().getBoolean("skip_init");
            this.maxHeightDp = this.adConfig.getExtras().getInt("max_height");
         }

         // Child-directed settings are applied before initialization so the first request already
         // carries them.
         if (this.forChild) {
            AdManagerSetup.setRequestConfiguration();
         }

         AdManagerBanner banner = this;
         AdUtils.init(activity, this.skipInit, (success) -> {
            dispatchInitResult(activity, banner, listener, success);
         });
      } else {
         if (listener == null) {
            throw new IllegalArgumentException(this.tag + ":Please check MediationListener is right.");
         } else {
            listener.onFailed(activity, new AdError(this.tag + ":Please check params is right."));
         }
      }
   }

   @Override
   public String getAdKey() {
      // The adUnitId is empty until a load has started, so the key changes after loading.
      return this.tag + "@" + this.key(this.adUnitId);
   }

   @Override
   public void pause() {
      BaseAdView view = this.adView;
      if (view != null) {
         view.c();
      }

   }

   @Override
   public void resume() {
      BaseAdView view = this.adView;
      if (view != null) {
         view.d();
      }

   }

   public AdInfo getAdInfo() {
      return new AdInfo("AM", "B", this.adUnitId, null);
   }

   public static final class Companion {
      private Companion() {
      }
   }
}
