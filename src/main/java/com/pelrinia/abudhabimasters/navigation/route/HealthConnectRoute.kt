package com.pelrinia.abudhabimasters.navigation.route

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

/**
 * Opens the Health Connect permission screen; takes no arguments.
 */
@Serializable
data object HealthConnectRoute : NavKey
