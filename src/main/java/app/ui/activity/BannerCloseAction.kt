/*
 * Forwards a no-argument call as a CloseDialog event to eventHandler.
 */
package app.ui.activity

class BannerCloseAction(private val eventHandler: (AiEffectsScreenEvent) -> Unit) : () -> Unit {
    override fun invoke() {
        eventHandler(AiEffectsScreenEvent.CloseDialog)
    }
}
