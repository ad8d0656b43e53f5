/*
 * A FrameLayout that shows one native ad from an attached AdNative, moving between hidden, loading
 * and filled states as the ad's state changes. The XML constructor reads its attributes, inflates
 * the layout and binds the child views to a NativeAdView. It then posts the creation of an
 * AdNative, attaches to it, and loads unless loading is deferred. State changes reach adListener,
 * which posts updateView, and updateView fills the views through updateViewsDataFromAd once the ad
 * is ready. When the context is a LifecycleOwner, its onDestroy calls destroy, which tears the
 * view down and clears every reference.
 */
package shared.ads.admob.units

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.seldenex.shared.R

import shared.ads.Ads
import shared.ads.Ads.AdState
import shared.viewsUi.cut.LinearCutView

class AdNativeLayout : FrameLayout, DefaultLifecycleObserver {
    val TAG: String = "Ad.NativeLayout"

    var advert: TextView? = null
    private var attachedAdNative: AdNative? = null

    var body: TextView? = null
    var callToActionButton: View? = null
    var callToActionText: TextView? = null
    var headline: TextView? = null
    var icon: ImageView? = null
    var loadingView: View? = null
    var media: MediaView? = null
    var nativeAdView: NativeAdView? = null
    var ratingBar: View? = null
    var ratingBarCut: LinearCutView? = null

    /**
     * The same listener object is both added and removed, so detach can unregister exactly what
     * attachTo registered. onStateChanged posts its update to this view's message queue instead of
     * touching views inside the callback.
     */
    val adListener = object : AdListener {
        override fun onDestroyed() {
            super.onDestroyed()
        }

        override fun onStateChanged(state: AdState) {
            this@AdNativeLayout.post {
                updateView()
            }
        }
    }

    /**
     * Default layout, replaced by the layout attribute in the XML constructor.
     */
    private var layoutId = R.layout.native_ad_layout
    /**
     * When false, destroy only detaches and leaves the AdNative unreleased.
     */
    var destroyWithAttachedAd: Boolean = true
    var showLoading = false
    var onLog: ((tag: String, msg: String)->Unit)? = null

    /**
     * This constructor neither inflates nor creates an ad, so every view field stays null until
     * set from outside.
     */
    constructor(context: Context): super(context)

    constructor(context: Context, attributeSet: AttributeSet): super(context, attributeSet) {
        val a = context.obtainStyledAttributes(attributeSet, R.styleable.AdNativeLayout)
        layoutId = a.getResourceId(R.styleable.AdNativeLayout_layout, layoutId)
        // A missing adUnit attribute falls back to Ads.defaultNativeUnit.
        val adUnit = a.getString(R.styleable.AdNativeLayout_adUnit) ?: Ads.defaultNativeUnit
        val deferredLoad = a.getBoolean(R.styleable.AdNativeLayout_deferredLoad, false)
        showLoading = a.getBoolean(R.styleable.AdNativeLayout_showLoading, showLoading)
        a.recycle()

        // onLog is still null here, so the "inflate" log line from inflate is not emitted.
        inflate()

        val appContext = context.applicationContext
        onLog = { mTag, mMessage ->
            android.util.Log.e(
                mTag,
                mMessage
            )
        }

        // The AdNative is built with the application context, not the view's context.
        this@AdNativeLayout.post {
            val adNative = AdNative(appContext, adUnit)
            adNative.onLog = { mTag, mMessage ->
                android.util.Log.e(
                    mTag,
                    mMessage
                )
            }

            attachTo(adNative)
            // With deferredLoad set, nothing loads until tryLoad is called.
            if (!deferredLoad) adNative.tryLoad()
        }

        // Only a LifecycleOwner context triggers destroy automatically. Otherwise the caller must
        // call destroy.
        if (context is LifecycleOwner) context.lifecycle?.addObserver(this)
    }

    private fun inflate() {
        onLog?.invoke(TAG, "inflate")

        inflate(context, layoutId, this)
        nativeAdView = findViewById(R.id.nativeAdView)
        loadingView = findViewById(R.id.loadingView)
        advert = findViewById(R.id.advertText)
        icon = findViewById(R.id.icon)
        headline = findViewById(R.id.headline)
        ratingBar = findViewById(R.id.ratingBar)
        ratingBarCut = findViewById(R.id.ratingBarCut)
        ratingBar?.isEnabled = false
        body = findViewById(R.id.body)
        callToActionButton = findViewById(R.id.callToActionButton)
        callToActionText = findViewById(R.id.callToActionText)

        nativeAdView?.mediaView = media
        nativeAdView?.headlineView = headline
        nativeAdView?.starRatingView = ratingBar
        nativeAdView?.bodyView = body
        nativeAdView?.iconView = icon
        nativeAdView?.callToActionView = callToActionButton

        // These are starting values. The posted updateView resets them from the ad's actual state.
        nativeAdView?.visibility = VISIBLE
        loadingView?.visibility = GONE

        post { updateView() }
    }

