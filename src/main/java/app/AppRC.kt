/*
 * Holds the app's remote-config values and wires them into the app. On the first activity it
 * overrides several shared defaults. It then starts RemoteConfig, passing 300 as the second
 * argument, and runs fetch-and-activate from the start callback. onCreate ties the rename_dialog
 * value to the record settings, and onDestroy tears RemoteConfig down.
 */
package app

import android.app.Activity
import android.content.Context
import app.reminds.Reminds
import shared.SharedRC
import shared.remoteconfig.RemoteConfig
import shared.remoteconfig.values.RemoteBoolean
import shared.remoteconfig.values.RemoteInt
import shared.remoteconfig.values.RemoteString
import shared.session.Session

class AppRC(val appContext: Context) : Session() {
    companion object {
        val rcPaywallDiscount = RemoteBoolean("paywallDiscount", false)
        val rcPaywallDiscountScreen = RemoteInt("paywallDiscount_type", 1)

        /**
         * Applied on every change: a value of exactly 1 enables reminders, and any other value
         * disables them.
         */
        val rcPush = RemoteInt("push", 1).apply {
            onValueChanged { value ->
                Reminds.setRemindsEnabled(value == 1)
            }
        }

        val rcFunctionSub = RemoteBoolean("functionSub", true)
        val rcFunctionBlockMode = RemoteInt("function_block_mode", 0)
        val rcRenameDialog = RemoteBoolean("rename_dialog", true)
        val rcEffectButtonPlace = RemoteString("effect_button_place", "u")
        val rcSurvey = RemoteBoolean("survey", true)
        val rcAfterSaving = RemoteString("after_saving", "rate")
        val rcPriceTextPosition = RemoteInt("price_text_position", 0)
        val rcDefaultTheme = RemoteInt("remote_default_theme", 1)
        val rcAudioMessageButton = RemoteBoolean("audio_message_button", true)
        val rcSecuredWithGoogle = RemoteBoolean("secured_with_google", true)
        val rcRateCrossTransparency = RemoteInt("rate_cross_transparency", 100)
        val rcAiEffects = RemoteBoolean("ai_effects", true)
    }

    ////////////////////////////////////

    override fun firstInActivity(activity: Activity) {
        // These defaults are assigned before RemoteConfig.start, so they are in place before any
        // fetch can run.
        SharedRC.rcSubScreen.default = 11
        SharedRC.rcOnbScreen.default = 1
        SharedRC.rcShowOnboard.default = true

        SharedRC.rcPaywallShowNoPayment.default = true

        SharedRC.rcOnboardOrientation.default = "v"
        SharedRC.rcPaywallOrientation.default = "v"
        SharedRC.rcOnboardPaywallOrientation.default = "v"

        RemoteConfig.start(activity, 5 * 60L) {
            RemoteConfig.tryFetchAndActivate(activity)
        }
    }

    ////////////////////////////////////

    override fun onCreate() {
        // On each change it updates both the stored default and the helper's default field,
        // keeping the two in step.
        rcRenameDialog.onValueChanged { value ->
            RecordSettingsHelper.isShowRenameDialogAfterRecord.default = value
            RecordSettingsHelper.defaultIsShowRenameDialogAfterRecord = value
        }
    }

    override fun onDestroy() {
        // RemoteConfig is destroyed only here, when the session ends.
        RemoteConfig.destroy()
    }

    ////////////////////////////////////
}
