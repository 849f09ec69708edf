/*
 * Two buttons with no state of their own. The first passes the current context and the view model
 * to StravaApi.startAuthentication. The second changes only local preferences and sends no
 * request.
 */
package com.pelrinia.abudhabimasters.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.pelrinia.abudhabimasters.common.utils.PrefManager
import com.pelrinia.abudhabimasters.strava.api.StravaApi
import com.pelrinia.abudhabimasters.strava.api.StravaViewModel

/**
 * Connects Strava through its OAuth flow, or forgets the stored Strava tokens.
 */
@Composable
fun StravaScreen() {
    val context = LocalContext.current
    // hiltViewModel returns the same instance across recompositions for the current store owner,
    // so the view model passed to the auth call outlives this composition pass.
    val stravaViewModel: StravaViewModel = hiltViewModel()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Button(onClick = { StravaApi.startAuthentication(context, stravaViewModel) }) {
            Text(text = "Connect to Strava")
        }
        // The three Strava keys are overwritten with blank values, not removed, so code reading
        // them later must treat these values as the disconnected state.
        Button(onClick = {
            PrefManager.putString("strava_access_token", "")
            PrefManager.putString("strava_refresh_token", "")
            PrefManager.putLong("strava_access_token_expiry_time", 0L)
        }) {
            Text(text = "Disconnect")
        }
    }
}
