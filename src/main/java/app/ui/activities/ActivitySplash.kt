/*
 * Launch screen that animates its content for delayMs and then routes to onboarding or the main
 * screen exactly once. Routing goes through end(), which the end timer, the onboarding fetch
 * callback or the closing splash ad can trigger; isEnded lets the first accepted call win. Users
 * who have not finished onboarding skip ad setup. Otherwise the ads adapter starts and a splash ad
 * is tried. A shown splash cancels the timer and skips the extra ad before ActivityMain. onStop
 * cancels the timer and releases the splash ad.
 */
package app.ui.activities

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import app.App
import app.AppSessionAdapty
import app.databinding.SplashBinding
import com.p.alleria.ui.fadeIn
import com.p.alleria.ui.setNavBarLightFGAuto
import com.p.alleria.ui.setStatusBarLightFGAuto
import com.p.alleria.ui_edgetoedge.ActivityEdgeToEdge
import shared.ads.Ads

class ActivitySplash : ActivityEdgeToEdge() {

    private lateinit var binding: SplashBinding

    /**
     * This value sets both the animation length and the fallback timeout, so the timer fires as
     * the animation completes.
     */
    val delayMs = 5000L
    /**
     * This flag is cleared in onStop. end() and the splash load callback refuse to act while it is
     * false, so nothing navigates from the background.
     */
    var isForeground = true
    var endTimerEnabled = true
    /**
     * The first end() that passes its guards sets this flag, and it stays true for the rest of the
     * activity's life, even after a stop and restart.
     */
    var isEnded = false

    override fun onCreate(
        savedInstanceState: Bundle?
    ) {
        super.onCreate(
            savedInstanceState
        )
        App.session.addHolder(this, true)
        App.session.inst?.inActivity(this)

        setNavBarLightFGAuto()
        setStatusBarLightFGAuto()

        binding = SplashBinding.inflate(
            layoutInflater
        )
        setContentView(
            binding.root
        )
    }
    /**
     * This is set when onboarding is not done, and it makes end() open ActivityOnboard instead of
     * ActivityMain.
     */
    var isOnb = false
    /**
     * This holds the result of showing the splash ad; true lets end() open ActivityMain without
     * trying another ad.
     */
    var appOpenShowed = false
    var isOnbShowed = false
    override fun onStart() {
        super.onStart()
        isForeground = true

        // Anim
        binding.views.clearAnimation()
        binding.views.alpha = 0f
        binding.views.scaleX = 0.7f
        binding.views.scaleY = 0.7f
        binding.views.animate()
            .alpha(1f)
            .scaleX(1f)
            .scaleY(1f)
            .setDuration(delayMs)
            .start()

        startEndTimer()


        // Onboarding

        val isOnbDone = getSharedPreferences("onboarding", MODE_PRIVATE)
            .getBoolean("isDone", false)

        // On first run, end() fires once the onboarding model is fetched, or from the end timer if
        // the fetch takes longer than delayMs. The return skips all ad setup.
        if (!isOnbDone) {
            isOnb = true
            val onbIsFetched = AppSessionAdapty.inst()?.onboard?.isFetched() == true
            if (onbIsFetched) {
                end()
            } else {
                AppSessionAdapty.inst()?.onboard?.setOnFetchedOneShot {
                    end()
                }
            }
            return
        }


        // Initialize Ads
        Ads.customConsentComplete()
        Ads.beginAdapter(this) {
            Ads.tryBeginSplash(this) {
                // If no splash ad is ready or the screen is gone, this callback does nothing and
                // the still-running end timer does the routing.
                if (!it || !isForeground || isDestroyed || isFinishing)
                    return@tryBeginSplash

                // The timer is stopped before the ad shows, so it cannot navigate away while the
                // ad is on screen.
                cancelEndTimer()
                Ads.tryShowSplash(this) {
                    appOpenShowed = it

                    // These are two delayed end() calls; the first that finds the activity in the
                    // foreground and not finishing navigates, and isEnded turns the other into a
                    // no-op.
                    Handler(Looper.getMainLooper())
                        .postDelayed(
                            { end() },
                            100L,
                        )
                    Handler(Looper.getMainLooper())
                        .postDelayed(
                            { end() },
                            1000L,
                        )
                }
            }
        }
    }
    override fun onStop() {
        super.onStop()

        isForeground = false
        // Because of this, a later onStart restarts the animation, the timer and the ad load.
        cancelAll()
    }

    fun cancelAll() {
        cancelEndTimer()
        cancelAd()
    }

    /**
     * The endTimerEnabled check means a run that still fires after cancelEndTimer does nothing.
     */
    var endTimerRunnable = Runnable { if (endTimerEnabled) end() }
    fun startEndTimer() {
        endTimerEnabled = true
        Handler(Looper.getMainLooper()).removeCallbacks(endTimerRunnable)
        Handler(Looper.getMainLooper()).postDelayed(endTimerRunnable, delayMs)
    }
    fun cancelEndTimer() {
        endTimerEnabled = false
        Handler(Looper.getMainLooper()).removeCallbacks(endTimerRunnable)
    }

    fun cancelAd() {
        Ads.adsAdapter.releaseSplash()
    }

    fun end() {
        // These early returns do not set isEnded, so a call rejected while in the background
        // leaves a later call free to route.
        if (isDestroyed || isFinishing || !isForeground || isEnded) return
        isEnded = true
        cancelAll()

        if (isOnb && !isOnbShowed) {
            startActivity(
                Intent(
                    this, ActivityOnboard::class.java
                ),
                fadeIn()
            )
            // Each branch calls finishAffinity after its launch, so Back cannot return to the
            // splash.
            finishAffinity()
        }

        else if (!appOpenShowed) {
            // No splash ad was shown, so a repeatable ad is tried first and ActivityMain opens
            // from its callback.
            Ads.tryShowRepeatable(this, true) {
                startActivity(
                    Intent(
                        this, ActivityMain::class.java
                    ),
                    fadeIn()
                )
                finishAffinity()
            }
        }

        else {
            startActivity(
                Intent(
                    this, ActivityMain::class.java
                ),
                fadeIn()
            )
            finishAffinity()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        App.session.removeHolder(this)
        cancelAll()
    }
}
