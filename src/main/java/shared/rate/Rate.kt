/*
 * Rating prompt contract: view, extras, listeners, start and release.
 */
package shared.rate

import android.os.Bundle
import android.view.View

interface Rate {
    fun getExtras(): Bundle?
    fun start(toFeedback: Boolean)
    fun addListener(listener: RateListener)
    fun release()
    fun getView(): View
}
