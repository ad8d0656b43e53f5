package app.ui.onboard.preset.onboardView

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import shared.compose.clickableRipple

@Composable
fun ForWhatItem(
    modifier: Modifier = Modifier,
    @DrawableRes iconRes: Int,
    text: String,
    selected: Boolean,
    onClick: () -> Unit,
) {
    // The empty background Box is drawn first and the Row is drawn over it. Only the background
    // Box gets the click handler.
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // 背景+高斯+边框
        Box(
            modifier = if (!selected) {
                // Alpha comes before the fill and border, so the whole unselected background,
                // border included, is drawn at 80% opacity.
                val backGroundModifier = modifier
                    .fillMaxWidth()
                    .alpha(0.8f)

                backGroundModifier
                    .clip(RoundedCornerShape(20.dp))
                    .background(Color.White)
                    .border(
                        1.dp,
                        Color(0xFF384354),
                        RoundedCornerShape(20.dp)
                    )
            } else {
                // Remembered only while the selected branch is composed, so deselecting drops it
                // and reselecting builds the brush again.
                val gradient = remember {
                    Brush.verticalGradient(
                        listOf(
                            Color(0xFF034196),
                            Color(0x800060E3),
                            Color(0xFFBEE9FE)
                        )
                    )
                }
                // The solid fill sits under the gradient, which is drawn at 0.8 alpha. The blur
                // comes after both fills, so the fill is softened, and the border added afterwards
                // stays sharp.
                modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(20.dp))
                    .background(Color(0xFF5481F9))
                    .background(gradient, alpha = 0.8f)
                    .blur(3.dp)
                    .border(
                        2.dp,
                        Color.Black.copy(alpha = 0.1f),
                        RoundedCornerShape(20.dp)
                    )
            }
                .clickableRipple(
                    onClick = onClick
                )
        )

        // 图标+文字
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Square cell as tall as the row; the icon inside takes half that height, e.g. a 48dp
            // row gives a 24dp icon.
            Box(modifier = Modifier
                .fillMaxHeight()
                .aspectRatio(1f), contentAlignment = Alignment.Center) {

                Icon(
                    painter = painterResource(iconRes),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxHeight(0.5f)
                        .aspectRatio(1f),
                    tint = if (selected) Color.White else Color(0xFF384354)
                )
            }

            Text(
                text = text,
                color = if (selected) Color.White else Color(0xFF384354),
                fontSize = 16.sp
            )
        }
    }
}

@Composable
public fun ExpItem(
    modifier: Modifier = Modifier,
    text: String,
    first: Boolean = false,
    last: Boolean = false,
    onClick: () -> Unit,
) {
    // The first item rounds its top corners and the last item rounds its bottom corners. An item
    // that is both is fully rounded, and middle items keep 4dp corners.
    val shape = RoundedCornerShape(
        topEnd = if (first) 16.dp else 4.dp,
        topStart = if (first) 16.dp else 4.dp,
        bottomEnd = if (last) 16.dp else 4.dp,
        bottomStart = if (last) 16.dp else 4.dp
    )

    // The ripple uses the same shape, so it follows the clipped outline.
    val borderModifier = run {
        val backGroundModifier = modifier
            .fillMaxWidth()
            .clip(shape)

        backgroundBorder(backGroundModifier)
    }
        .clickableRipple(
            useRipple = true,
            shape = shape,
            onClick = onClick
        )

    // Padding comes after the click modifier, so the 2dp inset is still inside the clickable area.
    Box(
        modifier = borderModifier.padding(horizontal = 2.dp),
        contentAlignment = Alignment.CenterStart
    ) {


        Text(
            text = text,
            color = Color(0xffCDCBCe),
            fontSize = 14.sp,
            fontWeight = FontWeight.W500,
        )

    }
}
