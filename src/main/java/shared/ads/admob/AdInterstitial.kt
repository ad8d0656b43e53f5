/*
 * Manages one interstitial ad from the Google Mobile Ads SDK: loadNew requests it, tryShow
 * displays it, and show events are reported to the shared Ads object. The SDK callbacks are
 * re-posted to the main looper before they touch admobAd, loading or the listeners. state()
 * derives ready, preparing or none from Ads flags, the loaded ad and the loading flag. updateState
 * caches that result and tells listeners only when it changes. Construction registers this object
 * with Ads so enable changes refresh the state, and release undoes that.
 */
package shared.ads.admob

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

import shared.ads.Ads
import shared.ads.Ads.AdState
import shared.ads.AdsListener

@Suppress("SpellCheckingInspection")
class AdInterstitial(val adUnit: String): AdsListener{
	private val logTag get() = "Ad.AdInterstitial"
	var admobAd: InterstitialAd? = null
	var loading = false
	/**
	 * Last published state; updateState compares against it so listeners hear only real changes.
	 */
	private var state: AdState
	private val listeners: MutableList<AdListener>
	var canLoadIfNotAllowed = false
	var onLog: ((String, String) -> Unit)? = null

	init {
		Ads.addListener(this)
		state = AdState.none
		listeners = mutableListOf()
	}

	override fun onAdsStateChanged(isEnabled: Boolean) {
		super.onAdsStateChanged(isEnabled)
		updateState()
	}

	/**
	 * Iterates a copy, so a listener may add or remove listeners from inside its callback.
	 */
	fun updateState() {
		val state = state()
		if(this.state != state){
			this.state = state
			listeners.toList().forEach {
				it.onStateChanged(this.state)
			}
		}
	}

	/**
	 * The else branch also clears loading: with loading true but Ads.isCanShow false, the result
	 * is none and loading becomes false.
	 */
	fun state(): AdState {
		return  when{
			Ads.isCanShow && isLoaded() && Ads.isInterCanShowInDay ->	AdState.ready
			Ads.isCanShow && loading ->									AdState.preparing
			else -> {
				loading = false
				AdState.none
			}
		}
	}

	/**
	 * An already loaded ad completes with true at once, without a new request.
	 */
	fun tryLoad(context: Context, onComplete: ((Boolean) -> Unit)? = null): Boolean {
		if(isLoaded()) {
			onComplete?.invoke(true)
			return true
		} else return loadNew(context, onComplete)
	}

	fun isLoaded(): Boolean = admobAd != null

	/**
	 * Returning true means only that a request was sent; the load result arrives through
	 * onComplete.
	 */
	fun loadNew(context: Context, onComplete: ((Boolean) -> Unit)? = null): Boolean {
		if(loading) {
			onLog?.invoke(logTag, "loadNew() failed: already loading")
			onComplete?.invoke(false)
			return false
		}

		// Drops any held ad before the permission check, so a refused load still leaves none.
		admobAd = null
		updateState()

		if(!Ads.isCanLoad(canLoadIfNotAllowed)) {
			onLog?.invoke(logTag, "loadNew() failed: cant load")
			onComplete?.invoke(false)
			return false
		}

		// Set before the request so that a second call is rejected until a callback clears it.
		loading = true
		val adRequest = AdRequest.Builder().build()
		InterstitialAd.load(context, adUnit, adRequest, object : InterstitialAdLoadCallback() {
			override fun onAdLoaded(loadedAd: InterstitialAd) {
				Handler(Looper.getMainLooper()).post{
					loading = false
					admobAd = loadedAd
					updateState()
					onLog?.invoke(logTag, "loadNew() success")
					onComplete?.invoke(true)
				}
			}

			override fun onAdFailedToLoad(loadAdError: LoadAdError) {
				Handler(Looper.getMainLooper()).post{
					loading = false
					updateState()
					onLog?.invoke(logTag, "loadNew() failed: ${loadAdError.getMessage()}")
					onComplete?.invoke(false)
				}
			}
		})
		// Publishes preparing while the request is in flight.
		updateState()
		return true
	}

	/**
	 * Returning true means show was requested; whether the ad was seen is passed to onComplete.
	 */
	fun tryShow(activity: Activity, onShowed: (() -> Unit)? = null, onComplete: ((Boolean) -> Unit)? = null): Boolean {
		if(!Ads.isCanShow || !isLoaded() || activity.isDestroyed || activity.isFinishing()){
			onComplete?.invoke(false)
			return false
		}

		// With a limit of 3 and a count of 3, no ad is shown.
		if(Ads.interAdsShowsInDayCount >= Ads.interstitialShowsInDayLimit) {
			onComplete?.invoke(false)
			return false
		}

		// callbacks only react while this ad is still the current one
		val currentAd = admobAd
		// Each of onShowed and onComplete runs at most once per tryShow call.
		var isShowedCalled = false
		var isCompleteCalled = false

		// Stays false unless the showed callback ran, so a failure reports false.
		var showed = false

		admobAd?.fullScreenContentCallback = object: FullScreenContentCallback() {
			override fun onAdShowedFullScreenContent() {
				Handler(Looper.getMainLooper()).post {
					if(admobAd == currentAd) {
						onLog?.invoke(logTag, "showed")
						showed = true

						Ads.onFullscreenShowed()
						Ads.onInterstitialShowed()

						if(!isShowedCalled) {
							isShowedCalled = true
							onShowed?.invoke()
						}
					}
				}
			}

			override fun onAdFailedToShowFullScreenContent(adError: AdError) {
				Handler(Looper.getMainLooper()).post{
					if(admobAd == currentAd) {
						onLog?.invoke(logTag, "failedToShow ${adError.getMessage()}")
						showed = false
						// Clears the ad, so a later tryShow fails until a new load.
						admobAd = null
						updateState()

						if(!isCompleteCalled) {
							isCompleteCalled = true
							onComplete?.invoke(showed)
						}
					}
				}
			}

			override fun onAdDismissedFullScreenContent() {
				Handler(Looper.getMainLooper()).post{
					if(admobAd == currentAd) {
						onLog?.invoke(logTag, "closed")

						admobAd = null
						updateState()

						if(!isCompleteCalled) {
							isCompleteCalled = true
							onComplete?.invoke(showed)
							// Only the dismissal path calls this; the failure path does not.
							Ads.onFullscreenClosed()
						}
					}
				}
			}
		}

		// These run before show(), ahead of any SDK callback.
		Ads.onFullscreenBeginShow()
		Ads.onInterstitialBeginShow()
		admobAd?.show(activity)
		return true//showing
	}

	/**
	 * A listener that is already registered is not added again.
	 */
	fun addListener(listener: AdListener){
		if(!listeners.contains(listener)) {
			listeners.add(listener)
		}
	}

	fun removeListener(listener: AdListener){
		listeners.remove(listener)
	}

	/**
	 * Listeners get onDestroyed from a copy, then the list is emptied.
	 */
	fun release(){
			Ads.removeListener(this)
			admobAd = null
			onLog = null
			listeners.toList().forEach { it.onDestroyed() }
			listeners.clear()
	}
}
