/*
 * Loads one Google Mobile Ads native ad for a card layout with a media area and hands the ad, or a
 * view built from it, to a mediation listener. load reads the params and the screen width into
 * fields and starts AdUtils.init. CardInitListener and CardInitRunnable carry the init result to
 * the UI thread, where loadAd builds the AdLoader. CardAdLoadedListener stores the ad in nativeAd
 * and either builds a view at once through getAdView or reports the ad without a view. getAdView
 * and destroy lock this adapter, and aspectRatio persists between getAdView calls.
 */
package ads.admob;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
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
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import app.util2.AppConfig;
import logging.AdLogger;
import mediation.AdListener.AdLoadListener;
import model.AdInfo;
import app.util2.ContentLoader;
import util.AdFilter;

import java.util.List;

public class AdmobNativeCard extends mediation.NativeCardAdapter {
    /**
     * Set by load and read by CardInitRunnable once init succeeds.
     */
    model.AdConfig mediationConfig;

    /**
     * From the ad_for_child param; when true, load calls AdUtils.setChildDirected.
     */
    boolean forChild;
    /**
     * Value of the common_config param, passed to AdUtils.reportPaidEvent.
     */
    String commonConfig;

    int choicesPosition = 1;
    int layoutId = AdLayouts.cardAdLayout;
    /**
     * Width in pixels used to derive the media height in getAdView; load sets it and the
     * cover_width param can override it.
     */
    public float coverWidth;
    /**
     * When true, getAdView refuses an ad once hasVideo comes back true; set from the ban_video
     * param.
     */
    boolean banVideo = false;
    /**
     * Width over height of the media area. It is replaced only by a cover ratio inside the
     * accepted range and is kept across calls, so one ad's ratio carries over to a later ad whose
     * cover falls outside the range.
     */
    float aspectRatio = 1.7758986f;

    /**
     * Written by CardAdLoadedListener, read by getAdView and the paid-event listener, and cleared
     * by destroy.
     */
    NativeAd nativeAd;
    AdLoadListener listener;
    String adUnitId;
    boolean skipInit;

    /**
     * Runs on the UI thread from CardInitRunnable. It records adUnitId, builds an AdLoader whose
     * ads go to CardAdLoadedListener and whose events go to the AdListener below, then sends one
     * request. Any throwable is logged and, when a listener is set, reported as a load failure.
     */
    final void loadAd(Activity activity, model.AdConfig config) {
        final Context context = activity.getApplicationContext();
        try {
            String id = config.getId();

            if (AppConfig.debugLog) {
                Log.e("ad_log", "AdmobNativeCard:id " + id);
            }
            if (!AppConfig.isTestMode(context) && !ContentLoader.isNetworkAvailable(context)) {
                AdUtils.setTestMode(context, false);
            }
            // Set before the loader is built, so clicks, paid events and getAdapterName carry this
            // id.
            adUnitId = id;
            AdLoader.Builder builder = new AdLoader.Builder(context.getApplicationContext(), id);

            attachAdLoadedListener(activity, builder);

            // Click, failure and impression reach listener; the rest are only logged, as success
            // is reported by CardAdLoadedListener.
            builder.withAdListener(new AdListener() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    AdLogger.getInstance().log(context, "AdmobNativeCard:onAdClicked");
                    if (listener != null) {
                        listener.onAdClick(context, getAdInfo());
                    }
                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    super.onAdFailedToLoad(adError);
                    // The failure text joins the two error values with an arrow and is sent to
                    // both the log and the listener.
                    AdLogger.getInstance().log(context, "AdmobNativeCard:onAdFailedToLoad errorCode:"
                            + adError.a()
                            + " -> "
                            + adError.c());
                    if (listener != null) {
                        listener.onAdLoadFailed(context, new model.AdError("AdmobNativeCard:onAdFailedToLoad errorCode:"
                                + adError.a()
                                + " -> "
                                + adError.c()));
                    }
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                    AdLogger.getInstance().log(context, "AdmobNativeCard:onAdImpression");
                    if (listener != null) {
                        listener.onAdImpression(context);
                    }
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    AdLogger.getInstance().log(context, "AdmobNativeCard:onAdLoaded");
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    AdLogger.getInstance().log(context, "AdmobNativeCard:onAdOpened");
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    AdLogger.getInstance().log(context, "AdmobNativeCard:onAdClosed");
                }
            });

