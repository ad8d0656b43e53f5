/*
 * Two text fields, one for decimals and one for integers, keep the raw typed text in local state
 * and report each edit as a parsed number, or null when it does not parse. The text is reset from
 * the outer value only when that value changes and no longer matches what is shown, so partial
 * input survives being echoed back by the caller. Each field opens a decimal or numeric keyboard
 * and stays on one line.
 */
package shared.compose

import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.sp

@Composable
fun DecimalInputField(
    modifier: Modifier = Modifier,
    value: Double? = null,
    textStyle: TextStyle = TextStyle(fontWeight = FontWeight.Bold, fontSize = 36.sp),
    decorationBox: @Composable (innerTextField: @Composable () -> Unit) -> Unit = { it() },
    initialFormat: ((Double?) -> String)? = null, // optional, pour mettre en place une autre houtput initial
    onValueChange: (Double?) -> Unit = {}
) {
    // Keep local text state to show progress of what the user input as-is
    // without formatting the input
    var text by remember { mutableStateOf(initialFormat?.invoke(value) ?: (value?.toString() ?: ""))}

    // Sync with outside value
    remember(value) {
        // This runs only when value changes. Comparing the parsed text keeps a form like "1.50" on
        // screen when the caller echoes back 1.5.
        if (text.toDoubleOrNull() != value) {
            text = initialFormat?.invoke(value) ?: (value?.toString() ?: "")
        }
    }

    val keyboardOptions = KeyboardOptions(
        keyboardType = KeyboardType.Decimal
    )
    // Keyed on onValueChange, so a new callback gets a new wrapper. The text is stored before the
    // callback runs, so the field shows exactly what was typed.
    val onValueChangeWrapper = remember(onValueChange) {
        { newText: String ->
            text = newText
            // Text that does not parse, such as "" or "-", is reported as null.
            onValueChange(newText.toDoubleOrNull())
        }
    }
    BasicTextField(
        value       = text,
        onValueChange = onValueChangeWrapper,
        modifier    = modifier,
        textStyle   = textStyle,
        keyboardOptions = keyboardOptions,
        singleLine  = true,
        decorationBox = decorationBox
    )
}

@Composable
fun IntInputField(
    modifier: Modifier = Modifier,
    value: Int? = null,
    textStyle: TextStyle = TextStyle(fontWeight = FontWeight.Bold, fontSize = 36.sp),
    decorationBox: @Composable (innerTextField: @Composable () -> Unit) -> Unit = { it() },
    initialFormat: ((Int?) -> String)? = null,  // optional, pour mettre en place une autre houtput initial
    onValueChange: (Int?) -> Unit = {}
) {
    // Keep local text state to show progress of what the user input as-is
    // without formatting the input
    var text by remember { mutableStateOf(initialFormat?.invoke(value) ?: (value?.toString() ?: "")) }

    // Sync with outside value
    remember(value) {
        // With a null value, the text is kept unless it is a valid integer, so "-" survives.
        // Otherwise the strings must match exactly, so text "007" is replaced by "7" when value
        // changes to 7.
        if (if (value == null) text.toIntOrNull() != null else text != value.toString()) {
            text = initialFormat?.invoke(value) ?: (value?.toString() ?: "")
        }
    }

    val keyboardOptions = KeyboardOptions(
        keyboardType = KeyboardType.Number,
    )
    val onValueChangeWrapper = remember(onValueChange) {
        { newText: String ->
            text = newText
            onValueChange(newText.toIntOrNull())
        }
    }
    BasicTextField(
        value       = text,
        onValueChange = onValueChangeWrapper,
        modifier    = modifier,
        textStyle   = textStyle,
        keyboardOptions = keyboardOptions,
        singleLine  = true,
        decorationBox = decorationBox
    )
}
