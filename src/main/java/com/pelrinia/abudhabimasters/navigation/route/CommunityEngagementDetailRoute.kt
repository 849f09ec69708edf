/*
 * Singleton navigation key without arguments, serializable through kotlinx.serialization.
 */
package com.pelrinia.abudhabimasters.navigation.route

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable data object CommunityEngagementDetailRoute : NavKey
