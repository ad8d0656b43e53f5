package app.ui.activity

import app.App

/**
 * Запускает воспроизведение аудиоплеера сессии, если он доступен.
 */
internal fun playIfSessionPlayerAvailable() {
    // Does nothing when there is no session or no player.
    App.sessionInst()?.player?.play()
}
