/*
 * Loads one AdMob native ad per request and turns it into a card view for a mediation listener.
 * load() reads the request's params into fields, then starts ad SDK initialization and calls
 * loadAd() on the UI thread once it succeeds. loadAd() builds an AdLoader whose native-ad callback
 * stores the ad in nativeAd and, if the listener wants a view, asks getAdView() to inflate and
 * fill a NativeAdView. Listener, config, ad unit id and layout settings live in fields shared by
 * these steps, so load() must run before any other callback can work. destroy() and getAdView()
 * are both synchronized on this instance, so the ad cannot be destroyed while a view is being
 * built from it.
 */
package app.ads

import com.seltavio.periodtracker.R

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.ResponseInfo
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import ads.admob.AdUtils
import app.util2.AppConfig
import util.AdFilter
import logging.AdLogger
import mediation.AdListener
import mediation.NativeCardAdapter
import model.AdConfig
import model.AdError
import model.AdInfo
import model.AdRequest
import app.util2.ContentLoader

class AdManagerNativeCard : NativeCardAdapter() {
    /**
     * Holds the most recently delivered ad. It is replaced on each load and cleared by destroy().
     */
    private var nativeAd: NativeAd? = null

    private var skipInit = false
    private var adForChild = false
    private var commonConfig: String? = null
    private var banVideo = false
    private var coverWidth = 0f

    private val tag = "AdManagerNativeCard"

    private lateinit var listener: AdListener.AdLoadListener
    private lateinit var adConfig: AdConfig

    /**
     * These defaults apply only until params override them. Fields are never reset, so a later
     * load whose config has no params keeps the previous load's values.
     */
    private var adChoicesPosition = NativeAdOptions.ADCHOICES_TOP_RIGHT
    private var layoutId = AdLayoutIds.adViewCompactLayout

    private var adUnitId: String = ""
    /**
     * Media height is coverWidth divided by this ratio. getAdView() may overwrite it with a cover
     * image's ratio, and that value carries over to later ads.
     */
    private var aspectRatio = 1.7758986f

    @Synchronized
    override fun destroy(activity: Activity?) {
        try {
            nativeAd?.destroy()
            nativeAd = null
        } catch (t: Throwable) {
            AdLogger.get().logError(activity, t)
        }
    }

    override fun load(activity: Activity?, adRequest: AdRequest?, loadListener: AdListener.AdLoadListener?) {
        AdLogger.get().log(activity, "$tag:load")
        // A missing listener cannot be told about the failure, so it throws instead. Any other
        // missing argument is reported through onAdLoadFailed and stops the load.
        if (activity == null || adRequest == null || adRequest.adConfig == null || loadListener == null) {
            if (loadListener == null) {
                throw IllegalArgumentException("$tag:Please check MediationListener is right.")
            }
            loadListener.onAdLoadFailed(activity, AdError("$tag:Please check params is right."))
            return
        }

        listener = loadListener
        adConfig = adRequest.adConfig
        // If no width is given, it defaults to 90% of the screen width. For example, 1080 px
        // gives 972 px.
        coverWidth = activity.resources.displayMetrics.widthPixels * 0.9f
        adConfig.params?.let {
            adForChild = it.getBoolean("ad_for_child")
            adChoicesPosition = it.getInt("ad_choices_position", NativeAdOptions.ADCHOICES_TOP_RIGHT)
            layoutId = it.getInt("layout_id", AdLayoutIds.adViewCompactLayout)
            commonConfig = it.getString("common_config", "")
            banVideo = it.getBoolean("ban_video", banVideo)
            coverWidth = it.getFloat("cover_width", coverWidth)
            skipInit = it.getBoolean("skip_init")
        }

        if (adForChild) {
            AdManagerSetup.setRequestConfiguration()
        }
        // The init callback hops to the UI thread, so loadAd() and every listener call it makes
        // start on the main thread. If init fails, the load is reported as failed and no request
        // is sent.
        AdUtils.init(activity, skipInit) { success ->
            activity.runOnUiThread {
                if (success) {
                    loadAd(activity, conf = adConfig)
                } else {
                    loadListener.onAdLoadFailed(activity, AdError("$tag:Admob has not been inited or is initing"))
                }
            }
        }
    }

