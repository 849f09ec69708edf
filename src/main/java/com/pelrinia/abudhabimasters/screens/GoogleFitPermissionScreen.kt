/*
 * Shows three buttons that connect Google Fit, disconnect it and start health sync. Connect first
 * requests activity-recognition and location permissions, and only starts the Fit sign-in when
 * every returned permission is granted. Sign-in then either records the connection in PrefManager
 * at once or hands off to Google's permission dialog. Disconnect disables Fit, signs out, and
 * clears the same two preference keys once sign-out completes.
 */
package com.pelrinia.abudhabimasters.screens

import android.Manifest
import android.app.Activity
import android.util.Log
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.pelrinia.abudhabimasters.app.MyApplication
import com.pelrinia.abudhabimasters.common.utils.Constants
import com.pelrinia.abudhabimasters.common.utils.PrefManager
import com.pelrinia.abudhabimasters.googlefitapi.GoogleFitApiUtils
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.fitness.FitnessOptions

@Composable
fun GoogleFitScreen() {
    val context = LocalContext.current
    // The cast throws ClassCastException if the composition's context is not itself an Activity.
    val activity = context as Activity
    val fitnessOptionBuilder = Constants.GoogleFitApiData.fitnessOptionBuilder

    // The callback gets a map from each requested permission name to whether the user granted it.
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        var allPermissionsGranted = permissions.isNotEmpty()
        // An empty result map skips this loop and counts as not granted, so sign-in does not
        // start.
        for ((_, isGranted) in permissions) {
            if (!isGranted) {
                allPermissionsGranted = false
                Log.d("GoogleFit", "Permissions denied")
                break // Exit the loop as there's no need to continue checking
            }
        }

        if (allPermissionsGranted) {
            // All permissions are granted, initiate Google Sign-In
            fitSignIn(activity, fitnessOptionBuilder)
        }
    }

    Column(
        modifier = Modifier.fillMaxSize().padding(16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // All three permissions are requested in one dialog, and the result reaches the callback
        // above as a single map.
        Button(onClick = {
            launcher.launch(
                arrayOf(
                    Manifest.permission.ACTIVITY_RECOGNITION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
            )
        }) {
            Text("Connect Google Fit")
        }
        Spacer(modifier = Modifier.height(16.dp))
        Button(onClick = {
            disconnectGoogleFit(activity)
        }) {
            Text("Disconnect Google Fit")
        }
        Spacer(modifier = Modifier.height(16.dp))
        Button(onClick = {
            MyApplication.getInstance().startWorkerService()
        }) {
            Text("Start Health Sync")
        }
    }
}

fun fitSignIn(activity: Activity, fitnessOptions: FitnessOptions) {
    // hasPermissions on this account decides the branch, so a previously granted Fit scope skips
    // the dialog entirely.
    val account = GoogleSignIn.getAccountForExtension(activity, fitnessOptions)
    if (GoogleSignIn.hasPermissions(account, fitnessOptions)) {
        // User is already connected to Google Fit
        Log.d("GoogleFit", "Already connected to Google Fit")
        // disconnectGoogleFit resets these same two keys to false and an empty string.
        PrefManager.putBoolean("is_health_app_connected", true)
        PrefManager.putString("health_app_service", "GOOGLE_FIT")
    } else {
        // User is not connected to Google Fit, request permissions and sign in
        GoogleSignIn.requestPermissions(activity, 1001,
            account, fitnessOptions)
    }
}

private fun disconnectGoogleFit(activity: Activity) {
    // Fit is disabled right away, before the asynchronous sign-out starts.
    GoogleFitApiUtils.newInstance(activity).disableFit()
    // Sign out from Google
    GoogleSignIn.getClient(
        activity,
        GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).build()
    )
        .signOut()
        .addOnCompleteListener {
            // This listener fires when the sign-out task finishes, whether it succeeded or failed,
            // so the preferences below are cleared in both cases.
            Log.d("GoogleFit", "Google Fit disconnected successfully")
            PrefManager.putString("health_app_service", "")
            PrefManager.putBoolean("is_health_app_connected", false)
        }
}
