/*
 * Draws a paywall feature list as an optional stretched background image with a column of rows on
 * top, one row per string resource, each a tinted check icon beside the label in uppercase. The
 * column takes 90% of the box's width and 70% of its height, anchored to its center-end, and every
 * row gets an equal weighted share of that height.
 */
package shared.paywallComposables

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.seldenex.shared.R

import shared.compose.Spacer

/**
 * The list holds string resource ids and defaults to three paywall features; a null bgRes draws no
 * background.
 */
@Composable
fun Features(
    modifier: Modifier = Modifier,
    list: List<Int> = listOf(
        R.string.paywall_feature1,
        R.string.paywall_feature2,
        R.string.paywall_feature3,
    ),
    bgRes : Int? = null,
    checksColor : Color = Color.White,
    textColor: Color = Color.White,
) {
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        if (bgRes != null)
            // FillBounds stretches the image to the box without keeping its aspect ratio, so it
            // distorts rather than crops.
            Image(
                painter = painterResource(bgRes),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.FillBounds
            )

        Column(
            Modifier
                .fillMaxWidth(.9f)
                .fillMaxHeight(.7f)
                .align(Alignment.CenterEnd),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Each row's weight of 1f splits the column height equally, so three items get a third
            // each of what the spacers leave.
            list.forEachIndexed { index, i ->
                Row(modifier = Modifier.weight(1f), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                    // The icon fills the row height and aspectRatio(1f) keeps it square, so its
                    // size follows the row height.
                    Icon(
                        painterResource(R.drawable.paywall_check),
                        null,
                        modifier = Modifier.fillMaxHeight().aspectRatio(1f),
                        tint = checksColor
                    )
                    Spacer(20.dp)
                    // The single-line text uses 60% of the row height and shrinks from 30sp in 2sp
                    // steps, down to 1sp, until it fits, rather than wrapping.
                    BasicText(
                        text = stringResource(i).uppercase(),
                        modifier = Modifier
                            .fillMaxWidth()
                            .fillMaxHeight(.6f),
                        style = TextStyle(
                            color = textColor,
                            fontWeight = FontWeight.Bold
                        ),
                        maxLines = 1,
                        autoSize = TextAutoSize.StepBased(minFontSize = 1.sp, maxFontSize = 30.sp, stepSize = 2.sp)
                    )
                }
                // The spacer goes only between rows, never after the last one; an empty list draws
                // no rows.
                if (index < list.lastIndex)
                    Spacer(2f)
            }
        }
    }

}
