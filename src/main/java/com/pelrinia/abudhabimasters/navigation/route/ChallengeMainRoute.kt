/*
 * Serializable navigation key with no arguments and a single shared instance.
 */
package com.pelrinia.abudhabimasters.navigation.route

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable data object ChallengeMainRoute : NavKey
