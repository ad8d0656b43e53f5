/*
 * Builds annotated text by splitting the string at bracket pairs, styling each bracketed part and
 * linking the first few, then renders it with BasicText and the optional auto-size setting.
 */
package shared.compose

import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withLink
import androidx.compose.ui.text.withStyle

/**
 * Text whose [ ] marked parts are drawn in linkStyle; the first `clickable` of them are links that
 * call onClick with their index (0 for the first marked part).
 */
@Composable
fun SpanText(
    text: String,
    style: TextStyle,
    linkStyle: SpanStyle,
    clickable: Int,
    modifier: Modifier = Modifier,
    autoSizeConfig: TextAutoSize? = null,
    onClick: (Int) -> Unit,
) {
    val annotated = buildAnnotatedString {
        var from = 0
        var index = 0
        while (true) {
            // Scanning resumes after the previous ']', so brackets do not nest: in "[a[b]c]" the
            // part is "a[b" and "c]" stays plain.
            val start = text.indexOf('[', from)
            val end = if (start < 0) -1 else text.indexOf(']', start)
            // A '[' with no later ']' ends the scan, and the rest, bracket included, is appended
            // as plain text.
            if (end < 0) {
                append(text.substring(from))
                break
            }
            append(text.substring(from, start))
            val part = text.substring(start + 1, end)
            // The index counts every bracketed part, so with clickable 1 the second part is styled
            // but has no link.
            val i = index++
            if (i < clickable) {
                withLink(LinkAnnotation.Clickable("$i", TextLinkStyles(linkStyle)) { onClick(i) }) { append(part) }
            } else {
                withStyle(linkStyle) { append(part) }
            }
            from = end + 1
        }
    }
    BasicText(text = annotated, modifier = modifier, style = style, autoSize = autoSizeConfig)
}
