/*
 * Singleton navigation key for the password success destination that takes no arguments and is
 * serialized by kotlinx.
 */
package com.pelrinia.abudhabimasters.navigation.route

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data object PasswordSuccessRoute : NavKey
