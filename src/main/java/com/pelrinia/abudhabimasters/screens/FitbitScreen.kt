/*
 * Renders a centered Fitbit screen whose three buttons manage the Fitbit session stored through
 * PrefManager. Initiate Auth passes the current Activity and a Hilt-provided FitbitViewModel to
 * FitbitApi.startAuthentication. Daily starts the application's worker service only while a stored
 * access token exists, after recording FITBIT as the health service. Logout overwrites every
 * stored session field, so the Daily check fails afterward.
 */
package com.pelrinia.abudhabimasters.screens

import android.app.Activity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.pelrinia.abudhabimasters.app.MyApplication
import com.pelrinia.abudhabimasters.common.utils.PrefManager
import com.pelrinia.abudhabimasters.fitbit.api.FitbitApi
import com.pelrinia.abudhabimasters.fitbit.viewmodel.FitbitViewModel

@Composable
fun FitbitScreen() {
    // The cast throws ClassCastException if the composition's context is not an Activity, so this
    // screen must be hosted directly in one.
    val activity = LocalContext.current as Activity
    // hiltViewModel returns the instance scoped to the nearest ViewModelStoreOwner, so
    // recompositions reuse the same view model that is handed to the auth call.
    val fitbitViewModel: FitbitViewModel = hiltViewModel()

    // Read once per composition and not observed; the Daily button re-reads the stored token
    // on each tap.
    val accessToken = PrefManager.getString("access_token")

    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
        contentAlignment = Alignment.Center
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = "Fitbit Integration",
                style = MaterialTheme.typography.titleLarge
            )

            Button(onClick = {
                FitbitApi.startAuthentication(activity, fitbitViewModel)
            }) {
                Text("Initiate Auth")
            }

            Button(onClick = {
                if (PrefManager.getString("access_token").isNotEmpty()) {
                    // This value is stored before the worker starts, so the service choice is
                    // already saved when startWorkerService runs.
                    PrefManager.putString("health_app_service", "FITBIT")
                    // The safe call skips starting the worker silently when getInstance returns
                    // null.
                    MyApplication.getInstance()?.startWorkerService()
                }
            }) {
                Text("Daily")
            }

            // Blanking the token makes the Daily check skip on its next tap.
            Button(
                onClick = {
                    // Clear the stored Fitbit session
                    PrefManager.putString("access_token", "")
                    PrefManager.putString("refresh_token", "")
                    PrefManager.putString("expires_in", "0")
                    PrefManager.putString("scope", "")
                    PrefManager.putString("token_type", "")
                    PrefManager.putString("user_id", "")
                },
                colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.error)
            ) {
                Text("Logout")
            }
        }
    }
}
