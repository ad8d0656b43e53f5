package app.ui.onboard.preset.onboardView

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import app.R

/**
 * text is a string resource id, defaulting to the continue label; the caller's modifier sets the
 * size.
 */
@Composable
fun ButtonContinue(modifier: Modifier, text:Int = R.string.t_continue){
    Box(modifier =modifier,contentAlignment = Alignment.Center){
        // Fills all space offered, so without a size bound in the modifier the button grows to its
        // parent's limits.
        Box(modifier = Modifier.fillMaxSize()
            .background(Color(0xFFDEF3FF)))


        // Drawn after the fill so it sits on top.
        Text(
            stringResource(text).uppercase(),
            color = Color(0xFF28318C),
            fontSize = 20.sp,
            fontWeight = FontWeight.ExtraBold,
            fontFamily = FontFamily(Font(R.font.montserrat_bold)), letterSpacing = 0.1.sp,
            textAlign = TextAlign.Center
        )
    }


}
