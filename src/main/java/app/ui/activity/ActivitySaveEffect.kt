/*
 * Lets the user choose a file name and one of four quality levels, then save an audio effect while
 * a progress dialog shows the saving progress. The audio data and default name come in through
 * companion fields, which onCreate copies into instance fields and clears; if either is missing,
 * the activity finishes. Button clicks and name edits go to the view model, whose state flow is
 * collected and handed to updateState. updateState compares each new state with the previous one,
 * so the dialog and quality buttons change only when their values change. onResume refreshes the
 * view model's permission requester, and a permission request that completes without a grant
 * closes the screen.
 */
package app.ui.activity

import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import app.Utils
import app.databinding.ActivitySaveEffectBinding
import app.ui.dialogs.DialogSaveProgress
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield
import shared.SharedApp
import shared.paywalls.Paywalls
import shared.premium.Premium
import shared.storage.audio.AudioData
import shared.utils.applyDayNightTheme
import shared.utils.event
import shared.viewsUi.edgetoedge.ActivityEdgeToEdge

class ActivitySaveEffect : ActivityEdgeToEdge() {
    lateinit var binding: ActivitySaveEffectBinding
    var prevState: ActivitySaveEffectState? = null

    val viewModel: ActivitySaveEffectViewModel by viewModels()

    companion object {
        // Set before the activity starts; read and cleared in onCreate
        var audioDataToSave: AudioData? = null
        var newFileName: String? = null
    }

    /**
     * Instance copies that keep this launch's input after the companion fields are cleared, so a
     * later launch cannot pick up stale data.
     */
    var audioDataToSave: AudioData? = null
    var newFileName: String? = null

    /**
     * False for the first quality render, so the initial check marks appear without animation;
     * updateViewsState sets it to true afterwards.
     */
    var buttonQualityAnimate = false

    var dialogSaving: DialogSaveProgress? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyDayNightTheme(this)
        SharedApp.session.addHolderWithLifecycle(this, lifecycle)
        binding = ActivitySaveEffectBinding.inflate(layoutInflater)
        setContentView(binding.root)
        audioDataToSave = Companion.audioDataToSave
        Companion.audioDataToSave = null
        newFileName = Companion.newFileName
        Companion.newFileName = null
        // finish() does not stop onCreate, so the coroutine below still launches; this is why the
        // same null check is repeated before viewModel.init.
        if (audioDataToSave == null || newFileName == null) {
            finish()
        }

        lifecycleScope.launch {

            binding.buttonBack.setOnClickListener { finish() }
            binding.editFieldFileName.setText(newFileName)
            binding.textSavePath.text = Utils.studioPath
            binding.editFieldFileName.onValueChangedAction = {
                newFileName = binding.editFieldFileName.text.toString()
                viewModel.newFileName = newFileName!!
                viewModel.setQuality(viewModel.state.value.quality)
            }

            binding.buttonQuality1.setOnClickListener {
                viewModel.setQuality(1)
            }

            binding.buttonQuality2.setOnClickListener {
                viewModel.setQuality(2)
            }

            // Quality levels 3 and 4 are premium only; other users get the paywall and an
            // analytics event tagged "high" or "hd".
            binding.buttonQuality3.setOnClickListener {
                if (Premium.isPremium())
                    viewModel.setQuality(3)
                else {
                    Paywalls.adapter.showPaywall(this@ActivitySaveEffect, "block")
                    event("block_sub_click", Bundle().apply { putString("block_sub", "high") })
                }
            }

            binding.buttonQuality4.setOnClickListener {
                if (Premium.isPremium())
                    viewModel.setQuality(4)
                else {
                    Paywalls.adapter.showPaywall(this@ActivitySaveEffect, "block")
                    event("block_sub_click", Bundle().apply { putString("block_sub", "hd") })
                }
            }

            // The save button stays disabled for the first second, and the coroutine below turns
            // it back on.
            binding.buttonSave.isEnabled = false
            binding.buttonSave.setOnClickListener {
                viewModel.savePressed()
            }

            yield()

            lifecycleScope.launch {
                delay(1000)
                binding.buttonSave.isEnabled = true
            }

            yield()

            // The state collection starts before viewModel.init, so any states that init emits are
            // rendered.
            lifecycleScope.launch {
                viewModel.state.collect {
                    updateState(it)
                }
            }

            if (audioDataToSave != null && newFileName != null)
                viewModel.init(this@ActivitySaveEffect, audioDataToSave!!, newFileName!!)

        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.permissionsRequester?.update(this)
    }

    fun updateState(newState: ActivitySaveEffectState) {
        updateViewsState(prevState, newState)
        // Closes the screen only when permsGrantCompleted has just changed to true while
        // permsGranted is false.
        if (prevState?.permsGrantCompleted != newState.permsGrantCompleted && !newState.permsGranted && newState.permsGrantCompleted) {
            finish()
        }
        prevState = newState
    }

    fun updateViewsState(prevState: ActivitySaveEffectState?, newState: ActivitySaveEffectState) {

        // A null prevState marks the first render. When saving turns on, any earlier dialog is
        // dismissed before a new one is created with the file name being saved.
        if (prevState == null || prevState.saving != newState.saving) {
            if (newState.saving) {
                dialogSaving?.tryDismiss()
                dialogSaving = DialogSaveProgress(this, newState.savingFileName)
                dialogSaving?.onCancelPressed = {
                    viewModel.cancelSavePressed()
                }
                dialogSaving?.tryShow(this)
            }
            else {
                // The dialog is allowed to close before tryDismiss is called.
                dialogSaving?.isCanDismiss = true
                dialogSaving?.tryDismiss()
            }
        }

        // Progress goes to the dialog only while saving; changes that arrive after saving ends are
        // ignored.
        if (prevState?.savingProgress != newState.savingProgress) {
            if (newState.saving) dialogSaving?.setProgress(newState.savingProgress)
        }

        // This early return skips everything after it, so any new checks must go above it. For
        // example, a state with quality 2 checks buttonQuality2Pressed and unchecks the other
        // three.
        if (prevState != null && prevState.quality == newState.quality) return
        binding.buttonQuality1Pressed.setCheck(newState.quality == 1, buttonQualityAnimate)
        binding.buttonQuality2Pressed.setCheck(newState.quality == 2, buttonQualityAnimate)
        binding.buttonQuality3Pressed.setCheck(newState.quality == 3, buttonQualityAnimate)
        binding.buttonQuality4Pressed.setCheck(newState.quality == 4, buttonQualityAnimate)
        buttonQualityAnimate = true

    }

}
