/*
 * Loads one Google Mobile Ads native ad and turns it into a banner-style view for a mediation
 * layer. load checks its arguments, copies the listener and per-placement params into fields, then
 * starts AdUtils.init. BannerInitListener and BannerInitRunnable carry the init result to the UI
 * thread, where loadAd builds an AdLoader. When the ad arrives, BannerAdLoadedListener stores it
 * in nativeAd, builds the view through createAdView and reports success or failure to listener.
 * The fields are shared state that those helper classes and BannerPaidEventListener read later, so
 * load must run before any of them.
 */
package ads.admob;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import app.util2.AppConfig;
import logging.AdLogger;
import mediation.AdListener.AdLoadListener;
import model.AdInfo;
import app.util2.ContentLoader;
import util.AdFilter;

public class AdmobNativeBanner extends mediation.MediationAdapter {
    /**
     * Set by load and read by BannerInitRunnable when init finishes, so it must be assigned before
     * AdUtils.init is called.
     */
    model.AdConfig mediationConfig;

    /**
     * Read from the ad_for_child param; when true, load calls AdUtils.setChildDirected before
     * init.
     */
    boolean forChild;

    /**
     * Passed to the native ad options in loadAd; defaults to 1 and is replaced by the
     * ad_choices_position param.
     */
    int choicesPosition = 1;
    /**
     * Template that BannerAdLoadedListener hands to createAdView; the layout_id param can replace
     * it.
     */
    int layoutId = AdLayouts.bannerAdLayout;
    /**
     * Outer layout that must contain a LinearLayout with id BackupFileUtil.adRootLayout; the
     * root_layout_id param can replace it.
     */
    int rootLayoutId = AdLayouts.bannerRootLayout;
    /**
     * Value of the common_config param, passed to AdUtils.reportPaidEvent on each paid event.
     */
    String commonConfig;
    /**
     * Forwarded to AdUtils.init.
     */
    boolean skipInit;
    /**
     * Set by load; every callback checks it for null before use.
     */
    AdLoadListener listener;

    /**
     * Set at the start of loadAd and null before that, which is what getAdInfo and getAdapterName
     * see until then.
     */
    String adUnitId;

    /**
     * Written by BannerAdLoadedListener and cleared by destroy; createAdView and destroy both lock
     * this adapter.
     */
    NativeAd nativeAd;

    /**
     * Wraps the layoutId template in a NativeAdView, binds and fills its title, description,
     * action and icon views, registers the ad, then places it in the adRootLayout LinearLayout of
     * rootLayoutId and returns that root. It returns null for a null ad, for text blocked by
     * AdFilter, or on any throwable, which is logged. A ClassCastException from a template id that
     * is not a TextView or ImageView also ends in a null return.
     */
    final synchronized View createAdView(final Activity activity, int layoutId,
                                         final NativeAd nativeAd) {
        final Context context = activity.getApplicationContext();
        try {

            LayoutInflater layoutInflater = LayoutInflater.from(activity);
            View adView = layoutInflater.inflate(layoutId, null);

            if (nativeAd == null) {
                return null;
            }

            // Headline and body are joined with a space, so the filter sees both texts in one
            // check.
            boolean hasDefect = AdFilter.isBlocked(context, nativeAd.getHeadline() + " " + nativeAd.getBody());
            if (hasDefect) {
                return null;
            }

            NativeAdView nativeAdView = new NativeAdView(context);
            // MATCH_PARENT width and WRAP_CONTENT height let the template fill the row and keep
            // its own height.
            nativeAdView.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The views must be bound first, because the setText calls below fetch them back
            // through these getters.
            nativeAdView.setHeadlineView(adView.findViewById(BackupFileUtil.adTitle));
            nativeAdView.setBodyView(adView.findViewById(BackupFileUtil.adDescription));
            nativeAdView.setCallToActionView(adView.findViewById(BackupFileUtil.adAction));
            nativeAdView.setIconView(adView.findViewById(BackupFileUtil.adIcon));

            ((TextView) nativeAdView.getHeadlineView()).setText(nativeAd.getHeadline());
            ((TextView) nativeAdView.getBodyView()).setText(nativeAd.getBody());
            ((TextView) nativeAdView.getCallToActionView()).setText(nativeAd.getCallToAction());

            NativeAd.Image icon = nativeAd.getIcon();
            if (icon != null) {
                ((ImageView) nativeAdView.getIconView()).setImageDrawable(icon.getDrawable());
            } else {
                ((ImageView) nativeAdView.getIconView()).setVisibility(View.GONE);
            }

            // Done after every asset view is bound and filled.
            nativeAdView.setNativeAd(nativeAd);
            LayoutInflater layoutRoot = LayoutInflater.from(activity);
            // Uses the rootLayoutId field, not a parameter. A layout without adRootLayout leaves
            // rootFL null, and addView then throws into the catch, which returns null.
            View rootView = layoutRoot.inflate(rootLayoutId, null);
            LinearLayout rootFL = (LinearLayout) rootView.findViewById(BackupFileUtil.adRootLayout);
            rootFL.addView(nativeAdView);
            return rootView;
        } catch (Throwable throwable) {
            AdLogger.getInstance().logException(context, throwable);
        }
        return null;
    }

