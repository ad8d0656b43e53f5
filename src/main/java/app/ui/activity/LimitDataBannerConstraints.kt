/*
 * Draws the limit-reached banner inside a ConstraintLayout scope: a bold title near the top, a
 * centred subtitle ending in the date in bold, and a close icon that sends a click event to the
 * handler. The constructor receives the layout's tracker, composition source, scope and channel.
 * Content writes the tracker, resets the scope, declares the constrained children and, after each
 * composition, sends the current start and end values through the channel.
 */
package app.ui.activity

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import kotlinx.coroutines.channels.Channel

class LimitDataBannerConstraints(
    val contentTracker: MutableState<Unit>,
    val compositionSource: Ref<CompositionSource>,
    val scope: ConstraintLayoutScope,
    val channel: Channel<Any?>,
    val start: MutableState<Any?>,
    val end: MutableState<Any?>,
    val isDarkTheme: Boolean,
    val eventHandler: (Any?) -> Unit,
    val date: String
) {
    @Composable
    fun Content() {
        // Writing the tracker state on every composition tells the owning layout that its content
        // was composed again.
        contentTracker.value = Unit
        // Only an Unknown source is changed to Content; a value already set is left as it is.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }
        // Clears the references from the previous pass so that createRefs hands out a fresh set
        // each time.
        scope.reset()
        with(scope) {
            val (cross, title, subtitle) = createRefs()

            // The dark theme uses white for the text and the icon; the light theme uses a dark
            // grey.
            val color = if (isDarkTheme) Color.White else Color(0xFF515151)

            Text(
                text = stringResource(app.R.string.limit_ended),
                style = TextStyle(
                    color = color,
                    fontSize = 19.sp,
                    fontFamily = FontFamily(Font(app.R.font.nunito_bold, FontWeight.W700))
                ),
                modifier = Modifier.constrainAs(title) {
                    centerHorizontallyTo(parent)
                    top.linkTo(parent.top, margin = 64.dp)
                }
            )

            val regular = FontFamily(Font(app.R.font.nunito_regular, FontWeight.W400))
            val bold = FontFamily(Font(app.R.font.nunito_bold, FontWeight.W700))

            Text(
                text = buildAnnotatedString {
                    append(stringResource(app.R.string.you_can_generate_again))
                    // Only the date gets the bold 19 sp span; the finally block makes sure the
                    // style is popped even if append throws.
                    val span = pushStyle(
                        SpanStyle(
                            fontFamily = bold,
                            fontSize = 19.sp,
                            color = color
                        )
                    )
                    try {
                        append(date)
                    } finally {
                        pop(span)
                    }
                },
                style = TextStyle(
                    color = color,
                    fontSize = 17.sp,
                    fontFamily = regular,
                    textAlign = TextAlign.Center
                ),
                modifier = Modifier
                    .fillMaxWidth(0.8f)
                    .constrainAs(subtitle) {
                        top.linkTo(title.bottom)
                        start.linkTo(parent.start, margin = 16.dp)
                        end.linkTo(parent.end, margin = 16.dp)
                    }
            )

            Icon(
                painterResource(app.R.drawable.cross),
                contentDescription = null,
                tint = color,
                modifier = Modifier
                    .constrainAs(cross) {
                        start.linkTo(parent.start, margin = 24.dp)
                        top.linkTo(parent.top, margin = 24.dp)
                    }
                    .clickable {
                        // The handler receives an OnClick event for the banner's cross; any
                        // closing is up to that handler.
                        eventHandler(ActivityViewModel.Event.OnClick(Constants.Feature.LIMIT_DATA_BANNER_CROSS))
                    },
            )
        }

        // Runs after every successful composition of the layout content
        val onCommit: () -> Unit = remember(scope, channel) {
            {
                // trySend does not suspend, which a SideEffect callback cannot do; remember, keyed
                // on scope and channel, keeps the same callback across recompositions.
                channel.trySend(start.value to end.value)
            }
        }
        SideEffect(onCommit)
    }
}
