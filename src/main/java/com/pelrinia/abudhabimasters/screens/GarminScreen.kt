/*
 * Renders a Garmin connection screen with a title, the current OAuth token and three buttons:
 * connect, fetch data and disconnect. Connecting starts GarminApi authentication, which reports
 * back through GarminAuthViewModel's accessTokenLiveData. The token shown comes either from that
 * LiveData or from the copy stored in PrefManager, and a saveable garminDisconnected flag picks
 * between them. Fetching blanks the cached metric preferences, asks the fitness-tracker view model
 * for dailies, sleep and activities data, and then requests previous-day data through
 * GarminApiUtils.
 */
package com.pelrinia.abudhabimasters.screens

import android.app.Activity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.pelrinia.abudhabimasters.common.network.RetrofitBuilder
import com.pelrinia.abudhabimasters.common.utils.PrefManager
import com.pelrinia.abudhabimasters.common.utils.Utils
import com.pelrinia.abudhabimasters.garmin.api.GarminApi
import com.pelrinia.abudhabimasters.garmin.api.GarminAuthViewModel
import com.pelrinia.abudhabimasters.garmin.utils.GarminApiUtils
import com.pelrinia.abudhabimasters.registration.fitnesstracker.ConnectFitnessTrackerRepository
import com.pelrinia.abudhabimasters.registration.fitnesstracker.ConnectFitnessTrackerViewModel
import com.pelrinia.abudhabimasters.registration.fitnesstracker.ConnectFitnessTrackerViewModelProvider

@Composable
fun GarminScreen() {

    // The cast requires the composition's context to be an Activity, because startAuthentication
    // is handed this Activity.
    val context = LocalContext.current as Activity
    val garminViewModel: GarminAuthViewModel = viewModel()
    // A new repository is built on every recomposition, but viewModel() uses the factory only when
    // it first creates the view model, so later repositories are never used.
    val fitnessTrackerRepository = ConnectFitnessTrackerRepository(RetrofitBuilder.apiService)
    val fitnessTrackerViewModel: ConnectFitnessTrackerViewModel = viewModel(factory = ConnectFitnessTrackerViewModelProvider(fitnessTrackerRepository))

    val accessToken by garminViewModel.accessTokenLiveData.observeAsState()
    val garminOAuthAccessToken = PrefManager.getString("garmin_oauth_token")
    // rememberSaveable keeps the disconnect flag across configuration changes, so a rotation does
    // not bring back a token the user has dropped.
    var garminDisconnected by rememberSaveable { mutableStateOf(false) }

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
                text = "Garmin Integration",
                style = MaterialTheme.typography.titleLarge
            )

            // Resetting the flag first means a token that arrives through accessTokenLiveData
            // after this login is displayed again.
            Button(
                onClick = {

                    garminDisconnected = false
                    GarminApi.startAuthentication(context, garminViewModel)



                }
            ) {
                Text(text = "Connect to Garmin")
            }

            // Prefer the freshly received token, fall back to the stored one
            val tokenToShow = if (garminDisconnected) garminOAuthAccessToken else accessToken?.data?.oauthToken ?: garminOAuthAccessToken
            // The token line is hidden when the chosen token is empty, for example after
            // Disconnect has blanked the stored copy.
            if (tokenToShow.isNotEmpty()) {
                Text(
                    text = "Garmin Access Token: $tokenToShow",
                    fontSize = 12.sp
                )
            }
            // The click handler checks the tokenToShow value from the composition that built the
            // button, so the fetch runs only when a token was on screen.
            Button(onClick = {
                if(tokenToShow.isNotEmpty()){
                    getGarminTodayData(fitnessTrackerViewModel)
                    getGarmin7DaysData(fitnessTrackerViewModel)
                }


            }) {
                Text(text = "Fetch Data")
            }


            // The stored copy is cleared and a token already received through
            // accessTokenLiveData is ignored until the user connects again.
            Button(
                onClick = {
                    PrefManager.putString("garmin_oauth_token", "")
                    garminDisconnected = true
                },
                colors = ButtonDefaults.buttonColors(
                    containerColor = MaterialTheme.colorScheme.error
                )
            ) {
                // The spacer adds an 8dp gap before the label inside the button.
                Spacer(Modifier.width(8.dp))
                Text(text = "Disconnect")
            }

        }

    }


}


/**
 * Blanks the thirteen cached metric preferences, then makes three requests on the view model over
 * the same start and end dates. Utils.getStartEndDateFromTillToday(0) supplies those dates.
 */
private fun getGarminTodayData(fitnessTrackerViewModel: ConnectFitnessTrackerViewModel){

    val (startDate, endDate) = Utils.getStartEndDateFromTillToday(0)

    // Every key is set to an empty string before any request is issued, so each one is blank at
    // the moment the requests begin.
    PrefManager.putString("distance", "")
    PrefManager.putString("steps", "")
    PrefManager.putString("heart_rate", "")
    PrefManager.putString("calories", "")
    PrefManager.putString("sleep_time", "")
    PrefManager.putString("walking_distance", "")
    PrefManager.putString("running_distance", "")
    PrefManager.putString("cycling_distance", "")
    PrefManager.putString("swimming_distance", "")
    PrefManager.putString("walking_time", "")
    PrefManager.putString("running_time", "")
    PrefManager.putString("cycling_time", "")
    PrefManager.putString("swimming_time", "")







        // The dailies, sleep and activities calls are made one after another and share the same
        // startDate and endDate pair.
        fitnessTrackerViewModel.garminDailiesDataByUser(
            startDate,
            endDate
        )

        fitnessTrackerViewModel.garminSleepDataByUser(
            startDate,
            endDate
        )

        fitnessTrackerViewModel.garminActivitiesDataByUser(
            startDate,
            endDate
        )





}



/**
 * Passes all the work to GarminApiUtils.getGarminPreviousDayData, called with no arguments. The
 * fitnessTrackerViewModel parameter is not passed on.
 */
private fun getGarmin7DaysData(fitnessTrackerViewModel: ConnectFitnessTrackerViewModel){


    GarminApiUtils.getGarminPreviousDayData()


}
