/*
 * Builds a Compose debug panel whose four tabs are picked by the integer `tab` in
 * `DebugWidgetState`. The stateful `DebugWidgetView` gets a `DebugWidgetViewModel` and passes it a
 * weak reference to the hosting activity. It then collects the shared state and hands that state,
 * plus the model's `obtainEvent`, to the stateless overload. The stateless overload draws the tab
 * chips and the body of the selected tab. Every user action goes up as a `DebugWidgetEvent`
 * instead of changing anything locally, so the screen changes only when the collected state
 * changes. Remote config rows let each key get a test value that can be edited or reset.
 */
package shared.debugWidget

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import java.lang.ref.WeakReference
import shared.SharedApp
import shared.compose.Spacer
import shared.compose.Switch
import shared.compose.clickableRipple
import shared.compose.getActivity

/**
 * Stateful entry point that wires the view model to the stateless overload below, which the
 * preview uses directly with a fixed state.
 */
@Composable
internal fun DebugWidgetView(
    modifier: Modifier = Modifier
) {
    // `viewModel()` returns the instance scoped to the nearest `ViewModelStoreOwner`, so
    // recompositions reuse the same model.
    val model = viewModel<DebugWidgetViewModel>()
    val activity = getActivity()
    // Hands the current activity to the view model only once per composition
    remember {
        // The `WeakReference` does not keep the activity alive, so the model can outlive a
        // destroyed activity without holding it in memory.
        model.setWeakActivity(WeakReference(activity))
        // The `true` only gives `remember` a value to store; the result is never read.
        true
    }
    // The state is read through the class name, not from the `model` instance, so every caller
    // collects the same flow.
    val state by DebugWidgetViewModel.state.collectAsState()
    DebugWidgetView(
        modifier = modifier,
        state = state,
        eventHandler = remember(model) { model::obtainEvent }
    )
}

/**
 * Stateless layout that depends only on its arguments, so previews can drive it with a hand-built
 * state and a no-op handler.
 */
