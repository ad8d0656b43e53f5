/*
 * Shows an AdMob native ad inside a frame by inflating a layout, wiring its child views into a
 * NativeAdView, and mirroring the state of one attached AdNative. When inflated from XML with an
 * ad id, it builds its own AdNative after construction and attaches to it; otherwise a caller must
 * call attachTo. Each state change reported to adListener posts updateView, which chooses which
 * views show and, once the ad is ready, copies headline, body, icon, rating and call to action
 * into them. destroy, called directly or from the owning lifecycle's onDestroy, tears down the ad
 * view and drops the listener and view references.
 */
package shared.ads.admob

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.R
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAdView
import shared.ads.Ads

class AdNativeLayout : FrameLayout, DefaultLifecycleObserver {

    private var layout: Int = R.layout.native_ad_layout
    private var layoutExt: Int = R.layout.native_ad_layout_ext
    /**
     * When true, destroy also releases the attached AdNative; set it false to keep that ad alive
     * after this view is torn down.
     */
    var destroyWithAttachedAd = true
    var nativeAdView: NativeAdView? = null
    var loadingView: View? = null
    /**
     * While the ad is preparing, true shows loadingView over an invisible ad view, and false
     * collapses the whole layout.
     */
    var showLoading: Boolean = false
    var media: MediaView? = null
    var advert: TextView? = null
    var icon: ImageView? = null
    var headline: TextView? = null
    var ratingBar: View? = null
    var ratingBarCut: LinearCutView? = null
    var body: TextView? = null
    var callToActionButton: View? = null
    var callToActionText: TextView? = null

    var onLog: ((tag: String, message: String) -> Unit)? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        // Reads styleable indexes 0 to 3 as ad id, keep-first-launch flag, layout resource and
        // showLoading; the typed array is recycled before inflating.
        val attributeValues = context.obtainStyledAttributes(attributeSet, R.styleable.AdNativeLayout)
        layout = attributeValues.getResourceId(2, layout)
        val adId = attributeValues.getString(0)
        val keepFirstLaunch = attributeValues.getBoolean(1, false)
        showLoading = attributeValues.getBoolean(3, showLoading)
        attributeValues.recycle()
        inflate()

