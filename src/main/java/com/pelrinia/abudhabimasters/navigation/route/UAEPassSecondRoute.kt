/*
 * Serializable navigation key that carries a SocialSignupRouteKey payload to the destination it
 * opens.
 */
package com.pelrinia.abudhabimasters.navigation.route

import androidx.navigation3.runtime.NavKey
import com.pelrinia.abudhabimasters.navigation.keys.SocialSignupRouteKey
import kotlinx.serialization.Serializable

@Serializable
data class UAEPassSecondRoute(val uaePassData: SocialSignupRouteKey) : NavKey
