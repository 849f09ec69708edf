/*
 * Defines the Graphik font family from nine bundled weights, plus a few shared TextStyles built on
 * it. Styles that set no colour take it from the surrounding content colour or from the caller.
 */
package com.pelrinia.abudhabimasters.ui.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.pelrinia.abudhabimasters.R

val graphikFamily = FontFamily(
    Font(R.font.graphik_thin, FontWeight.Thin),
    Font(R.font.graphik_extralight, FontWeight.ExtraLight),
    Font(R.font.graphik_light, FontWeight.Light),
    Font(R.font.graphik_regular, FontWeight.Normal),
    Font(R.font.graphik_medium, FontWeight.Medium),
    Font(R.font.graphik_semibold, FontWeight.SemiBold),
    Font(R.font.graphik_bold, FontWeight.Bold),
    Font(R.font.graphik_black, FontWeight.Black),
    // Heavier than Black; 1000 is the largest weight Compose accepts.
    Font(R.font.graphik_super, FontWeight(1000))
)

/**
 * No colour is set, so a title takes its colour from where it is used.
 */
val titleTextStyle = TextStyle(
    fontFamily = graphikFamily,
    fontWeight = FontWeight.SemiBold,
    fontSize = 20.sp,
    lineHeight = 24.sp
)

val descriptionTextStyle = TextStyle(
    color = darkText,
    fontFamily = graphikFamily,
    fontWeight = FontWeight.Normal,
    fontSize = 15.sp,
    lineHeight = 20.sp
)

/**
 * Sets only family and weight, and size and colour come from whatever style or parameters it is
 * merged with.
 */
val semiBoldTextStyle = TextStyle(
    fontFamily = graphikFamily,
    fontWeight = FontWeight.SemiBold
)

/**
 * Same family, weight and colour as descriptionTextStyle, but one size smaller and with no fixed
 * line height.
 */
val CommonStyle = TextStyle(
    color = darkText,
    fontFamily = graphikFamily,
    fontWeight = FontWeight.Normal,
    fontSize = 14.sp
)
