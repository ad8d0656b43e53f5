/*
 * Shows the settings screen. onCreate applies the day/night theme, registers the activity with the
 * shared session through its lifecycle, inflates the layout and wires each row to its action.
 * onResume rebuilds the record-settings summary from RecordSettingsHelper, so it shows the current
 * values whenever the screen returns to the foreground.
 */
package app.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.AppIap
import app.RecordSettingsHelper
import app.databinding.ActivitySettingsBinding
import shared.SharedApp
import shared.SharedRate
import shared.ads.Ads
import shared.iap.Iap
import shared.paywalls.Paywalls
import shared.utils.applyDayNightTheme
import shared.utils.privacy
import shared.utils.shareApp
import shared.viewsUi.edgetoedge.ActivityEdgeToEdge
import shared.viewsUi.setVisible

class ActivitySettings : ActivityEdgeToEdge() {

    companion object {
        /**
         * Starts this screen with an explicit intent that carries no extras.
         */
        fun show(context: Context) {
            context.startActivity(Intent(context, ActivitySettings::class.java))
        }
    }

    /**
     * Assigned in onCreate before any listener or onResume can read it.
     */
    lateinit var binding: ActivitySettingsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyDayNightTheme(this)
        SharedApp.session.addHolderWithLifecycle(this, lifecycle)

        binding = ActivitySettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Premium entry points are hidden for banned price currencies
        Iap.inst().lastPriceCurrencyCodeLiveData.observe(this) {
            // Rechecked on every change of the last price currency, so the banner and button are
            // always shown or hidden together.
            binding.premiumBanner.setVisible(!AppIap.isBannedCurrency())
            binding.buttonPremium.setVisible(!AppIap.isBannedCurrency())
        }

        binding.buttonBack.setOnClickListener { finish() }
        binding.fieldRecordSettings.setOnClickListener {
            // Record settings opens from the callback of Ads.tryShowRepeatable, not directly.
            Ads.tryShowRepeatable(this) {
                ActivityRecordSettings.show(this)
            }
        }
        binding.fieldRateApp.setOnClickListener { SharedRate.tryShowRateRightNow(this) }
        binding.fieldShareApp.setOnClickListener { shareApp(this) }
        binding.fieldPrivacy.setOnClickListener { privacy(this) }
        binding.premiumBanner.setOnClickListener { Paywalls.adapter.showPaywall(this) }
        binding.buttonPremium.setOnClickListener { Paywalls.adapter.showPaywall(this) }
    }

    override fun onResume() {
        super.onResume()
        // The format part is always the literal "mp3", followed by the sample rate, bitrate and
        // channel texts joined with " · ".
        binding.recordSettingsText.text = "mp3  ·  " +
            RecordSettingsHelper.getRecordSampleRateText() + "  ·  " +
            RecordSettingsHelper.getRecordBitrateText() + "  ·  " +
            RecordSettingsHelper.getRecordChannelsCountText()
    }
}
