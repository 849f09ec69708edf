/*
 * Navigation key carrying a ServiceType; serializing this key requires ServiceType to be
 * serializable too.
 */
package com.pelrinia.abudhabimasters.navigation.route

import androidx.navigation3.runtime.NavKey
import com.pelrinia.abudhabimasters.common.utils.ServiceType
import kotlinx.serialization.Serializable

@Serializable data class ConnectTrackerRoute(val serviceType: ServiceType) : NavKey
