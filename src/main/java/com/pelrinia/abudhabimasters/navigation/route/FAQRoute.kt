/*
 * Back-stack key without arguments, which kotlinx.serialization can encode as a data object.
 */
package com.pelrinia.abudhabimasters.navigation.route

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data object FAQRoute : NavKey