    /**
     * Runs on the UI thread from BannerInitRunnable. It builds an AdLoader that delivers the ad to
     * BannerAdLoadedListener and lifecycle events to the AdListener below, then sends one request.
     * Any throwable while building or sending is logged and, when a listener is set, reported as a
     * load failure.
     */
    final void loadAd(Activity activity, model.AdConfig config) {
        final Context context = activity.getApplicationContext();
        try {
            String id = config.getId();

            if (AppConfig.debugLog) {
                Log.e("ad_log", "AdmobNativeBanner:id " + id);
            }
            if (!AppConfig.isTestMode(context) && !ContentLoader.isNetworkAvailable(context)) {
                AdUtils.setTestMode(context, false);
            }
            // Stored before the loader is built, so click reports, paid events and the adapter
            // name all carry this id.
            adUnitId = id;
            AdLoader.Builder builder = new AdLoader.Builder(context.getApplicationContext(), id);

            attachAdLoadedListener(activity, builder);

            // Only click, failure and impression reach listener; loaded, opened and closed are
            // just logged, since success is reported by BannerAdLoadedListener once a view exists.
            builder.withAdListener(new AdListener() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    AdLogger.getInstance().log(context, "AdmobNativeBanner:onAdClicked");
                    if (listener != null) {
                        listener.onAdClick(context, getAdInfo());
                    }
                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    super.onAdFailedToLoad(adError);
                    // The same two error values, joined by an arrow, go both to the log and to the
                    // listener.
                    AdLogger.getInstance().log(context, "AdmobNativeBanner:onAdFailedToLoad errorCode:"
                            + adError.a()
                            + " -> "
                            + adError.c());
                    if (listener != null) {
                        listener.onAdLoadFailed(context, new model.AdError("AdmobNativeBanner:onAdFailedToLoad errorCode:"
                                + adError.a()
                                + " -> "
                                + adError.c()));
                    }
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                    if (listener != null) {
                        listener.onAdImpression(context);
                    }
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    AdLogger.getInstance().log(context, "AdmobNativeBanner:onAdLoaded");
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    AdLogger.getInstance().log(context, "AdmobNativeBanner:onAdOpened");
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    AdLogger.getInstance().log(context, "AdmobNativeBanner:onAdClosed");
                }
            });

            // Only choicesPosition comes from load; the other option values are fixed.
            NativeAdOptions adOptions = new NativeAdOptions.Builder()
                    .f(false)
                    .g(false)
                    .c(choicesPosition)
                    .d(2)
                    .setVideoOptions(new VideoOptions.Builder().build())
                    .build();
            builder.withNativeAdOptions(adOptions);
            AdRequest adRequest = new AdRequest.Builder().build();
            builder.build().loadAd(adRequest);
        } catch (Throwable throwable) {
            if (listener != null) {
                listener.onAdLoadFailed(context, new model.AdError("AdmobNativeBanner:load exception, please check log"));
            }
            AdLogger.getInstance().logException(context, throwable);
        }
    }

    /**
     * The loaded-ad listener keeps this adapter and the activity so it can build the view and
     * reach listener when the ad arrives.
     */
    private void attachAdLoadedListener(Activity activity, AdLoader.Builder builder) {
        final Context context = activity.getApplicationContext();
        builder.forNativeAd(new BannerAdLoadedListener(this, context, activity));
    }

    @Override
    public void load(Activity activity, final model.AdRequest request, AdLoadListener listener) {
        AdLogger.getInstance().log(activity, "AdmobNativeBanner:load");

        if (activity == null
                || request == null
                || request.getConfig() == null
                || listener == null) {
            // With no listener there is nowhere to report the failure, so it is thrown instead.
            if (listener == null) {
                throw new IllegalArgumentException("AdmobNativeBanner:Please check MediationListener is right.");
            }
            listener.onAdLoadFailed(activity, new model.AdError("AdmobNativeBanner:Please check params is right."));
            return;
        }

        // Both must be set before AdUtils.init, because the init callback reads mediationConfig
        // and the load callbacks read listener.
        this.listener = listener;
        this.mediationConfig = request.getConfig();

        // With no params the fields keep their current values, which on first use are the declared
        // defaults. Missing keys fall back to the defaults given here.
        if (mediationConfig.getParams() != null) {
            forChild = mediationConfig.getParams().getBoolean("ad_for_child");
            choicesPosition = mediationConfig.getParams().getInt("ad_choices_position", 1);
            layoutId = mediationConfig.getParams().getInt("layout_id", AdLayouts.bannerAdLayout);
            rootLayoutId = mediationConfig.getParams().getInt("root_layout_id", AdLayouts.bannerRootLayout);
            commonConfig = mediationConfig.getParams().getString("common_config", "");
            skipInit = mediationConfig.getParams().getBoolean("skip_init");
        }

        if (forChild) {
            AdUtils.setChildDirected();
        }

        // Loading continues in BannerInitRunnable only after init reports back; a failed init
        // becomes onAdLoadFailed.
        AdUtils.init(activity, skipInit, new BannerInitListener(this, activity, listener));
    }

    @Override
    public synchronized void destroy(Activity activity) {
        try {
            if (nativeAd != null) {
                nativeAd.destroy();
                nativeAd = null;
            }
        } catch (Throwable t) {
            AdLogger.getInstance().logException(activity, t);
        }
    }

    @Override
    public String getAdapterName() {
        return "AdmobNativeBanner@" + formatId(adUnitId);
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    /**
     * Each call creates a new AdInfo with the current adUnitId, so calls made before loadAd carry
     * a null id.
     */
    public AdInfo getAdInfo() {
        return new AdInfo("A", "NB", adUnitId, null);
    }
}
