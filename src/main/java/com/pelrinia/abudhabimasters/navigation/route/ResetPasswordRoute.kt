/*
 * Navigation key that carries only an id string to the reset password destination, serialized with
 * kotlinx.
 */
package com.pelrinia.abudhabimasters.navigation.route

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data class ResetPasswordRoute(val id: String) : NavKey
