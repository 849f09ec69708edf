package com.pelrinia.abudhabimasters.navigation.route

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

/**
 * Home always opens on the Home tab; the key carries no tab.
 */
@Serializable
data object HomeRoute : NavKey
