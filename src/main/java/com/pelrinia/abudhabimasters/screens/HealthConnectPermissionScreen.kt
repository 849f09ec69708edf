/*
 * A Compose screen that asks for Health Connect read access to eight record types and shows
 * whether all of them are held. Its buttons request the permissions, run a data fetch, or revoke
 * every grant. The client is created when the SDK reports it is available, and is null otherwise.
 * One boolean state is set by the startup check, the launcher callback and the revoke button, and
 * the status text reads it. The launcher is registered during composition, so the request button
 * can launch it later.
 */
package com.pelrinia.abudhabimasters.screens

import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.PermissionController
import androidx.health.connect.client.permission.HealthPermission
import androidx.health.connect.client.records.DistanceRecord
import androidx.health.connect.client.records.ExerciseSessionRecord
import androidx.health.connect.client.records.HeartRateRecord
import androidx.health.connect.client.records.SleepSessionRecord
import androidx.health.connect.client.records.SpeedRecord
import androidx.health.connect.client.records.StepsRecord
import androidx.health.connect.client.records.TotalCaloriesBurnedRecord
import androidx.health.connect.client.records.WeightRecord
import com.pelrinia.abudhabimasters.healthconnect.HealthConnectApiUtil
import io.sentry.android.core.SentryLogcatAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Composable
fun HealthConnectPermissionScreen() {
    val context = LocalContext.current

    // remember has no keys, so the SDK status is checked once and the same client, or null, is
    // reused on every recomposition.
    val client = remember {
        if (HealthConnectClient.getSdkStatus(context) == HealthConnectClient.SDK_AVAILABLE)
            HealthConnectClient.getOrCreate(context)
        else null
    }

    // The set is rebuilt on each recomposition, but its entries are strings and sets compare by
    // content, so the remember key below stays equal.
    val permissions = setOf(
        HealthPermission.getReadPermission(ExerciseSessionRecord::class),
        HealthPermission.getReadPermission(StepsRecord::class),
        HealthPermission.getReadPermission(SpeedRecord::class),
        HealthPermission.getReadPermission(DistanceRecord::class),
        HealthPermission.getReadPermission(TotalCaloriesBurnedRecord::class),
        HealthPermission.getReadPermission(HeartRateRecord::class),
        HealthPermission.getReadPermission(SleepSessionRecord::class),
        HealthPermission.getReadPermission(WeightRecord::class)

    )

    // Starts false, so the text reads "not granted" until the check below finishes, and stays
    // false when there is no client.
    var permissionGranted by remember { mutableStateOf(false) }

    // Check current permission state
    LaunchedEffect(Unit) {
        client?.let {
            val granted = it.permissionController.getGrantedPermissions()
            // containsAll means a partial grant, such as seven of the eight types, still counts as
            // not granted.
            permissionGranted = granted.containsAll(permissions)
        }
    }

    val contract = PermissionController.createRequestPermissionResultContract()


    // The toast reads permissionGranted right after it is assigned, so its message always matches
    // the new result.
    val onResult: (Set<String>) -> Unit = remember(permissions, context) {
        { grantedPermissions ->
            permissionGranted = grantedPermissions.containsAll(permissions)

            Toast.makeText(
                context,
                if (permissionGranted) "Permissions granted " else "Permissions denied ",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    val launcher = rememberLauncherForActivityResult(
        contract = contract,
        onResult = onResult
    )

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = if (permissionGranted)
                "Health Connect permissions granted"
            else
                "Health Connect permissions not granted",
            style = MaterialTheme.typography.bodyLarge
        )

        Spacer(Modifier.height(20.dp))

        Button(
            onClick = {
                if (client != null) {
                    try {
                        // Any exception thrown while launching is caught and shown as a long toast
                        // rather than crashing the click handler.
                        launcher.launch(permissions)
                    } catch (e: Exception) {
                        Toast.makeText(context, "Error: ${e.message}", Toast.LENGTH_LONG).show()
                    }
                } else {
                    Toast.makeText(
                        context,
                        "Health Connect not available on this device",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            },
        ) {
            Text("Grant Health Permissions")
        }
        Button(
            onClick = {
                CoroutineScope(Dispatchers.IO).launch {
                    val util = HealthConnectApiUtil.newInstance(context)
                    // The callback only logs a message under the tag "Health connect" and does not
                    // change the screen's state.
                    util.getHealthConnectData {
                        SentryLogcatAdapter.e("Health connect","onSuccess called")

                    }
                }
            }

        ) {
            Text("APICall")
        }
        Button(
            onClick = {
                // Revoke permissions only in IO thread
                CoroutineScope(Dispatchers.IO).launch {
                    // With a null client the revoke call is skipped, yet the state is still set to
                    // false and the toast still shown.
                    client?.permissionController?.revokeAllPermissions()
                    // A toast must be shown from the main thread, so the state change and toast
                    // are moved there after the revoke returns.
                    withContext(Dispatchers.Main) {
                        permissionGranted = false
                        Toast.makeText(context, "Permissions revoked", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        ) {
            Text("Revoke All Permissions (IO Safe)")
        }
    }
}
