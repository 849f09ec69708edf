/*
 * Singleton navigation key for the onboarding destination, annotated @Serializable so kotlinx
 * serialization can encode it with the back stack.
 */
package com.pelrinia.abudhabimasters.navigation.route

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data object OnboardingRoute : NavKey
