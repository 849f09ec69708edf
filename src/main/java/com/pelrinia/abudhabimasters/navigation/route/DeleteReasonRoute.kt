package com.pelrinia.abudhabimasters.navigation.route

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

/**
 * Pushed from the delete-account screen; it takes no arguments.
 */
@Serializable
data object DeleteReasonRoute : NavKey
