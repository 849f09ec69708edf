/*
 * Navigation key with no arguments; as a data object it has a single instance and serializes with
 * no fields.
 */
package com.pelrinia.abudhabimasters.navigation.route

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data object VenueRoute : NavKey
