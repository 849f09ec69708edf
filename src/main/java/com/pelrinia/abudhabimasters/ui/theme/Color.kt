/*
 * Declares the app's top-level Compose colour constants as ARGB literals, grouped by use. Theme.kt
 * builds its colour schemes from several of them, and composables import the others directly.
 */
package com.pelrinia.abudhabimasters.ui.theme

import androidx.compose.ui.graphics.Color

// Brand reds. primaryRed matches R.color.primaryRed.
val primaryRed = Color(0xFFE4002B)
val brightRed = Color(0xFFFF3B30)

// Text.
val black = Color(0xFF000000)
val darkText = Color(0xFF1C1C1E)
val charcoal = Color(0xFF36454F)

// Accents.
val lightGreen = Color(0xFF34A853)
val blueBackground = Color(0xFF1D4E89)
val yellowHome = Color(0xFFFFC107)
val darkGold = Color(0xFFB8860B)

// Backgrounds and greys.
val transparent = Color(0x00000000)
val cardBackground = Color(0xFFFFFFFF)
val grayBackground = Color(0xFFF2F2F2)
val lightGreyBackground = Color(0xFFF5F5F5)
val lightGray = Color(0xFFE6E6E6)
/**
 * Capitalised names such as this one are the declarations themselves, not the aliases from
 * Aliases.kt.
 */
val LightGrayBorder = Color(0xFFE0E0E0)
val GrayBlur = Color(0xFFD9D9D9)
val grayCurrentUser = Color(0xFFEDEDED)
val grayCurrentUserYou = Color(0xFF7A7A7A)
val grayToggle = Color(0xFFC7C7CC)
val GrayConnected = Color(0xFFA0A0A0)
val grayDisconnectBg = Color(0xFF8E8E93)
