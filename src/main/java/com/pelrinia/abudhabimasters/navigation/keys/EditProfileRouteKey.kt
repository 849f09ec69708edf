/*
 * Argument-free serializable navigation key; as a data object, one shared instance exists.
 */
package com.pelrinia.abudhabimasters.navigation.keys

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data object EditProfileRouteKey : NavKey
