/*
 * Configures the shared rate-prompt logic: onCreate sets the default values of SharedRate's remote
 * settings and publishes this instance's SharedRate through SharedRate.inst.
 */
package app

import android.content.Context

import shared.SharedRate
import shared.ads.AdsListener
import shared.session.Session

class AppRate(val appContext: Context) : Session(), AdsListener {

    val repo = RatesViewsRepo()

    val rateLogic = SharedRate(
        appContext,
        repo
    )

    override fun onCreate() {
        SharedRate.rcRateEnable.default = true
        SharedRate.rcRateFirstDelaySec.default = 90
        SharedRate.rcRateSecondDelaySec.default = 60
        SharedRate.rcRateAdsDelaySec.default = 20
        SharedRate.rcRateScreenView.default = 7

        SharedRate.inst = rateLogic
    }

    override fun onDestroy() {
        // Cleared before release, so nothing reaches the released logic through inst.
        SharedRate.inst = null
        rateLogic.release()
    }
}
