/*
 * Sign-up destination key that carries a SocialSignupRouteKey, which must itself be serializable
 * for this route to serialize.
 */
package com.pelrinia.abudhabimasters.navigation.route

import androidx.navigation3.runtime.NavKey
import com.pelrinia.abudhabimasters.navigation.keys.SocialSignupRouteKey
import kotlinx.serialization.Serializable

@Serializable
data class SignUpRoute(
    val socialSignupRouteKey: SocialSignupRouteKey
) : NavKey
