/*
 * Loads one native ad through the com.my.target NativeAd class and, when the caller needs a view,
 * builds a card with title, description, call-to-action, icon and media view. load checks its
 * inputs and reads the layout, AdChoices placement and a video ban flag from the request extras.
 * It then starts the SDK load, whose onLoad either calls createAdView or reports success with no
 * view when the listener needs none. createAdView is public and takes its own layout id and
 * mediation flag. It and destroy are synchronized over the shared nativeAd field.
 */
package vk;

import com.seltavio.periodtracker.R;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my.target.common.models.IAdLoadingError;
import com.my.target.nativeads.NativeAd;
import com.my.target.nativeads.banners.NativePromoBanner;
import com.my.target.nativeads.factories.NativeViewsFactory;
import com.my.target.nativeads.views.IconAdView;
import com.my.target.nativeads.views.MediaAdView;

import java.util.ArrayList;
import java.util.List;

import model.AdConfig;
import model.AdError;
import model.AdInfo;
import model.AdRequest;
import logging.AdLogger;
import mediation.AdListener;
import mediation.NativeCardAdapter;
import util.AdFilter;

public class VkNativeCardAdapter extends NativeCardAdapter {


    NativeAd nativeAd;
    AdConfig adConfig;
    String slotId;

    int adChoicesPosition = 0;
    int layoutId = R.layout.cn_native_card_ad_layout;
    /**
     * Read from the extras using its current value as the default. A request whose extras lack
     * "ban_video" therefore inherits the flag from an earlier load on this instance.
     */
    boolean banVideo = false;


    /**
     * Synchronized with createAdView so the field is not cleared while a view is being built.
     * Removing the listener stops later callbacks.
     */
    @Override
    public synchronized void destroy(Activity activity) {
        try {
            if (nativeAd != null) {
                nativeAd.setListener(null);
                nativeAd = null;
            }
        } catch (Throwable throwable) {
            AdLogger.getInstance().logError(activity, throwable);
        }
    }

    @Override
    public void load(final Activity activity, final AdRequest adRequest, final AdListener.AdLoadListener listener) {
        AdLogger.getInstance().log(activity, "VKNativeCard:load");
        // A missing listener throws; any other missing input is reported through onAdFailedToLoad
        // and the method returns.
        if (activity == null || adRequest == null || adRequest.getConfig() == null || listener == null) {
            if (listener == null) {
                throw new IllegalArgumentException("VKNativeCard:Please check MediationListener is right.");
            } else {
                listener.onAdFailedToLoad(activity, new AdError("VKNativeCard:Please check params is right."));
            }
            return;
        }

        AdapterRegistry.initialize(activity);
        // The SDK, shown and click callbacks and logging use the application context. Load results
        // and no-ad reports use the activity.
        final Context applicationContext = activity.getApplicationContext();
        try {
            adConfig = adRequest.getConfig();

            if (adConfig.getExtras() != null) {
                layoutId = adConfig.getExtras().getInt("layout_id", R.layout.cn_native_card_ad_layout);
                adChoicesPosition = adConfig.getExtras().getInt("ad_choices_position", 0);
                banVideo = adConfig.getExtras().getBoolean("ban_video", banVideo);
            }

            slotId = adConfig.getId();
            // A non-numeric id makes parseInt throw, and the catch below reports that as a load
            // failure.
            nativeAd = new NativeAd(Integer.parseInt(adConfig.getId()), applicationContext);
            nativeAd.setCachePolicy(0);
            nativeAd.setAdChoicesPlacement(adChoicesPosition);
            nativeAd.setListener(new NativeAd.NativeAdListener() {
                @Override
                public void onLoad(final NativePromoBanner promoBanner, NativeAd ad) {
                    AdLogger.getInstance().log(applicationContext, "VKNativeCard:onLoad");
                    if (listener != null) {

                        // When the listener needs no view, success is reported with a null view
                        // and no view is built here; createAdView stays callable afterwards.
                        if (listener.needsAdView()) {
                            // Uses the adapter's configured layoutId and isMediation false, so the
                            // video filter and the media view both apply.
                            View adLayout = createAdView(activity, layoutId, false);
                            if (adLayout != null) {
                                listener.onAdLoaded(activity, adLayout, createAdInfo());
                            } else {
                                listener.onAdFailedToLoad(activity, new AdError("VKNativeCard:getAdView failed"));
                            }
                        } else {
                            listener.onAdLoaded(activity, null, createAdInfo());
                        }
                    }
                }

                @Override
                public void onShow(NativeAd ad) {
                    AdLogger.getInstance().log(applicationContext, "VKNativeCard:onShow");
                    if (listener != null) {
                        listener.onAdShown(applicationContext);
                    }
                }

                @Override
                public void onClick(NativeAd ad) {
                    AdLogger.getInstance().log(applicationContext, "VKNativeCard:onClick");
                    if (listener != null) {
                        listener.onAdClicked(applicationContext, createAdInfo());
                    }
                }

                @Override
                public void onNoAd(IAdLoadingError reason, NativeAd ad) {
                    if (listener != null) {
                        listener.onAdFailedToLoad(activity, new AdError("VKNativeCard:onNoAd errorCode:" + reason.getCode() + " " + reason.getMessage()));
                    }

                    AdLogger.getInstance().log(applicationContext, "VKNativeCard:onNoAd errorCode:" + reason.getCode() + " " + reason.getMessage());
                }

                @Override
                public void onVideoComplete(NativeAd ad) {
                    AdLogger.getInstance().log(applicationContext, "VKNativeCard:onVideoComplete");
                }

                @Override
                public void onVideoPause(NativeAd ad) {
                    AdLogger.getInstance().log(applicationContext, "VKNativeCard:onVideoPause");
                }

                @Override
                public void onVideoPlay(NativeAd ad) {
                    AdLogger.getInstance().log(applicationContext, "VKNativeCard:onVideoPlay");
                }
            });

            nativeAd.load();

        } catch (Throwable throwable) {
            // This failure is reported with the application context rather than the activity.
            listener.onAdFailedToLoad(applicationContext, new AdError("VKNativeCard:load exception, please check log"));
            AdLogger.getInstance().logError(activity, throwable);
        }
    }