            // Only choicesPosition comes from load; every other option here is fixed.
            NativeAdOptions adOptions = new NativeAdOptions.Builder()
                    .f(false)
                    .g(false)
                    .c(choicesPosition)
                    .d(2)
                    .setVideoOptions(new VideoOptions.Builder()
                            .b(true)
                            .build())
                    .build();
            builder.withNativeAdOptions(adOptions);
            AdRequest adRequest = new AdRequest.Builder().build();
            builder.build().loadAd(adRequest);
        } catch (Throwable throwable) {
            if (listener != null) {
                listener.onAdLoadFailed(context, new model.AdError("AdmobNativeCard:load exception, please check log"));
            }
            AdLogger.getInstance().logException(context, throwable);
        }
    }

    /**
     * The loaded-ad listener keeps this adapter and the activity so it can call getAdView and
     * reach listener.
     */
    private void attachAdLoadedListener(Activity activity, AdLoader.Builder builder) {
        final Context context = activity.getApplicationContext();
        builder.forNativeAd(new CardAdLoadedListener(this, context, activity));
    }

    @Override
    public void load(Activity activity, model.AdRequest request, AdLoadListener listener) {
        AdLogger.getInstance().log(activity, "AdmobNativeCard:load");

        if (activity == null
                || request == null
                || request.getConfig() == null
                || listener == null) {
            if (listener == null) {
                throw new IllegalArgumentException("AdmobNativeCard:Please check MediationListener is right.");
            }
            listener.onAdLoadFailed(activity, new model.AdError("AdmobNativeCard:Please check params is right."));
            return;
        }

        // Both must be set before AdUtils.init, because its callback and the ad callbacks read
        // them.
        this.listener = listener;
        this.mediationConfig = request.getConfig();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Computed before the params are read, so cover_width wins when it is present. Example: a
        // 1080-pixel-wide screen gives 972.
        coverWidth = 0.9f * metrics.widthPixels;

        // banVideo and coverWidth use their current values as defaults, so missing keys leave them
        // unchanged; with no params at all, every field keeps its value.
        if (mediationConfig.getParams() != null) {
            forChild = mediationConfig.getParams().getBoolean("ad_for_child");
            choicesPosition = mediationConfig.getParams().getInt("ad_choices_position", 1);
            layoutId = mediationConfig.getParams().getInt("layout_id", AdLayouts.cardAdLayout);
            commonConfig = mediationConfig.getParams().getString("common_config", "");
            banVideo = mediationConfig.getParams().getBoolean("ban_video", banVideo);
            coverWidth = mediationConfig.getParams().getFloat("cover_width", coverWidth);
            skipInit = mediationConfig.getParams().getBoolean("skip_init");
        }

        if (forChild) {
            AdUtils.setChildDirected();
        }

        // A failed init is turned into onAdLoadFailed by CardInitRunnable.
        AdUtils.init(activity, skipInit, new CardInitListener(this, activity, listener));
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
        return "AdmobNativeCard@" + formatId(adUnitId);
    }

    /**
     * Builds the card from the stored ad and returns the NativeAdView itself, with no outer root
     * layout. It returns null when no ad is stored, when AdFilter blocks the text, when a video ad
     * is refused, or on any throwable, which is logged. With iconOnly, the cover and video checks
     * and the media view are skipped, so only the text and icon are bound.
     */
    public synchronized View getAdView(final Activity activity, int layoutId, boolean iconOnly) {
        final Context context = activity.getApplicationContext();
        AdLogger.getInstance().log(context, "AdmobNativeCard:getAdView");
        try {

            if (nativeAd != null) {
                // Headline and body are checked together, joined by a space.
                boolean hasDefect = AdFilter.isBlocked(context, nativeAd.getHeadline() + " " + nativeAd.getBody());
                if (hasDefect) {
                    return null;
                }

                if (!iconOnly) {
                    List<NativeAd.Image> images = nativeAd.getImages();
                    // Only the first image is used, and an empty or null list means no cover.
                    NativeAd.Image cover = (images != null && !images.isEmpty()) ? images.get(0) : null;
                    if (cover != null) {
                        try {
                            Drawable drawable = cover.getDrawable();
                            if (drawable != null) {
                                // Example: a 1200 by 628 cover gives 1.91, inside 1.25 to 2.0, so
                                // aspectRatio becomes 1.91, while a square cover gives 1.0 and is
                                // ignored. A zero height gives infinity or NaN, and a negative
                                // intrinsic size gives a negative ratio; all of these fail the
                                // test and leave aspectRatio as it was.
                                final float cRatio = (float) drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();
                                if (cRatio >= 1.25 && cRatio <= 2.0f) {
                                    aspectRatio = cRatio;
                                }
                                AdLogger.getInstance().log(context, "AdmobNativeCard cover " + drawable.getIntrinsicWidth() + "/" + drawable.getIntrinsicHeight() + " # " + ((float) drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight()));
                            }
                        } catch (Exception e) {
                            // A failure here only loses the ratio update; the view is still built.
                            e.printStackTrace();
                        }
                    }
                    boolean hasVideo = false;
                    try {
                        // An exception here is printed and hasVideo stays false, so the view is
                        // still built.
                        hasVideo = nativeAd.getMediaContent().a();
                        if (hasVideo) {
                            AdLogger.getInstance().log(context, "AdmobNativeCard video " + nativeAd.getMediaContent().getAspectRatio());
                        }
                        // A video ad is dropped when this adapter bans video or
                        // AdFilter.isVideoDisabled says so.
                        if (hasVideo && (banVideo || AdFilter.isVideoDisabled(context))) {
                            return null;
                        }
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }

                LayoutInflater layoutInflater = LayoutInflater.from(activity);
                View adView = layoutInflater.inflate(layoutId, null);
                NativeAdView nativeAdView = new NativeAdView(context.getApplicationContext());
                nativeAdView.addView(adView);
                nativeAdView.setHeadlineView(adView.findViewById(BackupFileUtil.adTitle));
                nativeAdView.setBodyView(adView.findViewById(BackupFileUtil.adDescription));
                nativeAdView.setCallToActionView(adView.findViewById(BackupFileUtil.adAction));
                nativeAdView.setIconView(adView.findViewById(BackupFileUtil.adIcon));

                if (!iconOnly) {
                    ImageView im = adView.findViewById(BackupFileUtil.adCoverImage);
                    // The static cover image is hidden and the media container shown, so the media
                    // view takes the cover's place.
                    im.setVisibility(View.GONE);
                    LinearLayout imageFL = adView.findViewById(BackupFileUtil.adCoverMedia);
                    imageFL.setVisibility(View.VISIBLE);
                    MediaView mediaView = new MediaView(context);
                    mediaView.setImageScaleType(ImageView.ScaleType.FIT_CENTER);
                    // Full width, with a height of coverWidth divided by aspectRatio truncated to
                    // int: for example, 972 / 1.91 gives 508.
                    mediaView.setLayoutParams(new LinearLayout.LayoutParams(-1, (int) (coverWidth / aspectRatio)));
                    imageFL.addView(mediaView);

                    // image children added by the media view keep their aspect ratio
                    mediaView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                        @Override
                        public void onChildViewAdded(View parent, View child) {
                            if (child instanceof ImageView) {
                                ((ImageView) child).setAdjustViewBounds(true);
                            }
                        }

                        @Override
                        public void onChildViewRemoved(View parent, View child) {

                        }
                    });

                    nativeAdView.setMediaView(mediaView);
                    mediaView.setMediaContent(nativeAd.getMediaContent());
                }

                ((TextView) nativeAdView.getHeadlineView()).setText(nativeAd.getHeadline());
                ((TextView) nativeAdView.getBodyView()).setText(nativeAd.getBody());
                ((TextView) nativeAdView.getCallToActionView()).setText(nativeAd.getCallToAction());

                NativeAd.Image icon = nativeAd.getIcon();
                if (icon != null) {
                    ((ImageView) nativeAdView.getIconView()).setImageDrawable(icon.getDrawable());
                } else {
                    ((ImageView) nativeAdView.getIconView()).setVisibility(View.GONE);
                }

                // Done after every asset view, including the media view, is bound.
                nativeAdView.setNativeAd(nativeAd);

                return nativeAdView;
            }
        } catch (Throwable throwable) {
            AdLogger.getInstance().logException(context, throwable);
        }

        return null;
    }

    /**
     * Each call creates a new AdInfo with the current adUnitId, which is null before loadAd.
     */
    public AdInfo getAdInfo() {
        return new AdInfo("A", "NC", adUnitId, null);
    }
}
