/*
 * Builds the vertical paywall inside a ConstraintLayout scope, stacking a caller-supplied title
 * slot, the product list, the start button and a terms column from top to bottom, each linked to
 * the bottom of the one above. PaywallTitleContent is a separate title layout: a centred privilege
 * group, a heading that grows upward from it and an optional price line below it. User actions go
 * out only through eventHandler, as BuyPressed or TermsClicked events that carry the same data. A
 * remote-config flag decides whether the Google badge row appears, and it also shifts the button's
 * vertical bias.
 */
package app.ui.paywall.vertical

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import app.AppRC
import app.R
import shared.compose.Spacer
import shared.paywallComposables.ButtonStart
import shared.paywallComposables.SecuredWithGoogle
import shared.paywalls.data.PaywallData
import shared.paywalls.data.PaywallEvent
import shared.paywalls.data.PaywallEvents
import shared.paywalls.data.PaywallState

// Title, privileges and the first product's price, laid out in the title area of the paywall.
@Composable
internal fun ConstraintLayoutScope.PaywallTitleContent(theme: PaywallTheme, data: PaywallData?) {
    val context = LocalContext.current
    // The heading and the price line are placed relative to the privilege group, not to the
    // parent's top or bottom, so moving the group moves both of them.
    val (titleRef, privilegesRef, priceRef) = createRefs()
    BasicText(
        text = stringResource(R.string.paywall_title3_2),
        // Inside the constraint blocks, start and end are the ConstrainScope anchors.
        modifier = Modifier.fillMaxWidth().constrainAs(titleRef) {
            // The heading has a bottom link and no top link, so its bottom edge sits on the
            // privilege group and it extends upward by its own height.
            bottom.linkTo(privilegesRef.top)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
        },
        style = TextStyle(
            color = theme.titleTextColor ?: theme.textColor,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            lineBreak = LineBreak.Heading
        ),
        autoSize = TextAutoSize.StepBased(minFontSize = 1.0.sp, maxFontSize = 34.0.sp, stepSize = 1.0.sp)
    )
    // centerTo(parent) centres the privilege group both ways in the parent, and the other two
    // texts hang off it.
    PrivilegeGroup(
        theme = theme,
        modifier = Modifier.constrainAs(privilegesRef) { centerTo(parent) }
    )
    // The price line is left out when data, its products or the product list is null or empty, so
    // products[0] below always exists.
    data?.products?.takeIf { it.isNotEmpty() }?.let { products ->
        val mediumProduct = remember(products) { products[0] }
        val priceText = remember(mediumProduct) { mediumProduct.priceText(context) }
        // The config value is read as a percentage: null becomes 100 and gives alpha 1.0, and a
        // value of 60 gives alpha 0.6.
        val priceTransparency = (data.config?.priceTransparency ?: 100).toFloat() / 100f
        // Each "#" in the string resource is replaced by the first product's price text.
        BasicText(
            text = stringResource(R.string.paywall_title_price).replace("#", priceText),
            modifier = Modifier
                .fillMaxWidth()
                .alpha(priceTransparency)
                .constrainAs(priceRef) {
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    // The price line sits 28dp below the privilege group and spans the full width.
                    top.linkTo(privilegesRef.bottom, 28.0.dp)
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
}

// Title area, products, start button and the terms column of the compose paywall.
@Composable
internal fun ConstraintLayoutScope.PaywallConstraintContent(
    data: PaywallData,
    theme: PaywallTheme,
    state: PaywallState,
    eventHandler: (PaywallEvent) -> Unit,
    titleComposable: @Composable BoxScope.() -> Unit,
) {
    val (titleRef, productsRef, buttonRef, termsRef) = createRefs()

    // The title box is pinned to the top and takes 57% of the incoming maximum height, and the
    // products start right below it.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight(0.57f)
            .constrainAs(titleRef) {
                top.linkTo(parent.top)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            },
    ) {
        Box(modifier = Modifier.fillMaxSize()) {
            titleComposable()
        }
    }

    // The product list has a fixed height of 170dp, so the space left for the button depends on
    // the remaining 43% of the height minus this.
    Products(
        modifier = Modifier
            .height(170.dp)
            .constrainAs(productsRef) {
                top.linkTo(titleRef.bottom)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            },
        data = data,
        state = state,
        theme = theme,
        eventHandler = eventHandler
    )

    // remember has no keys, so the flag is read once while this stays in composition, and later
    // config changes show only after it is composed again.
    val rcSecuredWithGoogle = remember { AppRC.rcSecuredWithGoogle.get() }
    ButtonStart(
        modifier = Modifier
            .fillMaxWidth(0.8f)
            .height(60.dp)
            .constrainAs(buttonRef) {
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                top.linkTo(productsRef.bottom)
                bottom.linkTo(parent.bottom)
                // The button is linked between the products and the parent's bottom. Bias 0.3 puts
                // it 30% of the way into that gap, higher than the 0.4 used without the badge,
                // which leaves room for the extra badge row below.
                verticalBias = if (rcSecuredWithGoogle) 0.3f else 0.4f
            },
        state = state,
        data = data,
        theme.buttonBg, theme.buttonOutline, theme.buttonTextColor,
        onClick = { eventHandler(PaywallEvents.BuyPressed(data)) }
    )

    // The terms column starts 8dp below the button and takes only the height its children need.
    Column(
        modifier = Modifier
            .wrapContentHeight()
            .constrainAs(termsRef) {
                top.linkTo(buttonRef.bottom, 8.dp)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The badge and the 8dp spacer after it appear together, only when the same flag that set
        // the button's bias is true.
        if (rcSecuredWithGoogle) {
            SecuredWithGoogle(
                textColor = Color.White.copy(alpha = 0.8f),
                iconColor = theme.iconTint,
            )
            Spacer(8.dp)
        }
        // The fixed 20dp height makes autosize step the text down from 15sp in 1sp steps until it
        // fits.
        BasicText(
            text = stringResource(R.string.regular_billing_cancel_anytime),
            modifier = Modifier
                .fillMaxWidth(0.98f)
                .height(20.dp),
            style = TextStyle(
                color = Color.White.copy(alpha = 0.8f),
                textAlign = TextAlign.Center,
            ),
            autoSize = TextAutoSize.StepBased(minFontSize = 1.sp, maxFontSize = 15.sp, stepSize = 1.sp)
        )
        // A tap on the terms text sends TermsClicked with the same data as the buy event.
        TermsText(
            modifier = Modifier
                .fillMaxWidth(0.98f)
                .height(36.dp),
            colorTerms = theme.linksColor,
            res = R.string.read_privacy_and_terms,
            onClick = { eventHandler(PaywallEvents.TermsClicked(data)) }
        )
    }
}
