/*
 * Maps the Color.kt palette and the Graphik font onto Material 3 and exposes AbuDhabiMastersTheme,
 * which wraps content in MaterialTheme. The colour scheme comes from one of three sources. Dynamic
 * wallpaper colours win when they are requested on Android 12 or later, and otherwise darkTheme
 * chooses between the two fixed schemes.
 */
package com.pelrinia.abudhabimasters.ui.theme

import android.os.Build
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext

/**
 * Every on-colour is set explicitly, so text over primary, secondary, tertiary and error is white.
 */
private val LightColorScheme = lightColorScheme(
    primary = primaryRed,
    onPrimary = Color.White,
    secondary = blueBackground,
    onSecondary = Color.White,
    tertiary = lightGreen,
    onTertiary = Color.White,
    background = grayBackground,
    onBackground = darkText,
    surface = Color.White,
    onSurface = darkText,
    surfaceVariant = lightGray,
    onSurfaceVariant = charcoal,
    outline = LightGrayBorder,
    error = brightRed,
    onError = Color.White
)

/**
 * Only the brand roles and onPrimary are set here. Background, surface and the remaining
 * on-colours fall back to Material's dark defaults.
 */
private val DarkColorScheme = darkColorScheme(
    primary = primaryRed,
    onPrimary = Color.White,
    secondary = blueBackground,
    tertiary = lightGreen,
    error = brightRed
)

/**
 * Material's default type scale, used only as the template whose sizes, weights and line heights
 * AppTypography keeps.
 */
private val defaultTypography = Typography()

/**
 * Each of the fifteen styles swaps in graphikFamily and keeps everything else from the default.
 * Any Material text that reads the theme typography therefore gets the brand font.
 */
private val AppTypography = Typography(
    displayLarge = defaultTypography.displayLarge.copy(fontFamily = graphikFamily),
    displayMedium = defaultTypography.displayMedium.copy(fontFamily = graphikFamily),
    displaySmall = defaultTypography.displaySmall.copy(fontFamily = graphikFamily),
    headlineLarge = defaultTypography.headlineLarge.copy(fontFamily = graphikFamily),
    headlineMedium = defaultTypography.headlineMedium.copy(fontFamily = graphikFamily),
    headlineSmall = defaultTypography.headlineSmall.copy(fontFamily = graphikFamily),
    titleLarge = defaultTypography.titleLarge.copy(fontFamily = graphikFamily),
    titleMedium = defaultTypography.titleMedium.copy(fontFamily = graphikFamily),
    titleSmall = defaultTypography.titleSmall.copy(fontFamily = graphikFamily),
    bodyLarge = defaultTypography.bodyLarge.copy(fontFamily = graphikFamily),
    bodyMedium = defaultTypography.bodyMedium.copy(fontFamily = graphikFamily),
    bodySmall = defaultTypography.bodySmall.copy(fontFamily = graphikFamily),
    labelLarge = defaultTypography.labelLarge.copy(fontFamily = graphikFamily),
    labelMedium = defaultTypography.labelMedium.copy(fontFamily = graphikFamily),
    labelSmall = defaultTypography.labelSmall.copy(fontFamily = graphikFamily)
)

/**
 * App theme. The screens paint their own light backgrounds, so both flags default to false and the
 * light scheme is used unless a caller asks otherwise.
 */
@Composable
fun AbuDhabiMastersTheme(
    darkTheme: Boolean = false,
    dynamicColor: Boolean = false,
    content: @Composable () -> Unit
) {
    val colorScheme = when {
        // The dynamic colour APIs exist only from API 31 (S). On older devices the dynamicColor
        // flag is ignored and the fixed schemes apply.
        dynamicColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
            // LocalContext is read only in this branch, because the fixed schemes need no context.
            val context = LocalContext.current
            if (darkTheme) dynamicDarkColorScheme(context) else dynamicLightColorScheme(context)
        }
        darkTheme -> DarkColorScheme
        else -> LightColorScheme
    }

    // Only colours and typography are overridden, and shapes stay at Material's defaults.
    MaterialTheme(
        colorScheme = colorScheme,
        typography = AppTypography,
        content = content
    )
}
