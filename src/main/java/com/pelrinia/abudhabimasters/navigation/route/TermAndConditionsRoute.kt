/*
 * Serializable navigation key with one mutable flag that defaults to false.
 */
package com.pelrinia.abudhabimasters.navigation.route

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data class TermAndConditionsRoute(var isFromPrivacy: Boolean = false): NavKey
