/*
 * Singleton navigation key for the profile destination, and every push onto the stack reuses the
 * same single instance.
 */
package com.pelrinia.abudhabimasters.navigation.route

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data object ProfileRoute : NavKey
