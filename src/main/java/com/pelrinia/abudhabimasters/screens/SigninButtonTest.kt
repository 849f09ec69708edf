/*
 * Shows a Google sign-in button and a UAE PASS sign-in button, then logs the account details each
 * one returns. The Google button starts the client's sign-in intent through an activity-result
 * launcher, and its callback reads the account from the returned Intent. The UAE PASS button gives
 * UAEPassManager success and error callbacks that write Compose state, so a successful sign-in
 * recomposes the column to show the profile in place of the button. The manager and the Google
 * client are remembered, so recomposition reuses one instance of each.
 */
package com.pelrinia.abudhabimasters.screens

import ae.sdg.libraryuaepass.business.profile.model.ProfileModel
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.compose.LocalActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.pelrinia.abudhabimasters.common.utils.LoginUtils
import com.pelrinia.abudhabimasters.uaepass.UAEPassManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.common.api.ApiException
import io.sentry.android.core.SentryLogcatAdapter

@Composable
fun SignInButtons() {
    // The composable must be hosted in a ComponentActivity. The unchecked cast throws if the
    // activity is of another type or if none is provided.
    val context = LocalActivity.current as ComponentActivity
    val uaePassManager = remember { UAEPassManager(context) }
    // A null value means no UAE PASS sign-in has succeeded, and it decides which branch the column
    // renders. Being plain remember state, it lasts across recompositions but not across activity
    // recreation.
    var profile by remember { mutableStateOf<ProfileModel?>(null) }
    // Holds the message from the last failed UAE PASS attempt. Nothing clears it, but it is shown
    // only while profile is null.
    var error by remember { mutableStateOf<String?>(null) }

    val googleSignInClient: GoogleSignInClient = remember {
        LoginUtils.getGoogleSignInClient(context)
    }

    // Handle Google Sign-In result
    val googleSignInLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) { result ->
        val task = GoogleSignIn.getSignedInAccountFromIntent(result.data)

        // This check only logs the email or the failure. The try block below reads the same task
        // again on its own.
        if (task.isSuccessful) {
            val account = task.result
            Log.d("GOOGLE_SIGN_IN", "Email: ${account?.email}")
        } else {
            SentryLogcatAdapter.e("GOOGLE_SIGN_IN", "Task failed: ${task.exception}")
        }
        try {
            // getResult with ApiException rethrows the task's failure as that exception. A
            // cancelled or failed sign-in therefore reaches the catch and logs its status code.
            val account = task.getResult(ApiException::class.java)
            Log.d("GOOGLE_SIGN_IN", "email: ${account?.email}")
            Log.d("GOOGLE_SIGN_IN", "displayName: ${account?.displayName}")
            Log.d("GOOGLE_SIGN_IN", "givenName: ${account?.givenName}")
            Log.d("GOOGLE_SIGN_IN", "familyName: ${account?.familyName}")
            Log.d("GOOGLE_SIGN_IN", "photoUrl: ${account?.photoUrl}")
            Log.d("GOOGLE_SIGN_IN", "photoUrl: ${account?.account}")

        } catch (e: ApiException) {
            SentryLogcatAdapter.e("GOOGLE_SIGN_IN", "Failed: ${e.statusCode}")
        }
    }

    // --- UI Layout ---
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // --- Google Sign-In Button ---
        Button(
            onClick = {
                // Open Google Sign-In screen
                googleSignInLauncher.launch(googleSignInClient.signInIntent)
            },
            colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF4285F4)),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 0.dp, vertical = 8.dp)
        ) {
            Text("Sign in with Google",color = Color.White)
        }


        // UAE Pass button when not logged in
        if (profile == null) {
            // Shown only while profile is null. Once onSuccess assigns profile, the next
            // recomposition swaps this button for the welcome text.
            Button(
                onClick = {
                    uaePassManager.signIn(
                        onSuccess = { userProfile ->
                            profile = userProfile
                            Log.d("UAEPass", "Profile: $userProfile")
                            Log.d("UAEPass", "email: ${profile?.email}")
                            Log.d("UAEPass", "uuid: ${profile?.uuid}")
                            Log.d("UAEPass", "name: ${profile?.firstnameEN}")
                        },
                        onError = { err ->
                            error = err
                            Log.d("UAEPass errorr", "Error: $err")
                        }
                    )
                },
                modifier = Modifier.fillMaxWidth()
            ) {
                Text("Sign in with UAE PASS")
            }
            // When an error is set, a 12dp gap and the message in red appear below the button.
            error?.let {
                Spacer(Modifier.height(12.dp))
                Text("Error: $it", color = Color.Red)
            }
        } else {
            // UAE Pass data after login
            Text("UAE Pass data")
            // profile is non-null in this branch, but Kotlin cannot smart-cast a delegated local,
            // so !! is used. A null email or uuid below prints as N/A.
            Text("Welcome ${profile!!.firstnameEN} ${profile?.lastnameEN}")
            Text("Email: ${profile!!.email ?: "N/A"}")
            Text("UUID: ${profile!!.uuid ?: "N/A"}")
        }
    }
}