    private fun loadAd(activity: Activity, conf: AdConfig) {
        val app: Context = activity.applicationContext

        try {
            val id = conf.id
            if (AppConfig.DEBUG) Log.e("ad_log", "$tag:id $id")
            if (AppConfig.isTestMode(app) || ContentLoader.isNetworkAvailable(app)) {
            } else {
                AdUtils.setTestMode(app, false)
            }
            // Stored before the request so getAdInfo(), describe() and the paid-event logger all
            // report this unit id.
            adUnitId = id
            val builder = AdLoader.Builder(app.applicationContext, id)
            setNativeAdCallback(activity, builder = builder)
            // onAdLoaded here only logs, because the ad reaches the listener through the
            // forNativeAd callback. Load failures are forwarded to the listener with the SDK's
            // error details.
            builder.withAdListener(object : com.google.android.gms.ads.AdListener() {
                override fun onAdClicked() {
                    super.onAdClicked()
                    AdLogger.get().log(app, "$tag:onAdClicked")
                    listener.onAdClicked(app, getAdInfo())
                }

                override fun onAdClosed() {
                    super.onAdClosed()
                    AdLogger.get().log(app, "$tag:onAdClosed")
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    super.onAdFailedToLoad(error)
                    AdLogger.get().log(app, "$tag:onAdFailedToLoad errorCode:${error.a()} -> ${error.c()}")
                    listener.onAdLoadFailed(app, AdError("$tag:onAdFailedToLoad errorCode:${error.a()} -> ${error.c()}"))
                }

                override fun onAdImpression() {
                    super.onAdImpression()
                    AdLogger.get().log(app, "$tag:onAdImpression")
                    listener.onAdImpression(app)
                }

                override fun onAdLoaded() {
                    super.onAdLoaded()
                    AdLogger.get().log(app, "$tag:onAdLoaded")
                }

                override fun onAdOpened() {
                    super.onAdOpened()
                    AdLogger.get().log(app, "$tag:onAdOpened")
                }
            })

            // Requests a single image, as a loaded asset rather than only a URL. The media is
            // landscape, and the AdChoices placement comes from params.
            val options = NativeAdOptions.Builder()
                .setRequestMultipleImages(false)
                .setReturnUrlsForImageAssets(false)
                .setAdChoicesPlacement(adChoicesPosition)
                .setMediaAspectRatio(NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_LANDSCAPE)
                .setVideoOptions(VideoOptions.Builder().b(true).build())
                .build()

            builder.withNativeAdOptions(options)
            val request = com.google.android.gms.ads.AdRequest.Builder().build()

            builder.build().loadAd(request)
        } catch (t: Throwable) {
            listener.onAdLoadFailed(app, AdError("$tag:load exception, please check log"))
            AdLogger.get().logError(app, t)
        }
    }

    private fun setNativeAdCallback(activity: Activity, builder: AdLoader.Builder) {
        val app: Context = activity.applicationContext
        // Runs once per delivered ad. The listener receives exactly one result: a built view, a
        // failure when getAdView() gives null, or a null view when it needs none.
        builder.forNativeAd { ad: NativeAd ->
            nativeAd = ad
            AdLogger.get().log(app, "$tag:onNativeAdLoaded")

            if (listener.needsAdView()) {
                val adView = getAdView(activity, layoutId, false)
                if (adView!=null) {
                    listener.onAdLoaded(app, adView, getAdInfo())
                } else listener.onAdLoadFailed(app, AdError("$tag:getAdView return null"))
            } else {
                listener.onAdLoaded(app, null, getAdInfo())
            }
            // The paid-event handler reads responseInfo from the nativeAd field at the time the
            // event fires, not from the captured ad.
            nativeAd?.setOnPaidEventListener { adValue: AdValue ->
                var mAdapterName: String? = null
                val id = adUnitId
                val responseInfo: ResponseInfo? = nativeAd?.getResponseInfo()
                if (responseInfo != null) {
                    mAdapterName = responseInfo.a()
                }

                AdUtils.reportPaidEvent(app, adValue, id, mAdapterName, tag, commonConfig)
            }
        }
    }

