/*
 * Builds display strings that put a sign, prefix or postfix around a number and mirror the order
 * for right-to-left layouts. Each function reads LocalLayoutDirection, so it can only be called
 * during composition.
 */
package shared.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection

@Composable
fun <T : Number> formatDelta(
  delta: T,
  postfix: String = "",
  spacer: String = "",
  flipSign: Boolean = false,
): String {
  // Zero counts as positive, so a delta of 0 with postfix "%" in left-to-right gives "+0%".
  val text = if (delta.toDouble() >= 0.0) {
    when (LocalLayoutDirection.current) {
      // In right-to-left the whole string is mirrored: delta 5 with postfix "%" gives "%5+", and
      // flipSign moves the sign to the other end.
      LayoutDirection.Rtl -> if (flipSign) "+${postfix}${spacer}${delta}" else "${postfix}${spacer}${delta}+"
      else -> if (flipSign) "${delta}${spacer}${postfix}+" else "+${delta}${spacer}${postfix}"
    }
  } else {
    // Strip the sign so it can be placed according to layout direction
    val text = "${delta}".removePrefix("-")
    when (LocalLayoutDirection.current) {
      LayoutDirection.Rtl -> if (flipSign) "-${postfix}${spacer}${text}" else "${postfix}${spacer}${text}-"
      else -> if (flipSign) "${text}${spacer}${postfix}-" else "-${text}${spacer}${postfix}"
    }
  }
  return text
}

@Composable fun prefixPostfix(
  number: Number,
  prefix: String = "",
  postfix: String = "",
  prefixSpacer: String = "",
  postfixSpacer: String = "",
): String {
  return prefixPostfix(number.toString(), prefix, postfix, prefixSpacer, postfixSpacer)
}

@Composable fun prefixPostfix(
  text: String,
  prefix: String = "",
  postfix: String = "",
  prefixSpacer: String = "",
  postfixSpacer: String = "",
): String {
  // Right-to-left swaps both ends: text "3", prefix "~" and postfix "x" give "x3~".
  return when (LocalLayoutDirection.current) {
    LayoutDirection.Rtl -> "${postfix}${postfixSpacer}${text}${prefixSpacer}${prefix}"
    else -> "${prefix}${prefixSpacer}${text}${postfixSpacer}${postfix}"
  }
}