    /**
     * Returns null when nativeAd has been cleared, the banner is missing, AdFilter blocks the
     * text, a video ad is not allowed, or any step throws. activity must not be null, because it
     * is dereferenced before the try.
     */
    public synchronized View createAdView(final Activity activity, int layoutId, boolean isMediation) {

        View adLayout = null;
        final Context applicationContext = activity.getApplicationContext();
        AdLogger.getInstance().log(applicationContext, "VKNativeCard:getAdView");
        if (nativeAd == null) {
            return null;
        }

        try {

            final NativePromoBanner banner = nativeAd.getBanner();
            if (banner == null) {
                return null;
            }

            if (AdFilter.isBlocked(applicationContext, banner.getTitle() + banner.getDescription())) {
                return null;
            }

            // The video check runs only outside mediation. For example, with isMediation false, a
            // video banner and banVideo true, no view is made; with isMediation true, the same
            // banner gets a view.
            if (!isMediation && banner.hasVideo() &&(banVideo || AdFilter.isVideoDisabled(applicationContext))) {
                return null;
            }

            // Inflated with the activity, while the SDK views below are created with the
            // application context.
            adLayout = LayoutInflater.from(activity).inflate(layoutId, null);

            TextView title = (TextView) adLayout.findViewById(R.id.cn_title);
            TextView description = (TextView) adLayout.findViewById(R.id.cn_description);
            TextView ctaBtn = (Button) adLayout.findViewById(R.id.cn_cta_button);
            ImageView imageView = adLayout.findViewById(R.id.cn_image);
            // The cn_image view stays hidden in both modes; the ad picture goes into the media
            // layout instead.
            imageView.setVisibility(View.GONE);

            LinearLayout iconLayout = adLayout.findViewById(R.id.cn_icon_layout);
            iconLayout.setVisibility(View.VISIBLE);
            IconAdView iconView = NativeViewsFactory.getIconAdView(applicationContext);
            int iconViewWidth = applicationContext.getResources().getDimensionPixelSize(R.dimen.cn_native_icon_size);
            iconLayout.addView(iconView, new LinearLayout.LayoutParams(iconViewWidth, iconViewWidth));

            final List<View> clickableViews = new ArrayList<>();
            clickableViews.add(title);
            clickableViews.add(description);
            clickableViews.add(ctaBtn);
            clickableViews.add(iconView);

            // Outside mediation, the cover image is hidden and an SDK media view is added to
            // cn_media_layout and made clickable. In mediation mode both are left as inflated.
            if (!isMediation) {
                ImageView imageView1 = adLayout.findViewById(R.id.cn_cover_image);
                imageView1.setVisibility(View.GONE);
                LinearLayout mediaLayout = (LinearLayout) adLayout.findViewById(R.id.cn_media_layout);
                mediaLayout.setVisibility(View.VISIBLE);
                MediaAdView mediaAdView = NativeViewsFactory.getMediaAdView(applicationContext);
                mediaLayout.addView(mediaAdView);
                clickableViews.add(mediaAdView);
            }

            title.setText(banner.getTitle());
            description.setText(banner.getDescription());
            ctaBtn.setText(banner.getCtaText());
            // Registered only after every clickable view, including any media view, has been
            // collected.
            nativeAd.registerView(adLayout, clickableViews);

        } catch (Throwable throwable) {
            AdLogger.getInstance().logError(applicationContext, throwable);
            return null;
        }

        return adLayout;
    }

    @Override
    public String getName() {
        return "VKNativeCard" + "@" + formatId(slotId);
    }

    public AdInfo createAdInfo() {
        return new AdInfo("VK", "NC", slotId, null);
    }
}
