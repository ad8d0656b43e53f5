package app.ui.onboard.preset.onboardView

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import shared.compose.advancedShadow
import shared.compose.clickableRipple

// Shaded white track with a filled bar whose width follows progress (0..1).
@Composable
fun Bar(modifier: Modifier = Modifier, progress: Float) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart) {

        Box(modifier = Modifier
            .fillMaxSize()
            .advancedShadow(
                offsetY = 2.dp,
                cornersRadius = 20.dp,
                alpha = 0.2f,
                shadowBlurRadius = 1.dp)
            .background(Color.White, RoundedCornerShape(20.dp)))

        // Drawn after the track, so the bar sits on top. The width is a fraction of the parent
        // width: progress 0.25 in a 200dp box gives a 50dp bar.
        Box(modifier = Modifier
            .fillMaxHeight()
            .fillMaxWidth(progress)
            .background(Color(0xFF86B6D9), RoundedCornerShape(20.dp)))
    }
}

// Selectable row with a radio button and a label; dimmed when not selected.
@Composable
fun ExpItem(
    modifier: Modifier = Modifier,
    text: String,
    selected: Boolean,
    isScale: Boolean = false,
    onClick: () -> Unit) {

    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart) {

        // This card is the click target behind the row. Its alpha dims only the card's fill and
        // border, not the radio button or label drawn over it.
        Box(modifier = modifier
            .fillMaxWidth()
            .alpha(if (selected) 1f else 0.8f)
            .clip(RoundedCornerShape(20.dp))
            .background(Color.White)
            .border(1.dp, Color(0xFF384354), RoundedCornerShape(20.dp))
            .clickableRipple(onClick = onClick))

        Row(modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically) {

            // Filling the row height with a 1:1 ratio makes this slot a square as wide as the row
            // is tall.
            Box(modifier = Modifier
                .fillMaxHeight()
                .aspectRatio(1f),
                contentAlignment = Alignment.Center) {

                // Uses the same onClick, so tapping the button or the card has the same effect.
                RadioButton(selected = selected, onClick = onClick, modifier = Modifier
                    .then(
                        if (isScale) {
                            // Scaling changes only drawing, not layout size, so the enlarged
                            // button can spill past its square slot.
                            Modifier.scale(1.5f)
                        } else {
                            Modifier
                        }),
                    colors = RadioButtonDefaults.colors(
                        Color(0xFF427BCA),
                        Color(0xFF384354)))
            }

            Text(text = text, color = Color(0xFF384354), fontSize = 16.sp)
        }
    }
}
