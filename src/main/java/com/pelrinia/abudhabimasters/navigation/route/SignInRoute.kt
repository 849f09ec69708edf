/*
 * Serializable sign-in destination key with no arguments, used as a navigation back stack entry.
 */
package com.pelrinia.abudhabimasters.navigation.route

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data object SignInRoute : NavKey
