/*
 * Settings screen that shows a summary of the recording format and links to record settings,
 * rating, sharing, the privacy policy and the paywall. onCreate registers the activity with
 * App.session and adds a listener to the inside paywall. onDestroy removes both. Premium
 * visibility is recomputed when the paywall model arrives and on every resume. The format summary
 * is rebuilt on every resume, so edits made in ActivityRecordSettings show when the user comes
 * back.
 */
package app.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.App
import app.AppSessionAdapty
import app.RecordSettingsHelper
import app.databinding.ActivitySettingsBinding
import com.adapty.models.AdaptyPaywall
import com.p.alleria.ui.fadeIn
import com.p.alleria.ui.setVisible
import com.p.alleria.ui_edgetoedge.ActivityEdgeToEdge
import shared.AppUtils
import shared.adapty.AdaptyModelListener
import shared.adapty.AdaptyProduct
import shared.ads.Ads

class ActivitySettings : ActivityEdgeToEdge() {

    lateinit var binding: ActivitySettingsBinding

    /**
     * Only onModelFetched adds behaviour: it refreshes the premium views, because the paywall id
     * may not have been known during onCreate or onResume.
     */
    val adaptyModelListener = object : AdaptyModelListener {
        override fun onProductsFetched(products: List<AdaptyProduct>) {
            super.onProductsFetched(products)
        }
        override fun onModelFetched(adaptyModel: AdaptyPaywall) {
            super.onModelFetched(adaptyModel)
            updateAdaptyId0Views()
        }
    }
    // Premium entry points are hidden when the inside paywall id is 0
    fun updateAdaptyId0Views() {
        // This is null when there is no Adapty session, no inside paywall or no id yet; null keeps
        // both views visible. For example, null shows them, 0 hides them and 3 shows them.
        val adaptyId = AppSessionAdapty.inst()?.paywallInside?.id?.value

        binding.premiumBanner.setVisible(adaptyId == null || adaptyId != 0)
        binding.buttonPremium.setVisible(adaptyId == null || adaptyId != 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        App.session.addHolder(this)
        App.session.inst?.inActivity(this)

        // The listener calls into this activity, so it must be removed again in onDestroy.
        AppSessionAdapty.inst()?.paywallInside?.addListener(adaptyModelListener)

        binding = ActivitySettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.buttonBack.setOnClickListener { finish() }

        binding.fieldRecordSettings.setOnClickListener {
            // Record settings open only from the callback of Ads.tryShowRepeatable, so navigation
            // waits for that ad step.
            Ads.tryShowRepeatable(this) {
                ActivityRecordSettings.show(this)
            }
        }
        binding.fieldRateApp.setOnClickListener {
            App.session.inst?.rate?.showRateImmediate(this)
        }
        binding.fieldShareApp.setOnClickListener {
            AppUtils.shareApp(this)
        }
        binding.fieldPrivacy.setOnClickListener {
            AppUtils.showPrivacyPolicy(this)
        }
        binding.premiumBanner.setOnClickListener {
            startActivity(
                Intent(
                    this, ActivityPaywall::class.java
                ),
                fadeIn()
            )
        }
        binding.buttonPremium.setOnClickListener {
            startActivity(
                Intent(
                    this, ActivityPaywall::class.java
                ),
                fadeIn()
            )
        }
    }
    override fun onResume() {
        super.onResume()

        updateAdaptyId0Views()
        // update settings
        run {
            // This produces "mp3  ·  <rate>  ·  <bitrate>  ·  <channels>" from the
            // RecordSettingsHelper texts; the format part is always mp3.
            val detailed = "mp3"
                .plus("  \u00b7  ")
                .plus(RecordSettingsHelper.getRecordSampleRateText())
                .plus("  \u00b7  ")
                .plus(RecordSettingsHelper.getRecordBitrateText())
                .plus("  \u00b7  ")
                .plus(RecordSettingsHelper.getRecordChannelsCountText())

            binding.recordSettingsText.text = detailed
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        App.session.removeHolder(this)
        AppSessionAdapty.inst()?.paywallInside?.removeListener(adaptyModelListener)
    }

    companion object {
        /**
         * This is a plain launch from any Context, without the fadeIn options used for the
         * paywall.
         */
        fun show(context: Context) =
            context.startActivity(
                Intent(
                    context, ActivitySettings::class.java
                ),
            )
    }
}
