/*
 * Routes the toggle and quit broadcasts to callbacks the owning code assigns, matching by action
 * string; any other action is ignored.
 */
package app.services

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class EffectEditingReceiver : BroadcastReceiver() {
    var onToggle : (() -> Unit)? = null
    var onQuit : (()->Unit)? = null

    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent has no action to match, so neither callback runs.
        if (intent == null) return

        if (intent.action == EffectEditingService.ACTION_TOGGLE) {
            onToggle?.invoke()
        }else if (intent.action == EffectEditingService.ACTION_QUIT) {
            onQuit?.invoke()
        }

    }
}
