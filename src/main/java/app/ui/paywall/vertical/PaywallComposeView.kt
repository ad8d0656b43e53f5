/*
 * Compose paywall screen. PaywallComposeView picks a theme, paints its background, and once
 * PaywallData is present lays out the content and a close button over it. The content goes through
 * PaywallConstraintContent, which gets a title slot. Products draws one card per product and turns
 * taps into SelectProduct events by index. PrivilegeGroup and TermsText are small themed pieces
 * for the features card and the underlined links. All user actions leave through the single
 * eventHandler; nothing here changes PaywallState itself.
 */
package app.ui.paywall.vertical

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import shared.compose.clickableRipple
import shared.paywallComposables.CloseCross
import shared.paywallComposables.Features
import shared.paywallComposables.ProductCard
import shared.paywalls.data.PaywallData
import shared.paywalls.data.PaywallEvent
import shared.paywalls.data.PaywallEvents
import shared.paywalls.data.PaywallState

// Compose paywall (display_sub 9 and 10): theme 2 from the fragment params, else theme 1.
@Composable
fun PaywallComposeView(state: PaywallState, data: PaywallData?, eventHandler: (PaywallEvent) -> Unit) {
    // A null state.other, or any theme value other than 2, falls back to theme1Compose.
    val theme = if (state.other?.getInt("theme") == 2) theme2Compose else theme1Compose
    Box(Modifier.fillMaxSize().background(theme.bgColor)) {
        // bgResId is optional; without it only the flat bgColor shows. Crop fills the whole box
        // and cuts off what overflows.
        theme.bgResId?.let {
            Image(painterResource(it), null, Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
        }
        // Until data arrives only the background is drawn, with no content and no close button.
        if (data != null) {
            // Only the content is inset from the system bars; the background behind it still runs
            // edge to edge.
            ConstraintLayout(Modifier.fillMaxSize().statusBarsPadding().navigationBarsPadding()) {
                PaywallConstraintContent(data, theme, state, eventHandler) {
                    ConstraintLayout(Modifier.fillMaxSize()) { PaywallTitleContent(theme, data) }
                }
            }
            // Drawn after the content so it sits on top. It needs its own statusBarsPadding
            // because the Box has no insets.
            CloseCross(Modifier.align(Alignment.TopEnd).statusBarsPadding(), data, theme.closeColor, eventHandler)
        }
    }
}

/**
 * Emits nothing when theme.features is false, so the modifier passed in is then unused. When
 * shown, the features card is 150dp tall.
 */
@Composable
internal fun PrivilegeGroup(theme: PaywallTheme, modifier: Modifier = Modifier) {
    if (theme.features) {
        Features(
            modifier = modifier.fillMaxWidth().height(150.dp),
            bgRes = theme.featuresCardImgRes,
            checksColor = theme.checkTint,
            textColor = theme.textColor
        )
    }
}

// One card per product; the selected one gets the outline. Reports ProductsShowed once products are in.
@Composable
internal fun Products(
    modifier: Modifier = Modifier,
    data: PaywallData,
    state: PaywallState,
    theme: PaywallTheme,
    eventHandler: (PaywallEvent) -> Unit
) {
    val context = LocalContext.current
    // A null product list counts as empty, which gives no cards and no ProductsShowed event.
    val products = data.products.orEmpty()
    // Keyed on emptiness, not on the list, so ProductsShowed is sent once when products first
    // appear. It is not sent again on selection changes or recompositions, only after the list
    // goes empty and fills again.
    LaunchedEffect(products.isNotEmpty()) {
        if (products.isNotEmpty()) eventHandler(PaywallEvents.ProductsShowed(data))
    }
    Column(modifier.fillMaxWidth(0.85f), Arrangement.SpaceEvenly, Alignment.CenterHorizontally) {
        // index is the product's position; it goes out in SelectProduct and is compared with
        // state.selectedProduct for the outline. With selectedProduct 1 the second card is
        // outlined; an out-of-range value outlines none. customProductText, when set, replaces
        // periodText.
        products.forEachIndexed { index, product ->
            ProductCard(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(50.dp)
                    .clickableRipple { eventHandler(PaywallEvents.SelectProduct(data, index)) },
                productText = product.customProductText ?: product.periodText(context),
                priceText = product.priceText(context),
                bgBrush = theme.productCardBg,
                bgOutlineBrush = if (state.selectedProduct == index) theme.productCardOutline else null,
                checkColor = theme.iconTint,
                textColor = theme.productCardTextColor,
                priceColor = theme.priceTextColor
            )
        }
    }
}

// Underlined link text; a tap calls onClick.
@Composable
internal fun TermsText(modifier: Modifier = Modifier, colorTerms: Color, res: Int, onClick: () -> Unit) {
    // res is a string resource id, read at composition time.
    BasicText(
        text = stringResource(res),
        modifier = modifier.clickableRipple(onClick = onClick),
        style = TextStyle(color = colorTerms, textAlign = TextAlign.Center, textDecoration = TextDecoration.Underline)
    )
}
