/*
 * Serializable navigation key that carries a SocialSignupRouteKey, so that type must be
 * serializable too.
 */
package com.pelrinia.abudhabimasters.navigation.route

import androidx.navigation3.runtime.NavKey
import com.pelrinia.abudhabimasters.navigation.keys.SocialSignupRouteKey
import kotlinx.serialization.Serializable

@Serializable
data class UAEPassOneRoute(val uaePassData: SocialSignupRouteKey): NavKey