    fun attachTo(adNative: AdNative) {
        onLog?.invoke(TAG, "attachTo")

        // Only the first attach takes effect. Later calls are ignored until detach clears
        // attachedAdNative.
        if (attachedAdNative == null) {
            attachedAdNative = adNative.also {
                it.addListener(adListener)
            }
            post { updateView() }
        }
    }

    /**
     * The NativeAdView is destroyed before the ad is released. When destroyWithAttachedAd is true,
     * attachedAdNative is already null by the time detach runs, so detach only logs.
     */
    fun destroy() {
        nativeAdView?.destroy()
        nativeAdView = null

        if (destroyWithAttachedAd) {
            attachedAdNative?.release()
            attachedAdNative = null
        }
        detach()

        removeAllViews()

        loadingView = null
        media = null
        icon = null
        headline = null
        ratingBar = null
        body = null
        callToActionButton = null
        callToActionText = null
        advert = null

        onLog = null
    }

    fun detach() {
        onLog?.invoke(TAG, "detach")

        // Once removed, later state changes no longer post updates to this view.
        attachedAdNative?.removeListener(adListener)
        attachedAdNative = null
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)

        destroy()
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    fun tryLoad() {
        attachedAdNative?.tryLoad()
    }

    /**
     * If the ad is null or in state none, the whole layout is GONE. In state ready, the ad view
     * shows, the loading view hides and the data is bound. In state preparing, the loading view
     * shows when showLoading is set, and otherwise the whole layout is GONE. Any other state makes
     * the layout VISIBLE and leaves the child visibilities unchanged.
     */
    fun updateView() {
        attachedAdNative.let {
            if (it == null || it.state() == AdState.none) { visibility = GONE } else {
                visibility = VISIBLE

                if (it.state() == AdState.ready) {
                    nativeAdView?.visibility = VISIBLE
                    loadingView?.visibility = GONE

                    updateViewsDataFromAd()
                }
                else if (it.state() == AdState.preparing) {
                    if (showLoading) {
                        nativeAdView?.visibility = INVISIBLE
                        loadingView?.visibility = VISIBLE
                    } else {
                        visibility = GONE

                        nativeAdView?.visibility = GONE
                        loadingView?.visibility = GONE
                    }
                }
            }
        }
    }

    fun updateViewsDataFromAd() {
        attachedAdNative?.let {
            // The method is public, so it repeats the readiness check before reading admobAd.
            if (it.state() != AdState.ready) return

            try {
                // If admobAd is null, this throws, and the catch below leaves the views as they
                // were.
                val admobAd = it.admobAd!!

                val headlineC = admobAd.headline
                if (headlineC == null) headline?.visibility = GONE else {
                    headline?.visibility = VISIBLE
                    headline?.text = headlineC
                }

                val bodyC = admobAd.body
                if (bodyC == null) body?.visibility = GONE else {
                    body?.visibility = VISIBLE
                    body?.text = bodyC
                }

                val iconC = admobAd.icon
                if (iconC == null) icon?.visibility = GONE else {
                    icon?.visibility = VISIBLE
                    icon?.setImageDrawable(iconC.drawable)
                }

                val starRatingC = admobAd.starRating
                // The rating is drawn as a fraction of five stars. For example, 4.0 gives a
                // cutEndPoint of 0.8. A null or non-positive rating hides the bar.
                if (starRatingC == null || starRatingC <= 0.0) ratingBar?.visibility = GONE else {
                    ratingBar?.visibility = VISIBLE
                    ratingBarCut?.cutEndPoint = starRatingC.toFloat() / 5.0f
                }

                val callToActionC = admobAd.callToAction
                if (callToActionC == null) { callToActionButton?.visibility = GONE } else {
                    callToActionButton?.visibility = VISIBLE
                    callToActionText?.text = callToActionC
                }
                // The call-to-action view is reassigned after its visibility is set, so the
                // NativeAdView keeps this view registered.
                nativeAdView?.callToActionView = callToActionButton

                // This comes after every asset view is filled, so the ad is registered with views
                // that already show its content.
                nativeAdView?.setNativeAd(admobAd)
            }
            catch (_: Exception) { }
        }
    }
}
