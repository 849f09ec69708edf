package com.pelrinia.abudhabimasters.navigation.route

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

/**
 * Developer Fitbit screen; takes no arguments.
 */
@Serializable
data object FitbitRoute : NavKey
