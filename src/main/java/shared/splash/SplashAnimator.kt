/*
 * Fades a view in from transparent while growing it from 80% to full size over 600 ms.
 */
package shared.splash

import android.view.View

class SplashAnimator {

    fun startAnimation(view: View) {
        view.alpha = 0f
        view.scaleX = 0.8f
        view.scaleY = 0.8f
        view.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(600).start()
    }
}
