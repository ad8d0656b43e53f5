/*
 * Rate7 reuses RateGeneric's rating screen with the same six emoji drawables, but its extras set
 * both system-bar foreground flags to false where RateGeneric sets them to true.
 */
package shared.rate

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle

import app.R

@SuppressLint("ViewConstructor")
class Rate7(context: Context) : RateGeneric(context) {
    override var smilesRes = mutableListOf(
        R.drawable.sharedrate_emoji0,
        R.drawable.sharedrate_emoji1,
        R.drawable.sharedrate_emoji2,
        R.drawable.sharedrate_emoji3,
        R.drawable.sharedrate_emoji4,
        R.drawable.sharedrate_emoji5,
    )
    override val extras: Bundle
        get() = Bundle().apply {
            putBoolean("navBarLightFG",false)
            putBoolean("statusBarLightFG",false)
        }
}
