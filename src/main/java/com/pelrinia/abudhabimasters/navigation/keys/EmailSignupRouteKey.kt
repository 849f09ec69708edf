/*
 * Serializable navigation key carrying six values; data-class equality compares all six, including
 * password and privacyConsent.
 */
package com.pelrinia.abudhabimasters.navigation.keys

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data class EmailSignupRouteKey(
    val firstName: String,
    val lastName: String,
    val email: String,
    val password: String,
    val profileImage: String,
    val privacyConsent: Boolean
) : NavKey
