/*
 * Contract between Ads and an ad-network implementation. Results come back through Boolean
 * callbacks or return values. Since every member has a default, an implementation overrides only
 * the formats it supports.
 */
package shared.ads

import android.app.Activity
import android.app.Application
import android.content.Context
import android.view.View

/**
 * Every member has a body that shows nothing and reports false, which makes an adapter with no
 * overrides the no-op one.
 */
interface AdsAdapter {
    fun beginAdapter(context: Context, onComplete: ((Boolean) -> Unit)?) { onComplete?.invoke(false) }
    fun onAttached() {}
    fun tryBeginSplash(context: Context, onComplete: ((Boolean) -> Unit)?) { onComplete?.invoke(false) }
    fun tryShowSplash(activity: Activity, onComplete: ((Boolean) -> Unit)?) { onComplete?.invoke(false) }
    fun releaseSplash() {}
    /**
     * Returns a callback for the caller to run; by default it is empty.
     */
    fun resetAdShowInterval(): () -> Unit = {}
    fun tryBeginRepeatable(context: Context) {}
    fun tryBeginAppReturn(app: Application, expireTimeMinutes: Int, onComplete: ((Boolean) -> Unit)?) { onComplete?.invoke(false) }
    fun updateAppReturnAds() {}
    fun setRepeatableInterval(sec: Int) {}
    /**
     * By default nothing is ever ready.
     */
    fun isRepeatableReady(ignoreTimer: Boolean): Boolean = false
    /**
     * By default onReady is never called, so a caller that waits on it never proceeds.
     */
    fun withRepeatableReady(ignoreTimer: Boolean, onReady: (() -> Unit)?) {}
    fun tryShowRepeatable(activity: Activity, ignoreTimer: Boolean, onShowed: (() -> Unit)?, onComplete: ((Boolean) -> Unit)?): Boolean {
        onComplete?.invoke(false)
        return false
    }
    fun tryShowAppReturn(activity: Activity, onComplete: ((Boolean) -> Unit)?, forceShow: Boolean) { onComplete?.invoke(false) }
    fun tryBeginRewarded(context: Context) {}
    /**
     * Two flags come back here; the default reports neither rewarded nor closed.
     */
    fun tryShowRewarded(activity: Activity, onComplete: ((isRewarded: Boolean, isClosed: Boolean) -> Unit)?): Boolean {
        onComplete?.invoke(false, false)
        return false
    }
    /**
     * No banner view by default.
     */
    fun getBannerView(context: Context): View? = null
    fun onAdsAllowed() {}
    fun release() {}
    fun releaseRepeatable() {}
}
