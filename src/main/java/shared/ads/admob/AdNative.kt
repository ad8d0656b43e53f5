/*
 * Manages one AdMob native ad for a fixed ad unit and reports its state changes to registered
 * listeners. It registers itself with Ads on construction, so Ads state changes and onAdsAllowed
 * trigger updateState and, when loadOnAllowed is set, a load. tryLoad and loadNew start a request,
 * and the loader callbacks post back to the main looper. There, isLoading decides whether the
 * result is kept, the completion callback runs at most once, and the state is recomputed. release
 * unregisters from Ads, destroys the ad and notifies listeners before clearing them.
 */
package shared.ads.admob

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import shared.ads.Ads
import shared.ads.AdsListener

class AdNative(
    context: Context,
    val adUnit: String,
    val loadOnAllowed: Boolean = true
) : AdsListener {

    private val logTag = "Ad.Native"
    var onLog: ((String, String) -> Unit)? = null

    /**
     * Holds the application context of the passed context; loadNew fails while it is null.
     */
    var context: Context? = context.applicationContext

    var admobAd: NativeAd? = null
    private var state = Ads.AdState.none

    // Получатели событий
    private val listeners = mutableListOf<AdListener>()

    init {
        Ads.addListener(this)
    }

    override fun onAdsStateChanged(isEnabled: Boolean) {
        super.onAdsStateChanged(isEnabled)
        updateState()
    }

    // Обновляем и уведомляем
    fun updateState() {
        val newState = state()
        // Listeners hear only real transitions; iterating a copy lets a listener add or remove
        // listeners during the callback.
        if (state != newState) {
            state = newState
            for (listener in listeners.toList())
                listener.onStateChanged(state)
        }
    }

    // Достаем текущее состояние
    fun state(): Ads.AdState {
        // When Ads.isCanShow is false, the else branch also clears isLoading, so an in-flight load
        // is abandoned: its callbacks later see isLoading false and drop the result.
        return when {
            Ads.isCanShow && isLoaded() -> Ads.AdState.ready

            Ads.isCanShow && isLoading -> Ads.AdState.preparing

            Ads.isCanShow && !isLoading -> Ads.AdState.none

            else -> {
                isLoading = false
                Ads.AdState.none
            }
        }
    }

    // Загрузка
    private var isLoading = false

    // Проверка
    private fun isLoaded(): Boolean = (admobAd != null)


    // Если не загружено, запускаем загрузку
    fun tryLoad(onComplete: ((isSuccessfully: Boolean) -> Unit)? = null): Boolean {
        // An ad that is already loaded counts as success without a new request.
        return if (!isLoaded() && context != null) {
            loadNew(onComplete)
        }
        else {
            onComplete?.invoke(true)
            true
        }
    }

    fun loadNew(onComplete: ((isSuccessfully: Boolean) -> Unit)? = null) : Boolean {

        val context = this.context
        if (context == null) {
            onComplete?.invoke(false)
            return false
        }

        // Ща грузим
        if (isLoading) {
            onLog?.invoke(logTag, "loadNew() failed: already loading")
            onComplete?.invoke(false)
            return false
        }

        // The previous ad is destroyed before a new request, and updateState reports the resulting
        // drop from ready.
        admobAd?.destroy()
        admobAd = null // Старье отменяем

        updateState()

        // Если грузить нельзя, то можно легко это понять
        if (!Ads.isCanLoad()) {
            onLog?.invoke(logTag, "loadNew() failed: cant load")
            onComplete?.invoke(false)
            return false
        }

        // Guards onComplete so it fires at most once per request, whichever callback arrives
        // first.
        var called = false

        isLoading = true

        val adRequest = AdRequest.Builder().build() // Request

        lateinit var adLoader: AdLoader
        adLoader = AdLoader.Builder(context, adUnit)
            .forNativeAd { ad ->
                // Пока загрузчик еще занят, ничего не делаем
                if (adLoader.isLoading) return@forNativeAd
                // The result is handled on the main looper, so it is applied in order with other
                // calls on the main thread.
                Handler(Looper.getMainLooper()).post {
                    // Проверка, не удалена ли реклама
                    if (this.isLoading) {
                        // Reached only if this request is still current, that is, isLoading was
                        // not cleared by state() in the meantime.
                        onLog?.invoke(logTag, "loadNew() success")
                        this.isLoading = false
                        this.admobAd = ad
                        if (!called) {
                            called = true
                            onComplete?.invoke(true)
                        }
                        updateState()
                    }
                }
            }
            .withAdListener(object : com.google.android.gms.ads.AdListener() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    Handler(Looper.getMainLooper()).post {
                        // Проверка, не удалена ли реклама
                        if (this@AdNative.isLoading) {
                            this@AdNative.onLog?.invoke(logTag, "loadNew() failed: ${adError.message}")
                            this@AdNative.isLoading = false
                            if (!called) {
                                called = true
                                onComplete?.invoke(false)
                            }
                        }
                        // Runs even when the failure was ignored, so listeners still get the
                        // current state.
                        updateState()
                    }
                }
            })
            .withNativeAdOptions(NativeAdOptions.Builder().build())
            .build()

        adLoader.loadAd(adRequest)

        // With Ads.isCanShow true and isLoading now set, this usually reports preparing.
        updateState()
        return true
    }

    fun addListener(listener: AdListener) {
        // Adding the same listener twice has no effect.
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun removeListener(listener: AdListener) {
        listeners.remove(listener)
    }

    override fun onAdsAllowed() {
        super.onAdsAllowed()
        if (loadOnAllowed) tryLoad()
        updateState()
    }

    fun release() {

        // Слушатель больше не нужен
        Ads.removeListener(this)

        admobAd?.destroy()
        admobAd = null
        onLog = null
        // Уведомить и удалить получателей
        for (listener in listeners.toList())
            // Each listener gets onDestroyed from a copy of the list, and then all listeners are
            // removed.
            listener.onDestroyed()
        listeners.clear()
    }
}
