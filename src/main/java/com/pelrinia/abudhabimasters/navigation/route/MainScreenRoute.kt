package com.pelrinia.abudhabimasters.navigation.route

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

/**
 * Opens the developer screen that links to the tracker test screens.
 */
@Serializable
data object MainScreenRoute : NavKey
