package com.pelrinia.abudhabimasters.navigation.route

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

/**
 * Developer Garmin screen; takes no arguments.
 */
@Serializable
data object GarminRoute : NavKey
