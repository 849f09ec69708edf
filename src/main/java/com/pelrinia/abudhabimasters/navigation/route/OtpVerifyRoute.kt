/*
 * Navigation key that carries an email and an id string to the OTP verification destination, and
 * both values are serialized along with the key.
 */
package com.pelrinia.abudhabimasters.navigation.route

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data class OtpVerifyRoute(val email: String, val id: String) : NavKey
