/*
 * Navigation key that names one venue by its String id; keys with equal ids are equal.
 */
package com.pelrinia.abudhabimasters.navigation.route

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data class VenueDetailsRoute(val venueId: String) : NavKey
