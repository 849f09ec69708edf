/*
 * Holds the same SocialSignupRouteKey payload as UAEPassSecondRoute, but as a separate type, so
 * the two keys never compare equal.
 */
package com.pelrinia.abudhabimasters.navigation.route

import androidx.navigation3.runtime.NavKey
import com.pelrinia.abudhabimasters.navigation.keys.SocialSignupRouteKey
import kotlinx.serialization.Serializable

@Serializable
data class UAEPassThirdRoute(val uaePassData: SocialSignupRouteKey) : NavKey
