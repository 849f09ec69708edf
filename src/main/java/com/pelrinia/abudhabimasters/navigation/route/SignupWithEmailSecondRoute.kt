/*
 * Second email sign-up destination key; formData holds an EmailSignupRouteKey, which must itself
 * be serializable for this route to serialize.
 */
package com.pelrinia.abudhabimasters.navigation.route

import androidx.navigation3.runtime.NavKey
import com.pelrinia.abudhabimasters.navigation.keys.EmailSignupRouteKey
import kotlinx.serialization.Serializable

@Serializable
data class SignupWithEmailSecondRoute(
    val formData: EmailSignupRouteKey
) : NavKey
