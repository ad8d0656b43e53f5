/*
 * Declares two single-weight Compose font families from bundled font resources for use in text
 * styles.
 */
package app.ui

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import app.R

val nunitoBold = FontFamily(
    Font(R.font.nunito_bold,weight = FontWeight.Bold)
)

val montserratBlack = FontFamily(
    Font(R.font.montserrat_black,weight = FontWeight.Black)
)
