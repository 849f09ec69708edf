/*
 * Serializable navigation key that carries the id of the sport to open.
 */
package com.pelrinia.abudhabimasters.navigation.route

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data class SportDetailRoute(val id:String): NavKey
