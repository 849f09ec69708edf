package com.pelrinia.abudhabimasters.screens.challenge

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import com.pelrinia.abudhabimasters.common.network.Status
import com.pelrinia.abudhabimasters.common.utils.Loader
import com.pelrinia.abudhabimasters.common.utils.PrefManager
import com.pelrinia.abudhabimasters.navigation.route.ChallengeDetailRoute
import com.pelrinia.abudhabimasters.screens.home.LogoutError
import com.pelrinia.abudhabimasters.ui.theme.grayBackground
import com.pelrinia.abudhabimasters.viewmodel.ChallengeDetailViewModel

@Composable
fun ChallengeDetailScreen(
    navBackStack: NavBackStack<NavKey>,
    entry: ChallengeDetailRoute,
    viewModel: ChallengeDetailViewModel = hiltViewModel()
) {

    Log.d("TAG", "ChallengeDetailScreen: community id :: ${entry.id}")

    // Collection pauses while the lifecycle is below STARTED, so updates arriving in the
    // background are not seen until the screen restarts.
    val uiState = viewModel.uiState.collectAsStateWithLifecycle()
    val joinChallengeState = viewModel.joinChallenge.collectAsStateWithLifecycle()
    val leaveChallengeState = viewModel.leaveChallenge.collectAsStateWithLifecycle()
    val reportChallengeState = viewModel.reportChallenge.collectAsStateWithLifecycle()
    var showLeaveDialog = remember { mutableStateOf(false) }
    var showReportDialog = remember { mutableStateOf(false) }

    // Only the exact value "ar" selects Arabic; a missing or other value means non-Arabic. This is
    // re-read on each recomposition.
    val isArabic =
        PrefManager.getString("selected_language") == "ar"
    var isFirstTime = remember { mutableStateOf(true) }
    var isUp = remember { mutableStateOf(false) }
    var isBottom = remember { mutableStateOf(false) }
    val textValue = remember { mutableStateOf("") }

    // Load the first page of the challenge details once
    LaunchedEffect(isFirstTime.value) {
        // The flag change below relaunches this effect because it is the key, and this check keeps
        // that second run from loading the detail again.
        if (isFirstTime.value) {
            viewModel.setCurrentPage(1)
            viewModel.challengeDetail(entry.id)
            isFirstTime.value = false
        }
    }

    if (showLeaveDialog.value) {
        // One dialog serves both leave and report. showReportDialog decides which request confirm
        // sends and which form isReport shows.
        FullScreenReportLeaveDialog(
            onDismiss = {
                showLeaveDialog.value = false
            },
            onConfirm = { selectedReason ->

                if (showReportDialog.value) {
                    viewModel.getReportChallenge(entry.id, selectedReason)
                } else {
                    viewModel.getLeaveChallenge(entry.id, selectedReason)
                }

                showLeaveDialog.value = false
                showReportDialog.value = false
            },
            isReport = showReportDialog.value
        )
    }

    when (joinChallengeState.value.status) {
        Status.LOADING -> {
            Loader()
        }

        Status.ERROR -> {
            // A 401 from join goes to LogoutError instead of showing the server message.
            if (joinChallengeState.value.statusCode == 401) {
                LogoutError(navBackStack)
            } else {
                val message =
                    joinChallengeState.value.message
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(20.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "Error: $message",
                        color = MaterialTheme.colorScheme.error
                    )
                }
            }
        }

        // A successful join reloads the detail from page 1. This runs in composition, so it
        // repeats on every recomposition while the status stays SUCCESS.
        Status.SUCCESS -> {
            viewModel.setCurrentPage(1)
            viewModel.challengeDetail(entry.id)

        }

        else -> {}
    }

    when (reportChallengeState.value.status) {
        Status.LOADING -> {
            Loader()
        }

        Status.ERROR -> {
            // A 401 from report goes to LogoutError instead of showing the server message.
            if (reportChallengeState.value.statusCode == 401) {
                LogoutError(navBackStack)
            } else {
                val message =
                    reportChallengeState.value.message
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(20.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "Error: $message",
                        color = MaterialTheme.colorScheme.error
                    )
                }
            }
        }

        // A successful report reloads the detail from page 1, again on every recomposition while
        // the status stays SUCCESS.
        Status.SUCCESS -> {
            viewModel.setCurrentPage(1)
            viewModel.challengeDetail(entry.id)
        }

        else -> {}
    }

    when (leaveChallengeState.value.status) {
        Status.LOADING -> {
            Loader()
        }

        Status.ERROR -> {

            // A leave that reports ERROR status but carries a 200 status code is treated as a
            // completed leave, so the detail is reloaded from page 1.
            if (leaveChallengeState.value.statusCode == 200) {

                viewModel.setCurrentPage(1)
                viewModel.challengeDetail(entry.id)

            } else if (leaveChallengeState.value.statusCode == 401) {

                // A 401 from leave goes to LogoutError instead of showing the server message.
                LogoutError(navBackStack)

            } else {
                val message =
                    leaveChallengeState.value.message
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(20.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "Error: $message",
                        color = MaterialTheme.colorScheme.error
                    )
                }
            }
        }

        // A leave with SUCCESS status triggers no reload here; only the ERROR-with-200 path above
        // refreshes the detail.
        Status.SUCCESS -> {

        }

        else -> {}

    }

    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .background(grayBackground),
        topBar = {
            ChallengeDetailHeader(
                navBackStack = navBackStack,
                textValue = textValue.value,
                isUp = isUp.value,
                isBottom = isBottom.value,
                onShowReportDialog = {
                    showReportDialog.value = true
                },
                onShowLeaveDialog = {
                    showLeaveDialog.value = true
                }
            )
        },
        containerColor = Color.Transparent
    ) { paddingValues ->
        ChallengeDetailMainScreen(
            paddingValues = paddingValues,
            navBackStack = navBackStack,
            uiState = uiState,
            isArabic = isArabic,
            viewModel = viewModel,
            entry = entry,
            isUp = isUp.value,
            isBottom = isBottom.value,
            textValue = textValue.value
        )
    }
}

private val COLUMN_WEIGHT_RATIO = 0.5f

/**
 * Black at 10% opacity.
 */
private val TableLineColor = Color.Black.copy(alpha = 0.1f)
