package com.pelrinia.abudhabimasters.navigation.route

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

/**
 * Pushed from sign-in; "back to sign in" removes every copy of it from the back stack.
 */
@Serializable
data object ForgotPasswordRoute : NavKey