    @Synchronized
    fun getAdView(activity: Activity, layoutId: Int, isCompactLayout: Boolean): View? {
        val app: Context = activity.applicationContext
        AdLogger.get().log(app, "$tag:getAdView")
        try {
            var adView: NativeAdView? = null
            nativeAd?.let { ad ->
                if (!AdFilter.isBlocked(app, "${ad.headline} ${ad.body}")) {
                    var cover: NativeAd.Image? = null
                    var coverDrawable: Drawable? = null

                    // Compact layouts skip the cover, video and media handling and show only the
                    // text and icon assets.
                    if (!isCompactLayout) {
                        val imageList: List<NativeAd.Image>? = ad.images

                        if (imageList != null && imageList.isNotEmpty()) {
                            cover = imageList[0]
                        }

                        if (cover != null) {
                            try {
                                coverDrawable = cover.drawable

                                if (coverDrawable != null) {
                                    // A cover of 1200x628 gives about 1.91, which is in range and
                                    // adopted. A square 1000x1000 gives 1.0, so the previous
                                    // aspectRatio is kept.
                                    val ratio = coverDrawable.intrinsicWidth.toFloat() / coverDrawable.intrinsicHeight
                                    // Only adopt the cover's ratio when it is a moderate landscape shape
                                    if (ratio in 1.25f..2.0f) {
                                        aspectRatio = ratio
                                    }
                                    AdLogger.get().log(app, "$tag cover ${coverDrawable.intrinsicWidth}/${coverDrawable.intrinsicHeight} # ${coverDrawable.intrinsicWidth.toFloat() / coverDrawable.intrinsicHeight}")
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }

                        try {
                            if (ad.mediaContent?.a() == true) {
                                if (banVideo) {
                                    // adView is still null here, so this returns null and the ad
                                    // is reported as failed.
                                    return adView
                                }
                                if (AdFilter.isVideoDisabled(app)) {
                                    return adView
                                }
                            }
                        } catch (e: Throwable) {
                            e.printStackTrace()
                        }
                    }

                    // Inflated with the Activity so the layout gets its theme. The NativeAdView
                    // wrapper is created from the application context.
                    val contentView = LayoutInflater.from(activity).inflate(layoutId, null)

                    val nav = NativeAdView(app.applicationContext)
                    nav.addView(contentView)

                    // The layout must contain headline, body and cta TextViews and an icon
                    // ImageView. A missing id or wrong type throws in the casts below, and the
                    // catch turns that into a null result.
                    nav.headlineView = contentView.findViewById(R.id.headline)
                    nav.bodyView = contentView.findViewById(R.id.body)
                    nav.callToActionView = contentView.findViewById(R.id.cta)
                    nav.iconView = contentView.findViewById(R.id.icon)

                    if (!isCompactLayout) {
                        // Full layouts must also contain R.id.image and R.id.media. The static
                        // image is hidden and the MediaView is placed inside the media container.
                        contentView.findViewById<ImageView>(R.id.image).visibility = View.GONE

                        val mediaView1 = contentView.findViewById<LinearLayout>(R.id.media)
                        mediaView1.visibility = View.VISIBLE

                        val mediaView = MediaView(app)

                        mediaView.setImageScaleType(ImageView.ScaleType.FIT_CENTER)
                        // The height comes from coverWidth and aspectRatio. For example, 972 px at
                        // a ratio of 1.5 gives 648 px.
                        mediaView.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (coverWidth / aspectRatio).toInt())
                        mediaView1.addView(mediaView)
                        // When the MediaView adds an ImageView child, adjustViewBounds is set so
                        // the image keeps its proportions within the fixed height.
                        mediaView.setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
                            override fun onChildViewAdded(parent: View, child: View) {
                                if (child is ImageView) {
                                    child.adjustViewBounds = true
                                }
                            }

                            override fun onChildViewRemoved(parent: View, child: View) {
                            }
                        })
                        nav.setMediaView(mediaView)
                        if (ad.mediaContent != null) {
                            mediaView.setMediaContent(ad.mediaContent!!)
                        }
                    }

                    (nav.headlineView as TextView).text = ad.headline
                    (nav.bodyView as TextView).text = ad.body
                    (nav.callToActionView as TextView).text = ad.callToAction
                    val iconView = nav.iconView as ImageView

                    val icon = ad.icon
                    // Ads without an icon hide the icon view instead of leaving an empty slot.
                    if (icon == null) {
                        iconView.visibility = View.GONE
                    } else {
                        iconView.setImageDrawable(icon.drawable)
                    }

                    // The ad is attached only after every asset view is set and filled, so the
                    // registered views match the shown content.
                    nav.nativeAd = ad
                    adView = nav
                }
            }
            return adView
        } catch (t: Throwable) {
            AdLogger.get().logError(app, t)
        }
        return null
    }

    override fun describe(): String {
        // Combines the tag with the formatted unit id. The unit id is empty until loadAd() has
        // run.
        return tag + "@" + formatId(adUnitId)
    }

    fun getAdInfo(): AdInfo {
        // Built fresh from the current adUnitId on every call, so it reflects the last loadAd().
        return AdInfo("AM", "NC", adUnitId, null)
    }

    companion object
}
