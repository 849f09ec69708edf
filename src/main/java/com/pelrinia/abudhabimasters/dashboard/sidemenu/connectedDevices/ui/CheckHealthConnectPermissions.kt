/*
 * Checks whether Health Connect already grants every permission in Utils.healthConnectPermissions.
 * If it does, the function records Health Connect as the user's connected tracker through the view
 * model. If it does not, it passes the same set to the caller's activity-result launcher, which
 * shows the system permission screen. Any exception is printed and reported in a snackbar launched
 * on the given scope.
 */
package com.pelrinia.abudhabimasters.dashboard.sidemenu.connectedDevices.ui

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.material3.SnackbarHostState
import androidx.health.connect.client.HealthConnectClient

import com.pelrinia.abudhabimasters.common.utils.PrefManager
import com.pelrinia.abudhabimasters.common.utils.ServiceType
import com.pelrinia.abudhabimasters.common.utils.Utils
import com.pelrinia.abudhabimasters.registration.fitnesstracker.ConnectFitnessTrackerViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Must be called from a coroutine because getGrantedPermissions suspends; the permission screen's
 * result goes to the callback registered with the launcher, not back here.
 */
suspend fun requestHealthConnectPermissions(
    client: HealthConnectClient,
    model: ConnectFitnessTrackerViewModel,
    permissionLauncher: ManagedActivityResultLauncher<Set<String>, Set<String>>,
    coroutineScope: CoroutineScope,
    snackbarHostState: SnackbarHostState
) {
    try {
        val grantedPermissions = client.permissionController.getGrantedPermissions()

        // Check if all required permissions are granted
        if (grantedPermissions.containsAll(Utils.healthConnectPermissions)) {
            // Stores the connection against the id saved under the preferences key "User ID".
            model.addPreferencesConnectedTracker(
                PrefManager.getString("User ID"),
                ServiceType.HEALTH_CONNECT,
            )
        } else {
            // If permissions are missing, launch the permission request
            permissionLauncher.launch(Utils.healthConnectPermissions)
        }
    } catch (e: Exception) {
        e.printStackTrace()
        // If localizedMessage is null, the string template inserts the text "null" at the end of
        // the message.
        showSnackbar(coroutineScope,snackbarHostState,"Failed to access Health Connect: ${e.localizedMessage}")
    }
}

// Shows the message in its own coroutine so the caller does not wait for the snackbar
private fun showSnackbar(scope: CoroutineScope, snackbarHostState: SnackbarHostState, message: String) {
    scope.launch {
        snackbarHostState.showSnackbar(message)
    }
}
