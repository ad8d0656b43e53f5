/*
 * Mirrors the session player's state flow onto the activity: a position change updates the
 * progress view, and a play-flag change swaps the play and pause buttons and plays or pauses the
 * effect editing service. The previous emission is kept locally, so each branch runs only on a
 * change, and both run on the first emission. View work runs on the main dispatcher. Nothing is
 * collected if the session, player or state is null.
 */
package app.ui.activity

import android.view.View
import app.App
import app.domain.player.AudioPlayerEffectsState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.services.EffectEditingService

/**
 * Наблюдает состояние плеера сессии и обновляет UI кнопок/прогрессбара, управляет сервисом эффектов.
 */
internal suspend fun ActivityEffects.observePlayerState() {
    val session = App.sessionInst() ?: return
    val player = session.player ?: return
    val state = player.state ?: return
    var playerStatePrev: AudioPlayerEffectsState? = null

    state.collect {
        if ((playerStatePrev == null) ||
            (playerStatePrev!!.playbackPositionMicros != it.playbackPositionMicros)) {
            withContext(Dispatchers.Main) {
                if (!isProgressScrolling) {
                    // The fraction is position over duration, e.g. 30 000 000 of 120 000 000
                    // micros gives 0.25.
                    progress = (it.playbackPositionMicros.toDouble() / it.playbackDurationMicros).toFloat()
                    updateProgressView()
                }
            }
        }
        if ((playerStatePrev == null) || (playerStatePrev!!.isPlay != it.isPlay)) {
            if (it.isPlay) {
                withContext(Dispatchers.Main) {
                    binding.buttonPlay.visibility = View.GONE
                    binding.buttonPause.visibility = View.VISIBLE

                    EffectEditingService.tryStart(this@observePlayerState)
                    EffectEditingService.play(context = this@observePlayerState)
                }
            }
            else {
                withContext(Dispatchers.Main) {
                    binding.buttonPlay.visibility = View.VISIBLE
                    binding.buttonPause.visibility = View.GONE

                    EffectEditingService.pause(context = this@observePlayerState)
                }
            }
        }
        // Stored after both checks so the next emission is compared with this one.
        playerStatePrev = it
    }
}
