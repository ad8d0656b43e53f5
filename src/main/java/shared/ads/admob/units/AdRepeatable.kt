/*
 * Shows one interstitial ad unit repeatedly, no more often than once per interval of seconds.
 * begin creates the AdInterstitial, starts a one-second timer ticking on the main thread and loads
 * an ad. Each finished show calls cycle again, which zeroes the count and loads the next ad. The
 * state given to listeners is recomputed from Ads.isCanShow, the load status, the count and
 * showing, and is announced only when it changes. release detaches everything.
 */
package shared.ads.admob.units

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import shared.ads.Ads
import shared.ads.AdsListener
import java.util.Timer
import java.util.TimerTask

class AdRepeatable(context: Context, val adUnit: String, val loadOnAllowed: Boolean = true, val callbackShowed: (() -> Unit)? = null): AdsListener{
    /**
     * Keeps the application context, not the passed one. Once release nulls it, state returns none
     * and begin refuses.
     */
    var context: Context? = context.applicationContext

    var inter: AdInterstitial? = null

    private var interval = 60

    /**
     * Seconds since the last cycle, advanced by tick and compared with interval.
     */
    var currentTime = 0

    var timer: Timer? = null

    var showing = false

    var began = false

    private var state: Ads.AdState = Ads.AdState.none

    private val listeners: MutableList<AdListener> = mutableListOf()

    /**
     * Any state change of the interstitial makes this object recompute its own state.
     */
    val interListener: AdListener = object: AdListener{

        override fun onStateChanged(state: Ads.AdState) {
            updateState()
        }

        override fun onDestroyed() {
            super.onDestroyed()

        }
    }

    private var onLog: ((String, String) -> Unit)? = null

    private val logTag = "Ad.Repeatable"

    fun setInterval(sec: Int) {
        interval = sec
        updateState()
    }

    fun setOnLog(log: (tag: String, message: String) -> Unit) {
        onLog = log
    }

    fun resetInterval() {
        currentTime = 0
        updateState()
    }

    fun updateState() {
        val newState = state()

        if (state != newState) {
            state = newState

            // Iterates a copy, so a listener may add or remove listeners inside the callback.
            listeners.toList().forEach {
                it.onStateChanged(state)
            }
        }
    }

    /**
     * The checks are ordered, so ready wins over preparing. Example with interval 60: loaded at
     * currentTime 30 gives preparingButLoaded, and at 60 gives ready. While showing with the count
     * past 60 and no load running, it gives none.
     */
    fun state(ignoreTimer: Boolean = false): Ads.AdState {
        if (context == null) {
            return Ads.AdState.none
        }

        if (Ads.isCanShow && inter != null && inter!!.isLoaded && (currentTime >= interval || ignoreTimer) && !showing) {
            return Ads.AdState.ready
        }

        if (Ads.isCanShow && inter != null && inter!!.loading) {
            return Ads.AdState.preparing
        }

        if (Ads.isCanShow && inter != null && inter!!.isLoaded && currentTime < interval && !ignoreTimer) {
            return Ads.AdState.preparingButLoaded
        }

        return Ads.AdState.none
    }

    fun begin(): Boolean {
        // Returns false once an interstitial exists or after release, so repeated calls create no
        // second one.
        if (inter != null || context == null) {
            return false
        }

        onLog?.invoke(logTag, "begin")

        began = true

        Ads.addListener(this)

        if (inter != null) {
            inter!!.release()
        }

        inter = AdInterstitial(adUnit).apply {
            addListener(interListener)
        }

        inter?.onLog = { tag, message ->
            onLog?.invoke(logTag, message)
        }

        cycle()

        return true
    }

    private fun cycle() {
        onLog?.invoke(logTag, "cycle")

        currentTime = 0

        // The Timer runs on its own thread. Posting to the main looper keeps tick and listener
        // calls on the main thread, and the null check drops ticks queued after release.
        val handler = Handler(Looper.getMainLooper())

        if (timer != null) {
            timer!!.cancel()
        }

        timer = Timer()
        // First tick after one second, then every second.
        timer!!.schedule(object : TimerTask() {

            override fun run() {
                handler.post {
                    if (timer != null) {
                        tick()
                    }

                }
            }
        }, 1000, 1000)

        inter?.loadNew(context!!) {loaded ->

            onLog?.invoke(logTag, "cycle loaded $loaded")

            updateState()
        }

        updateState()
    }

    internal fun tick() {
        currentTime += 1

        // The count goes on past the threshold, so a later setInterval or resetInterval still
        // takes effect; updateState tells listeners only of a change.
        if (currentTime >= interval) {
            updateState()
        }
    }

    fun tryShow(activity: Activity, ignoreTimer: Boolean = false, onShowed: (() -> Unit)? = null, onComplete: ((Boolean) -> Unit)? = null): Boolean {
        if (!Ads.isCanShow || inter == null) {
            onComplete?.invoke(false)

            return false
        }

        if (currentTime < interval && !ignoreTimer) {
            onComplete?.invoke(false)

            return false
        }

        // Takes the state out of ready. Completion clears it and runs cycle before onComplete.
        showing = true
        updateState()

        return inter!!.tryShow(activity, { callbackShowed?.invoke(); onShowed?.invoke() }) {complete ->
            showing = false
            cycle()

            onComplete?.invoke(complete)
        }
    }

    override fun onAdsStateChanged(isEnabled: Boolean) {
        super.onAdsStateChanged(isEnabled)

        if (isEnabled && began) {
            begin()
        }

        updateState()
    }

    fun addListener(listener: AdListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: AdListener) {
        listeners.remove(listener)
    }

    override fun onAdsAllowed() {
        super.onAdsAllowed()

        onLog?.invoke(logTag, "onAdsAllowed loadOnAllowed $loadOnAllowed")

        // The first allowance starts everything; later ones call tryLoad on the existing
        // interstitial.
        if (loadOnAllowed) {
            if (!began) {
                begin()
            }
            else {
                inter?.tryLoad(context!!) {
                    updateState()
                }
            }
        }

        updateState()
    }

    fun release() {
        Ads.removeListener(this)

        context = null

        inter?.release()
        inter = null

        timer?.cancel()
        timer = null

        // Listeners get onDestroyed from a copy before the list is cleared.
        listeners.toList().forEach {
            it.onDestroyed()
        }

        listeners.clear()
    }
}