@Composable
internal fun DebugWidgetView(
    modifier: Modifier = Modifier,
    state: DebugWidgetState,
    eventHandler: (DebugWidgetEvent) -> Unit
) {
    // Chip used for tab selection: white when selected, gray otherwise. The modifier order clips
    // the ripple to the rounded shape and includes the padding in the click area.
    @Composable
    fun CategoryItem(
        text: String,
        selected: Boolean,
        onClick: () -> Unit
    ) {
        Box(
            modifier = Modifier
                .height(40.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(if (selected) Color.White else Color.Gray)
                .clickableRipple(
                    onClick = onClick
                )
                .padding(
                    horizontal = 8.dp,
                    vertical = 5.dp
                ),
            contentAlignment = Alignment.Center
        ) {
            Text(text, style = TextStyle(color = Color.Black))
        }
    }

    Column(
        modifier = modifier
            .clip(RoundedCornerShape(16.dp))
            .background(Color.White.copy(alpha = 0.5f)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(14.dp)

        // The chip row scrolls sideways so the four chips keep their natural width on narrow
        // screens.
        Row(
            modifier = Modifier.horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            Spacer(12.dp)
            // Chip indices 0 to 3 must match the `tab` checks below. A `tab` outside that range
            // would leave no chip selected and no body drawn.
            CategoryItem(
                text = "Remote Config",
                selected = state.tab == 0,
                onClick = { eventHandler(DebugWidgetEvent.TabChanged(0)) }
            )
            Spacer(12.dp)
            CategoryItem(
                text = "Экран оценки",
                selected = state.tab == 1,
                onClick = { eventHandler(DebugWidgetEvent.TabChanged(1)) }
            )
            Spacer(12.dp)
            CategoryItem(
                text = "Онборд-Пейвол",
                selected = state.tab == 2,
                onClick = { eventHandler(DebugWidgetEvent.TabChanged(2)) }
            )
            Spacer(12.dp)
            CategoryItem(
                text = "Прочее",
                selected = state.tab == 3,
                onClick = { eventHandler(DebugWidgetEvent.TabChanged(3)) }
            )
            Spacer(12.dp)
        }

        Spacer(14.dp)

        // The checks are independent `if`s, but each value from 0 to 3 matches exactly one of
        // them, so only one tab body is shown.
        if (state.tab == 0) {
            RemoteConfigTab(state = state, eventHandler = eventHandler)
        }
        if (state.tab == 1) {
            RateTab(state = state, eventHandler = eventHandler)
        }
        if (state.tab == 2) {
            OnboardPaywallTab(state = state, eventHandler = eventHandler)
        }
        if (state.tab == 3) {
            OtherTab(state = state, eventHandler = eventHandler)
        }
    }
}

/**
 * Lists every remote config entry from `state.values` with an editor and a reset button. Each
 * change is reported as an event carrying the entry it came from.
 */
@Composable
private fun RemoteConfigTab(
    modifier: Modifier = Modifier,
    state: DebugWidgetState,
    eventHandler: (DebugWidgetEvent) -> Unit
) {
    @Composable
    fun RemoteValueItem(
        data: RemoteValueData,
        onNewValue: (String) -> Unit,
        onReset: () -> Unit,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(
                    horizontal = 12.dp,
                    vertical = 8.dp
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Bold text marks an entry that has a test override (`testValue` non-null). The style
            // is recomputed only when that override changes.
            val style = remember(data.testValue) {
                if (data.testValue == null) {
                    TextStyle(color = Color.Black, fontWeight = FontWeight.Normal)
                } else {
                    TextStyle(color = Color.Black, fontWeight = FontWeight.Bold)
                }
            }
            Row(
                verticalAlignment = Alignment.Top,
            ) {
                // Entries without an override are dimmed to 60% opacity, so overridden keys stand
                // out.
                Text(
                    data.key,
                    style = style,
                    modifier = Modifier.alpha(if (data.testValue == null) 0.6f else 1f)
                )
                Spacer(1f)
                Text(
                    data.type,
                    style = style,
                    modifier = Modifier.alpha(if (data.testValue == null) 0.6f else 1f)
                )
            }
            Spacer(8.dp)
            Row(
                verticalAlignment = Alignment.Top,
            ) {
                // A `boolean` entry gets a switch instead of a text field; every other type string
                // falls through to the text field.
                if (data.type == "boolean") {
                    // The override wins over the base value, and the text is normalised before
                    // comparison. For example, `" TRUE "` becomes `"true"` and is checked, `"1"`
                    // is checked, and `"yes"` is not.
                    val checked = remember(data) {
                        (data.testValue ?: data.value)
                            .lowercase()
                            .trim().let {
                                it == "true" || it == "1"
                            }
                    }
                    // Toggling always sends the literal `"true"` or `"false"`, whatever spelling
                    // the stored value had.
                    Switch(
                        modifier = Modifier.size(60.dp, 35.dp),
                        checked = checked,
                        onCheckedChange = {
                            onNewValue(if (it) "true" else "false")
                        }
                    )
                    Spacer(1f)
                } else {
                    // Shows the override if present, else the base value. Each keystroke is sent
                    // upward, and the field shows whatever value comes back in the state.
                    BasicTextField(
                        value = data.testValue ?: data.value,
                        onValueChange = onNewValue,
                        modifier = Modifier.weight(1f),
                        textStyle = style,
                        keyboardOptions = KeyboardOptions(
                            keyboardType = when (data.type) {
                                "int" -> KeyboardType.Number
                                "long" -> KeyboardType.Number
                                "float" -> KeyboardType.Decimal
                                "double" -> KeyboardType.Decimal
                                else -> KeyboardType.Unspecified
                            }
                        ),
                        singleLine = true,
                        decorationBox = {
                            Box(
                                modifier = Modifier
                                    .height(35.dp)
                                    .clip(RoundedCornerShape(20.dp))
                                    .background(if (data.valid) Color(0xFFF0F0F0) else Color(0xFFFF8F8F))
                                    .padding(horizontal = 16.dp),
                                contentAlignment = Alignment.CenterStart
                            ) {
                                // `it()` draws the actual editable text inside the decoration;
                                // without it the field would show only the rounded background.
                                it()
                            }
                        }
                    )
                }
                Spacer(8.dp)
                // Reset passes the row's style, so its label is bold exactly when the entry has an
                // override.
                Button(text = "Сброс", textStyle = style, onClick = { onReset() })
            }
        }
    }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        LazyColumn {
            // Each row's callbacks capture `item`, so events refer to the `RemoteValueData` the
            // row was drawn from.
            itemsIndexed(state.values) { _, item ->
                RemoteValueItem(
                    data = item,
                    onNewValue = { value ->
                        eventHandler(
                            DebugWidgetEvent.SetRemoteValueTest(
                                data = item,
                                value = value
                            )
                        )
                    },
                    onReset = { eventHandler(DebugWidgetEvent.ResetRemoteValueTest(item)) }
                )
            }
            // Trailing blank space keeps the last row clear of the panel's bottom edge.
            item {
                Spacer(30.dp)
            }
        }
    }
}

/**
 * A single action that asks the handler to open the rating screen via `ShowRate`.
 */
@Composable
private fun RateTab(
    modifier: Modifier = Modifier,
    state: DebugWidgetState,
    eventHandler: (DebugWidgetEvent) -> Unit
) {
    Column(
        modifier = modifier
            .padding(horizontal = 12.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Button(text = "Показать экран оценки") {
            eventHandler.invoke(
                DebugWidgetEvent.ShowRate
            )
        }
        Spacer(8.dp)
    }
}

/**
 * Two actions that send `ShowOnboard` and `ShowPaywall` respectively.
 */
@Composable
private fun OnboardPaywallTab(
    modifier: Modifier = Modifier,
    state: DebugWidgetState,
    eventHandler: (DebugWidgetEvent) -> Unit
) {
    Column(
        modifier = modifier
            .padding(horizontal = 12.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Button(text = "Показать онборд") {
            eventHandler.invoke(
                DebugWidgetEvent.ShowOnboard
            )
        }
        Spacer(8.dp)
        Button(text = "Показать пейвол") {
            eventHandler.invoke(
                DebugWidgetEvent.ShowPaywall
            )
        }
        Spacer(30.dp)
    }
}

/**
 * Shows an optional custom tools block, then a readable dump of the application parameters.
 */
@Composable
private fun OtherTab(
    modifier: Modifier = Modifier,
    state: DebugWidgetState,
    eventHandler: (DebugWidgetEvent) -> Unit
) {
    Column(
        modifier = modifier
            .padding(horizontal = 12.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // `customToolsLayout` is an optional hook. It runs with this column as receiver, so its
        // content is laid out inline, and the 30 dp gap is added only when the hook exists.
        DebugWidgetInAppOverlay.customToolsLayout?.also {
            it.invoke(this)
            Spacer(30.dp)
        }
        // Turns the params' toString() into an indented list, one property per line
        val text = remember(SharedApp.appParams) {
            SharedApp.appParams
                .toString()
                .replace(", ", "\n\n    ")
                .replaceFirst("(", ":\n\n    ")
                .dropLast(1)
        }
        Text(
            text,
            modifier = Modifier.padding(vertical = 4.dp)
        )
        Spacer(30.dp)
    }
}

/**
 * Local rounded button. It is private and shares its name with the Material `Button`, so calls in
 * this file resolve to this one.
 */
@Composable
private fun Button(
    modifier: Modifier = Modifier,
    text: String,
    textStyle: TextStyle? = null,
    onClick: () -> Unit
) {
    Box(
        modifier = modifier
            .height(35.dp)
            .clip(RoundedCornerShape(20.dp))
            .background(Color(0xFFF0F0F0))
            .clickableRipple(onClick = onClick)
            .padding(horizontal = 16.dp),
        contentAlignment = Alignment.Center
    ) {
        // With no style given, `Text` uses its default style; otherwise the caller's style, such
        // as the bold override style, is applied.
        if (textStyle == null) {
            Text(text)
        } else {
            Text(text, style = textStyle)
        }
    }
}

/**
 * Starts on tab 3 (`OtherTab`), so the sample remote values appear only after switching to tab 0
 * in interactive preview. The empty handler means no tap changes the state.
 */
@Composable
@Preview
private fun Preview() {
    DebugWidgetView(
        state = DebugWidgetState(
            tab = 3,
            values = listOf(
                RemoteValueData(
                    key = "keyInt",
                    type = "int",
                    value = "2",
                    testValue = "2",
                    originValue = null
                ),
                RemoteValueData(
                    key = "keyString",
                    type = "string",
                    value = "str",
                    testValue = "str",
                    originValue = "null"
                ),
                RemoteValueData(
                    key = "keyBoolean",
                    type = "boolean",
                    value = "true",
                    testValue = "true",
                    originValue = "false",
                ),
                RemoteValueData(
                    key = "keyFloat",
                    type = "float",
                    value = "4.2",
                    testValue = "4.2",
                    valid = false,
                    originValue = null
                )
            )
        ),
        eventHandler = {}
    )
}
