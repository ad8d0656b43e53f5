/*
 * A frame layout that inflates the native ad layout into itself.
 */
package app.ui.views

import android.content.Context
import android.widget.FrameLayout
import app.R

class AppAdNative : FrameLayout {

    constructor(context: Context) : super(context) {
        inflate(context, R.layout.app_ad_native, this)
    }
}
