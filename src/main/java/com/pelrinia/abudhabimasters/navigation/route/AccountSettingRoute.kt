/*
 * Argument-free serializable navigation key; as a data object, only one instance exists.
 */
package com.pelrinia.abudhabimasters.navigation.route

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data object AccountSettingRoute : NavKey
