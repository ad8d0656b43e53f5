/*
 * Lays out a paywall inside a ConstraintLayout scope: a centred title, a privilege group and, when
 * there is at least one product, a price line under it. Each composition resets the scope and
 * creates three fresh refs. Every element gets its constraints from UiUtils and then binds them
 * with constrainAs. If that pass changed the scope's helpers hash, onHelpersChanged runs after
 * composition.
 */
package app.ui.paywall.vertical

import android.content.Context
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import app.R
import shared.paywalls.data.PaywallData

internal class PaywallComposeViewConstraintContent(
    private val contentTracker: MutableState<Unit>,
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val theme: PaywallTheme,
    private val data: PaywallData?,
    private val context: Context
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Writes the shared tracker state on every pass, before any layout work.
        contentTracker.value = Unit
        // The hash is captured before reset so the comparison at the end picks up any change made
        // by this pass.
        val helperHashCode = scope.helpersHashCode
        scope.reset()
        val (title, privilege, price) = scope.createRefs()
        // Keyed on the privilege ref, so the title constraints are rebuilt only when that ref
        // changes.
        val titleModifier = remember(privilege) { UiUtils.titleConstraintOf(privilege) }.let { constraints ->
            with(scope) {
                Modifier
                    .fillMaxWidth()
                    .constrainAs(title, constraints)
            }
        }
        BasicText(
            text = stringResource(id = R.string.paywall_title3_2),
            modifier = titleModifier,
            style = TextStyle(
                color = theme.titleTextColor ?: theme.textColor,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                lineBreak = LineBreak.Heading
            ),
            autoSize = TextAutoSize.StepBased(
                minFontSize = 1.sp,
                maxFontSize = 34.sp,
                stepSize = 1.sp
            )
        )
        // The function reference is the calculation, so these constraints are computed once and
        // kept across recompositions.
        val privilegeModifier = remember(UiUtils::privilegeConstraintOf).let { constraints ->
            with(scope) {
                Modifier
                    .constrainAs(privilege, constraints)
            }
        }
        PrivilegeGroup(
            theme = theme,
            modifier = privilegeModifier
        )
        // An empty or null product list gives null here, so the price line is skipped.
        val product = data?.products?.takeIf {
            it.isNotEmpty()
        }?.let { products ->
            remember(products) {
                products[0]
            }
        }

        // The price line is only shown when there is at least one product
        if (product != null) {
            val priceText = remember(product) {
                product.priceText(context)
            }

            // A percentage becomes an alpha value, so 60 gives 0.6 and a missing config gives 1.0.
            val priceTransparency = (data?.config?.priceTransparency ?: 100) / 100f
            val priceModifier = remember(privilege) { UiUtils.priceConstraintOf(privilege) }.let { constraints ->
                with(scope) {
                    Modifier
                        .fillMaxWidth()
                        .alpha(priceTransparency)
                        .constrainAs(price, constraints)
                }
            }

            // The "#" placeholder in the string resource is replaced by the first product's price
            // text.
            BasicText(
                text = stringResource(id = R.string.paywall_title_price).replace("#", priceText),
                modifier = priceModifier,
                style = TextStyle(
                    color = Color.White,
                    fontWeight = FontWeight.Light,
                    textAlign = TextAlign.Center,
                    lineBreak = LineBreak.Heading
                ),
                autoSize = TextAutoSize.StepBased(
                    minFontSize = 1.sp,
                    maxFontSize = 20.sp,
                    stepSize = 1.sp
                )
            )
        }
        // The callback runs only when the helpers hash differs from the value taken before reset,
        // and SideEffect delays it until the composition is applied.
        if (scope.helpersHashCode != helperHashCode) {
            SideEffect(onHelpersChanged)
        }
    }
}
