package com.pelrinia.abudhabimasters.navigation.route

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

/**
 * Developer Google Fit screen; takes no arguments.
 */
@Serializable
data object GoogleFitRoute : NavKey
