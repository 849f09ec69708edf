package com.pelrinia.abudhabimasters.ui.theme

// Getter-style spellings called from decompiled code (screens/other/VenuesContent.kt). Kept apart
// from Type.kt, Color.kt and Aliases.kt, whose property getters have the same JVM names.

fun getGraphikFamily() = graphikFamily

fun getLightGray() = lightGray
