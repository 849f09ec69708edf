package com.pelrinia.abudhabimasters.ui.theme

// Capitalised spellings used by some callers. They live in their own file because each one has
// the same JVM getter name as its lower-case twin, which would clash inside one file.

val GraphikFamily = graphikFamily

val PrimaryRed = primaryRed
val BrightRed = brightRed
val DarkText = darkText
val LightGreen = lightGreen
val GrayBackground = grayBackground
val LightGreyBackground = lightGreyBackground
val LightGray = lightGray
