/*
 * Context extension returning a quantity string with its count inserted.
 */
package shared.translates

import android.content.Context

fun Context.getPlural(resId: Int, quantity: Int, replaceSharpString: String? = quantity.toString()): String {
    val defaultStr = this.resources.getQuantityString(resId, quantity)
    // Only the first "#" is replaced; passing null returns the raw quantity string.
    return if (replaceSharpString != null) defaultStr.replaceFirst("#", replaceSharpString)
    else defaultStr
}
