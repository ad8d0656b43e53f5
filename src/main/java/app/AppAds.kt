/*
 * Runs the ad layer for one session: onCreate links two remote values to the global Ads settings,
 * initialises Ads with an AdMob adapter whose unit ids come from string resources, and subscribes
 * to premium changes. onDestroy unsubscribes and releases Ads, undoing that setup.
 */
package app

import android.content.Context
import shared.ads.Ads
import shared.ads.admob.AdmobAdapter
import shared.premium.Premium
import shared.premium.PremiumListener
import shared.remoteconfig.values.RemoteInt
import shared.session.Session

class AppAds(val appContext: Context) : Session(), PremiumListener {

    companion object {

        fun inst(): AppAds? {
            return App.sessionInst()?.ads
        }

        /**
         * Defaults apply until remote config supplies values: 60 seconds between repeatable ads
         * and 15 interstitials per day.
         */
        var rcRepeatableIntervalSec = RemoteInt("ads_delay_sec", 60)

        val rcInterstitialInDayLimit = RemoteInt("number_ads_impressions", 15)

    }

    override fun onCreate() {

        rcInterstitialInDayLimit.onValueChanged {
            Ads.interstitialShowsInDayLimit = it
        }

        rcRepeatableIntervalSec.onValueChanged {
            Ads.repeatableInterval = it
        }

        Ads.init(appContext)
        Ads.adapter = AdmobAdapter(
            splashUnit = appContext.getString(R.string.splash_unit),
            repeatableUnit = appContext.getString(R.string.repeatable_unit),
            returnUnit = appContext.getString(R.string.return_unit)
        )

        Premium.addListener(this, true)

    }

    override fun onDestroy() {
        Premium.removeListener(this)
        Ads.release()
    }

    override fun onPremiumChanged(isPremium: Boolean, isPremiumForTime: Boolean) {
        super.onPremiumChanged(isPremium, isPremiumForTime)
        // The flag is read from Premium.isPremium() rather than from the callback parameter.
        Ads.disabledByPremium = Premium.isPremium()
    }

}
