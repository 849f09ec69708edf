package com.pelrinia.abudhabimasters.navigation.route

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

/**
 * Reached from both the drawer and the settings screen, with no arguments.
 */
@Serializable
data object LanguageRoute : NavKey