        val appContext = context.applicationContext
        // Without an ad id nothing is loaded here, and the view stays gone until attachTo is
        // called.
        if (adId != null) {
            onLog = { tag: String, message ->
                Log.e(tag, message)
            }
            // Deferred with post so the AdNative is built and attached after construction, on the
            // UI thread.
            post {
                initAd(appContext, adId, this@AdNativeLayout, keepFirstLaunch)
            }
        }
        // Registering as an observer lets onDestroy call destroy when the lifecycle owner is
        // destroyed.
        if (context is LifecycleOwner) (context as LifecycleOwner).lifecycle?.addObserver(this)
    }

    private fun initAd(context: Context, adId: String, adView: AdNativeLayout, keepFirstLaunch: Boolean) {
        val an = AdNative(context, adId)
        an.onLog = { tag, message -> Log.e(tag, message) }
        adView.attachTo(an)
        // With keepFirstLaunch the ad is attached but not loaded, and a later tryLoad starts it.
        if (!keepFirstLaunch) an.tryLoad()
    }

    fun tryLoad() {
        attachedAdNative?.tryLoad()
    }

    private fun inflate() {
        onLog?.invoke(TAG, "inflate")
        // Inflates the chosen layout into this frame; any id absent from it leaves its field null,
        // and every later use of these fields is null-safe.
        inflate(context, layout, this)
        nativeAdView = findViewById(R.id.nativeAdView)
        loadingView = findViewById(R.id.loadingView)
        media = findViewById(R.id.media)
        advert = findViewById(R.id.advertText)
        icon = findViewById(R.id.icon)
        headline = findViewById(R.id.headline)
        ratingBar = findViewById(R.id.ratingBar)
        ratingBarCut = findViewById(R.id.ratingBarCut)
        ratingBar?.isEnabled = false
        body = findViewById(R.id.body)
        callToActionButton = findViewById(R.id.callToActionButton)
        callToActionText = findViewById(R.id.callToActionText)

        // Registering the asset views with NativeAdView lets the SDK track clicks and impressions
        // on them.
        nativeAdView?.mediaView = media
        nativeAdView?.headlineView = headline
        nativeAdView?.starRatingView = ratingBar
        nativeAdView?.bodyView = body
        nativeAdView?.iconView = icon
        nativeAdView?.callToActionView = callToActionButton

        nativeAdView?.visibility = View.VISIBLE
        loadingView?.visibility = View.GONE
        post {
            updateView()
        }
    }

    private var attachedAdNative: AdNative? = null


    fun attachTo(adNative: AdNative) {
        onLog?.invoke(TAG, "attachTo")
        // Only the first AdNative is kept; later calls do nothing until detach clears it.
        if (attachedAdNative == null) {
            attachedAdNative = adNative
            adNative.addListener(adListener)
            post {
                updateView()
            }
        }
    }

    val TAG = "Ad.NativeLayout"
    val adListener = object : AdListener {
        override fun onStateChanged(state: Ads.AdState) {
            // post queues the refresh on the UI thread, whatever thread reports the state change.
            post {
                updateView()
            }
        }
    }

    fun updateView() {
        val adNative = attachedAdNative
        // With no ad, or with state none, the whole layout collapses.
        if (adNative == null || adNative.state() == Ads.AdState.none) {
            visibility = GONE
            return
        }
        visibility = VISIBLE
        // Ready shows the ad and binds its assets, preparing shows the loader or hides everything
        // according to showLoading, and any other state keeps the layout visible with child
        // visibility unchanged.
        if (adNative.state() == Ads.AdState.ready) {
            nativeAdView?.visibility = View.VISIBLE
            loadingView?.visibility = View.GONE
            updateViewsDataFromAd()
        } else if (adNative.state() == Ads.AdState.preparing) {
            if (showLoading) {
                nativeAdView?.visibility = View.INVISIBLE
                loadingView?.visibility = View.VISIBLE
            } else {
                visibility = View.GONE
                nativeAdView?.visibility = View.GONE
                loadingView?.visibility = View.GONE
            }
        }
    }

    fun updateViewsDataFromAd() {
        val adNative = attachedAdNative ?: return
        if (adNative.state() != Ads.AdState.ready) return

        // Each null asset hides its view rather than leaving content from a previous ad.
        try {
            val admobAd = adNative.admobAd ?: return

            val headlineString = admobAd.headline
            if (headlineString == null) {
                headline?.visibility = View.GONE
            } else {
                headline?.visibility = View.VISIBLE
                headline?.text = headlineString
            }

            val bodyString = admobAd.body
            if (bodyString == null) {
                body?.visibility = View.GONE
            } else {
                body?.visibility = View.VISIBLE
                body?.text = bodyString
            }

            val drawable = admobAd.icon
            if (drawable == null) {
                icon?.visibility = View.GONE
            } else {
                icon?.visibility = View.VISIBLE
                icon?.setImageDrawable(drawable.drawable)
            }


            val starStr = admobAd.starRating
            // Scales a rating out of five to a fraction, so 4.5 gives a cutEndPoint of 0.9; a
            // missing or non-positive rating hides the bar.
            if (starStr == null || starStr <= 0.0)  {
                ratingBar?.visibility = View.GONE
            } else {
                ratingBar?.visibility = View.VISIBLE
                ratingBarCut?.cutEndPoint = starStr.toFloat() / 5.0f
            }

            val callToActionString = admobAd.callToAction
            if (callToActionString == null) {
                callToActionButton?.visibility = View.GONE
            } else {
                callToActionButton?.visibility = View.VISIBLE
                callToActionText?.text = callToActionString
            }
            nativeAdView?.callToActionView = callToActionButton
            // setNativeAd comes last, after every asset view is filled and registered.
            nativeAdView?.setNativeAd(admobAd)
        } catch (e: Exception) {
            // Binding failures are ignored
        }
    }

    fun detach() {
        onLog?.invoke(TAG, "detach")
        // Removing the listener stops further updateView posts from this ad.
        attachedAdNative?.removeListener(adListener)
        attachedAdNative = null
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        destroy()
    }

    fun destroy() {
        // Clears the view references so this layout holds nothing after teardown; the AdNative is
        // released only when destroyWithAttachedAd is set.
        nativeAdView?.destroy()
        nativeAdView = null
        if (destroyWithAttachedAd) {
            attachedAdNative?.release()
            attachedAdNative = null
        }
        detach()
        removeAllViews()
        media = null
        icon = null
        headline = null
        ratingBar = null
        body = null
        callToActionButton = null
        callToActionText = null
        loadingView = null
        advert = null
        onLog = null
    }
}
