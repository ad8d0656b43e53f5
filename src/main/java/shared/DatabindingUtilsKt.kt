/*
 * Binding adapters that let layout expressions set backgrounds, image resources, tint, span
 * colour, visibility and font family. JvmName fixes the name of the generated Java class that
 * holds them.
 */
@file:JvmName("DatabindingUtilsKt")

package shared

import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.FontRes
import androidx.databinding.BindingAdapter
import shared.viewsUi.SpanTextView
import shared.viewsUi.setVisible

@BindingAdapter("android:background")
fun View._setBackgroundDrawable(drawable: Drawable) {
    background = drawable
}

/**
 * This adapter shares its attribute with the Drawable adapter above. Data binding picks one by the
 * expression's type, so an Int resource id comes here.
 */
@BindingAdapter("android:background")
fun View._setBackgroundRes(@DrawableRes res: Int) {
    setBackgroundResource(res)
}

@BindingAdapter("android:src")
fun ImageView._setImageRes(@DrawableRes res: Int) {
    setImageResource(res)
}

@BindingAdapter("tint")
fun ImageView._setImageTint(color: Int) {
    setColorFilter(color)
}

@BindingAdapter("spanColor")
fun SpanTextView._setSpanColor(color: Int) {
    // Setting the field alone does not restyle the text; updateSpans reapplies it.
    spanColor = color
    updateSpans()
}

@BindingAdapter("android:visibility")
fun ImageView._setVisible(visible: Boolean) {
    this.setVisible(visible)
}

@BindingAdapter("android:fontFamily")
fun TextView.fontFamily(@FontRes res: Int) {
    try {
        // getFont needs API 26, so older devices silently ignore the attribute. A bad resource id
        // throws, and the exception is only logged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            typeface = context.resources.getFont(res)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
