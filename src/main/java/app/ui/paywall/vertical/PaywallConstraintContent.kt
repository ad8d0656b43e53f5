package app.ui.paywall.vertical

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutScope
import kotlinx.coroutines.channels.Channel
import shared.paywalls.data.PaywallData
import shared.paywalls.data.PaywallProductData
import android.content.Context
import app.R

internal class PaywallConstraintContent(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<Any>,
    private val start: MutableState<Any?>,
    private val end: MutableState<Any?>,
    private val theme: PaywallTheme,
    private val data: PaywallData?,
    private val context: Context
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Writing this state on every composition invalidates the measure pass that reads it, so
        // the layout is remeasured whenever the content recomposes.
        contentTracker.value = Unit
        // Only an Unknown source is switched to Content; any other value set earlier is kept.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }
        // Clears refs and constraints from the previous composition; createRefs must come after
        // this.
        scope.reset()
        val (titleRef, privilegesRef, priceRef) = scope.createRefs()
        BasicText(
            text = stringResource(R.string.paywall_title3_2),
            modifier = with(scope) {
                // Keyed on privilegesRef so the block is rebuilt when reset hands out a new ref.
                // Inside it, start and end are the ConstrainScope anchors, not the class fields.
                Modifier.fillMaxWidth().constrainAs(
                    titleRef,
                    remember<ConstrainScope.() -> Unit>(privilegesRef) {
                        {
                            centerVerticallyTo(privilegesRef)
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                        }
                    }
                )
            },
            style = TextStyle(
                color = theme.titleTextColor ?: theme.textColor,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                lineBreak = LineBreak.Heading
            ),
            autoSize = TextAutoSize.StepBased(minFontSize = 1.0.sp, maxFontSize = 34.0.sp, stepSize = 1.0.sp)
        )
        // Centred in the parent, it is the anchor that the title and price are placed against.
        PrivilegeGroup(
            theme = theme,
            modifier = with(scope) {
                Modifier.constrainAs(
                    privilegesRef,
                    remember<ConstrainScope.() -> Unit> {
                        {
                            centerTo(parent)
                        }
                    }
                )
            }
        )
        // A null or empty product list skips the price text, leaving priceRef unused.
        data?.products?.takeIf { it.isNotEmpty() }?.let { products ->
            val mediumProduct = remember(products) { products[0] }
            val priceText = remember(mediumProduct) { mediumProduct.priceText(context) }
            // Percentage to alpha: a missing config gives 100, so 1.0f; 40 gives 0.4f.
            val priceTransparency = (data?.config?.priceTransparency ?: 100).toFloat() / 100f
            BasicText(
                text = stringResource(R.string.paywall_title_price).replace("#", priceText),
                modifier = with(scope) {
                    Modifier
                        .fillMaxWidth()
                        .alpha(priceTransparency)
                        .constrainAs(
                            priceRef,
                            remember<ConstrainScope.() -> Unit>(privilegesRef) {
                                {
                                    start.linkTo(parent.start)
                                    end.linkTo(parent.end)
                                    // The price sits 28dp below the privilege group.
                                    top.linkTo(privilegesRef.bottom, 28.0.dp)
                                }
                            }
                        )
                },
                style = TextStyle(
                    color = Color.White,
                    fontWeight = FontWeight.Light,
                    textAlign = TextAlign.Center,
                    lineBreak = LineBreak.Heading
                ),
                autoSize = TextAutoSize.StepBased(minFontSize = 1.0.sp, maxFontSize = 20.0.sp, stepSize = 1.0.sp)
            )
        }
        // Runs after each committed composition. The effect lambda is reused while scope and
        // channel are unchanged.
        SideEffect(
            effect = remember(scope, channel) {
                {
                    scope.resetLayout(start, end, channel)
                }
            }
        )
    }
}
