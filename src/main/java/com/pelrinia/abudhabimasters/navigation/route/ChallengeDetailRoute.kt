/*
 * Serializable navigation key carrying a string id; data class equality compares that id.
 */
package com.pelrinia.abudhabimasters.navigation.route

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable data class ChallengeDetailRoute(val id: String) : NavKey
