/*
 * Navigation key with no arguments; one shared instance, serializable by kotlinx.serialization.
 */
package com.pelrinia.abudhabimasters.navigation.route

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data object DeleteAccountRoute : NavKey
