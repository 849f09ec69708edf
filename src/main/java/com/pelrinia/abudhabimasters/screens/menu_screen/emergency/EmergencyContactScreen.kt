/*
 * Shows an emergency contacts screen: a top bar whose back action pops the navigation back stack,
 * and a scrolling column of three cards that each open the phone dialer with a fixed number. It
 * also collects a venue list from a Hilt-provided view model and turns each change in the request
 * status into a loading flag, a default selected venue or an error snackbar.
 */
package com.pelrinia.abudhabimasters.screens.menu_screen.emergency

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import com.pelrinia.abudhabimasters.R
import com.pelrinia.abudhabimasters.common.network.Status
import com.pelrinia.abudhabimasters.screens.home.EmergencyCard
import com.pelrinia.abudhabimasters.ui.customComposables.CustomTopBar
import com.pelrinia.abudhabimasters.ui.theme.LightGray
import kotlinx.coroutines.launch

@Composable
fun EmergencyContactScreen(
    navBackStack: NavBackStack<NavKey>
){
    val context = LocalContext.current
    val viewModel: AllVenuesViewModel = hiltViewModel()
    // Collection pauses while the lifecycle is below STARTED, and each new emission recomposes
    // this function.
    val venueState by viewModel.venueListState.collectAsStateWithLifecycle()

    // Stays null until a successful load returns at least one venue; remember keeps it across
    // recompositions but not across configuration changes.
    var selectedVenue by remember { mutableStateOf<HelplineVenueResponseModel?>(null) }
    val snackbarHostState = remember { SnackbarHostState() }
    // This scope belongs to the composition and is cancelled when the screen leaves it.
    val coroutineScope = rememberCoroutineScope()

    // Loader state (manual control)
    var isLoading by remember { mutableStateOf(false) }


    // Venues are only available once the request succeeded
    val venues = when (venueState.status) {
        // Both the response body and its list may be null, and either case falls back to an empty
        // list, so a null payload is handled like an empty one.
        Status.SUCCESS -> venueState.data?.data ?: emptyList()
        else -> emptyList()
    }

    // Bind loader & snackbar with venueState
    LaunchedEffect(venueState.status) {
        // The effect is keyed on the status alone, so it reruns only when the status changes; a
        // new SUCCESS emission with different data does not rerun it.
        when (venueState.status) {
            Status.LOADING -> isLoading = true
            Status.SUCCESS -> {
                isLoading = false
                // Only fills an empty selection, so a venue already chosen survives a later
                // reload; an empty list leaves the selection null.
                if (selectedVenue == null && venues.isNotEmpty()) {
                    selectedVenue = venues.first()
                }
            }
            Status.ERROR -> {
                isLoading = false
                // showSnackbar suspends until the snackbar is dismissed; running it in the
                // composition scope keeps it alive when a status change cancels and restarts this
                // effect.
                coroutineScope.launch {
                    snackbarHostState.showSnackbar("Failed to load venues")
                }
            }
            // The idle state leaves the loading flag unchanged.
            Status.IDEAL -> {}
        }
    }

    Scaffold(
        topBar = {
            // Calling the TopBar composable here
            CustomTopBar(
                title = stringResource(R.string.emergency_contact),
                onBackClick = {
                    navBackStack.removeLastOrNull()
                }
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
        containerColor = LightGray
    ) { innerPadding ->

        Box(
            Modifier
                .fillMaxSize()
                .padding(top = innerPadding.calculateTopPadding()),
            contentAlignment = Alignment.TopStart
        ) {

            /** ---------- MAIN SCREEN BODY ---------- */
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
                    .padding(30.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                EmergencyCard(
                    text = stringResource(R.string.police_call),
                    imageRes = R.drawable.ic_home_police
                ) {

                    // ACTION_DIAL only opens the dialer with the number filled in; the user still
                    // places the call, so no call permission is requested.
                    context.startActivity(
                        Intent(Intent.ACTION_DIAL, Uri.parse("tel:999"))
                    )
                }

                Spacer(modifier = Modifier.height(20.dp))

                EmergencyCard(
                    text = stringResource(R.string.ambulance_call),
                    imageRes = R.drawable.ic_home_ambulance
                ) {

                    context.startActivity(
                        Intent(Intent.ACTION_DIAL, Uri.parse("tel:998"))
                    )
                }

                Spacer(modifier = Modifier.height(20.dp))

                EmergencyCard(
                    text = stringResource(R.string.fire_call),
                    imageRes = R.drawable.ic_fire
                ) {

                    context.startActivity(
                        Intent(Intent.ACTION_DIAL, Uri.parse("tel:997"))
                    )
                }


                // Adds 20dp below the last card, on top of the column's 30dp padding.
                Spacer(modifier = Modifier.height(20.dp))

            }
        }
    }
}
