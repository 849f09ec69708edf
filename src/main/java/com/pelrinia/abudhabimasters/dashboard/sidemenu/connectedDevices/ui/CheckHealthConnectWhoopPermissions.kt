/*
 * Follows the same check-then-request flow for WHOOP, but it only requires the steps-and-distance
 * permission set. When that set is already granted, it records the tracker as WHOOP. Otherwise it
 * launches the request for that set, and any exception is only printed.
 */
package com.pelrinia.abudhabimasters.dashboard.sidemenu.connectedDevices.ui

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.health.connect.client.HealthConnectClient

import com.pelrinia.abudhabimasters.common.utils.PrefManager
import com.pelrinia.abudhabimasters.common.utils.ServiceType
import com.pelrinia.abudhabimasters.common.utils.Utils
import com.pelrinia.abudhabimasters.registration.fitnesstracker.ConnectFitnessTrackerViewModel

suspend  fun requestWhoopHealthConnect(
    client: HealthConnectClient,
    model: ConnectFitnessTrackerViewModel,
    permissionLauncher: ManagedActivityResultLauncher<Set<String>, Set<String>>
) {
    try {
        val grantedPermissions = client.permissionController.getGrantedPermissions()

        // Check if all required permissions are granted
        if (grantedPermissions.containsAll(Utils.healthConnectStepsAndDistancePermission)) {
            model.addPreferencesConnectedTracker(
                PrefManager.getString("User ID"),
                ServiceType.WHOOP,
            )
        } else {
            // If permissions are missing, launch the permission request

            permissionLauncher.launch(Utils.healthConnectStepsAndDistancePermission)
        }
    } catch (e: Exception) {
        // No snackbar or return value reports the failure, so the caller cannot tell that the
        // check did not complete.
        e.printStackTrace()
    }
}
