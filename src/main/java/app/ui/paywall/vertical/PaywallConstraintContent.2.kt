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
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import app.AppRC
import app.R
import kotlinx.coroutines.channels.Channel
import shared.compose.Spacer
import shared.compose.getActivity
import shared.paywallComposables.ButtonStart
import shared.paywallComposables.SecuredWithGoogle
import shared.paywallComposables.TermsText
import shared.paywalls.data.PaywallData
import shared.paywalls.data.PaywallState

class PaywallConstraintContent(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<Any?>,
    private val start: MutableState<Any?>,
    private val end: MutableState<Any?>,
    private val data: PaywallData,
    private val theme: PaywallTheme,
    private val state: PaywallState,
    private val eventHandler: (Any?) -> Unit,
    private val titleComposable: @Composable BoxScope.() -> Unit,
) {
    @Composable
    fun Content() {
        // Writes the tracker on every composition of this content, so anything reading it can
        // react to a recomposition; whether readers are invalidated depends on the state's
        // equality policy.
        contentTracker.value = Unit
        // Marks the source as Content only while it is still Unknown; a source already set
        // elsewhere is kept.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }
        // Clears the scope's helper IDs first, so createRefs below returns the same four refs on
        // every recomposition instead of adding new ones.
        scope.reset()
        with(scope) {
            val (titleRef, productsRef, buttonRef, termsRef) = createRefs()

            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(0.57f)
                    .constrainAs(titleRef, remember { outerConstraint() }),
            ) {
                Box(modifier = Modifier.fillMaxSize()) {
                    titleComposable()
                }

            }

            Products(
                modifier = Modifier
                    .height(170.dp)
                    .constrainAs(productsRef, remember(titleRef) { productsConstraint(titleRef) }),
                data = data,
                theme = theme
            )

            // Read once and remembered, so the button constraint and the terms column always see
            // the same value.
            val rcSecuredWithGoogle = remember { AppRC.rcSecuredWithGoogle.get() }
            ButtonStart(
                modifier = Modifier
                    .fillMaxWidth(0.8f)
                    .height(60.dp)
                    .constrainAs(buttonRef, remember { buttonConstraint(hasAutoRenewal = rcSecuredWithGoogle) }),
                state = state,
                data = data,
                theme.buttonBg, theme.buttonOutline, theme.buttonTextColor,
                onClick = remember(eventHandler, data) {
                    { eventHandler(Event.BtnStart(data)) }
                }
            )

            val context = getActivity()
            Column(
                modifier = Modifier
                    .wrapContentHeight()
                    .constrainAs(termsRef, remember(buttonRef) { termsConstraint(buttonRef) }),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Spacer weights add up to 1 in both branches, so the billing text starts at the
                // same offset whether or not the badge is shown.
                if (rcSecuredWithGoogle) {
                    Spacer(0.5f)
                    SecuredWithGoogle(
                        textColor = Color.White.copy(alpha = 0.8f),
                        googleColor = theme.iconTint,
                    )
                    Spacer(0.5f)
                } else {
                    Spacer(1f)
                }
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
                TermsText(
                    modifier = Modifier
                        .fillMaxWidth(0.98f)
                        .height(36.dp),
                    colorText = theme.textColor.copy(alpha = 0.6f),
                    colorTerms = theme.linksColor,
                    res = R.string.read_privacy_and_terms,
                    annotationClick = remember(context) { termsClick(context) }
                )
            }

            // Runs after every successful composition; the lambda is rebuilt only when scope or
            // channel changes, not start or end.
            SideEffect(remember(scope, channel) { constraintLayoutSideEffect(scope, start, end, channel) })

        }
    }

}
