package com.pelrinia.abudhabimasters.navigation.route

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

/**
 * Takes no arguments; the drawer and the daily snapshot push the same instance.
 */
@Serializable
data object ConnectedDevicesRoute : NavKey
