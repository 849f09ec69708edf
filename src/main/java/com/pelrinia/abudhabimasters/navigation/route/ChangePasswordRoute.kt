/*
 * Navigation key holding a string id, which is serialized along with it.
 */
package com.pelrinia.abudhabimasters.navigation.route

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data class ChangePasswordRoute(val id: String) : NavKey
