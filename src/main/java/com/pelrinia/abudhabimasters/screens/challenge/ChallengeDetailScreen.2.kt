package com.pelrinia.abudhabimasters.screens.challenge

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import com.pelrinia.abudhabimasters.common.network.Resource
import com.pelrinia.abudhabimasters.common.network.Status
import com.pelrinia.abudhabimasters.common.utils.Loader
import com.pelrinia.abudhabimasters.common.utils.Utils
import com.pelrinia.abudhabimasters.datamodels.GetLeaderboardDataResponseModel
import com.pelrinia.abudhabimasters.datamodels.LederboardDaum
import com.pelrinia.abudhabimasters.navigation.route.ChallengeDetailRoute
import com.pelrinia.abudhabimasters.screens.home.LogoutError
import com.pelrinia.abudhabimasters.viewmodel.ChallengeDetailViewModel

private fun readBoolean(state: MutableState<Boolean>) = state.value

private fun writeBoolean(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun readString(state: MutableState<String>) = state.value

private fun confirmChallengeAction(
    model: ChallengeDetailViewModel,
    route: ChallengeDetailRoute,
    showConfirmation: MutableState<Boolean>,
    isReportActionConfirmation: MutableState<Boolean>,
    arabicLanguage: Boolean
) {
    // The dialog is dismissed before the action is dispatched, so it closes whichever branch runs.
    writeBoolean(showConfirmation, false)
    // One confirmation dialog serves both actions; the flag set by the toolbar decides between
    // report and leave.
    if (readBoolean(isReportActionConfirmation)) {
        model.reportChallenge(route.id)
    } else {
        model.leaveChallenge(route.id)
    }
}

@Composable
private fun ChallengeToolbarSection(
    backstack: NavBackStack<NavKey>,
    topBarTitle: MutableState<String>,
    joinStatus: MutableState<Boolean>,
    singleActivity: MutableState<Boolean>,
    isReportActionConfirmation: MutableState<Boolean>,
    showConfirmation: MutableState<Boolean>
) {
    LeaderboardToolbar(
        readString(topBarTitle),
        readBoolean(joinStatus),
        readBoolean(singleActivity),
        { backstack.removeLastOrNull() },
        {
            // The action flag is set before the dialog is shown, so confirming always reads the
            // action that opened it.
            writeBoolean(isReportActionConfirmation, true)
            writeBoolean(showConfirmation, true)
        },
        {
            writeBoolean(isReportActionConfirmation, false)
            writeBoolean(showConfirmation, true)
        }
    )
}

@Composable
private fun ChallengeDetailBody(
    backstack: NavBackStack<NavKey>,
    uiState: State<Resource<GetLeaderboardDataResponseModel>>,
    arabicLanguage: Boolean,
    model: ChallengeDetailViewModel,
    route: ChallengeDetailRoute,
    topBarTitle: MutableState<String>,
    joinStatus: MutableState<Boolean>,
    singleActivity: MutableState<Boolean>,
    padding: PaddingValues
) {
    when (leaderboardResource(uiState).status) {
        Status.LOADING -> Loader()
        Status.ERROR -> {
            val resource = leaderboardResource(uiState)
            // A 401 sends the user to the logout flow instead of showing the error text.
            if (resource.statusCode == 401) {
                LogoutError(backstack)
            } else {
                val error = resource.message
                Box(
                    modifier = Modifier.fillMaxSize().padding(20.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(text = "Error: $error", color = MaterialTheme.colorScheme.error)
                }
            }
        }
        Status.SUCCESS -> {
            val response = leaderboardResource(uiState).data
            response?.let { data ->
                val data23 = data.communityDetailData.communityData[0]
                writeString(topBarTitle, if (arabicLanguage) data23.titleAr else data23.title)
                // Only a join status of exactly 1 counts as joined.
                writeBoolean(joinStatus, data.communityDetailData.joinStatus.toInt() == 1)
                // A value of 0 for is_multiple_activity marks a single-activity challenge.
                writeBoolean(singleActivity, data23.is_multiple_activity == 0)
                val listState = rememberLazyListState()
                val context = LocalContext.current
                val data2 = data.lederboardData
                val leaderboardUser = data.userLederboard.firstOrNull()
                val data3 = data.communityDetailData.communityData[0]
                // The goal comes from the first non-empty field in this order: distance, duration,
                // calorie, steps. It is an empty string when all four are empty.
                val goal = when {
                    !data3.distance.isNullOrEmpty() -> Utils.formatGoal(data3.distance)
                    !data3.duration.isNullOrEmpty() -> Utils.formatGoal(data3.duration)
                    !data3.calorie.isNullOrEmpty() -> Utils.formatGoal(data3.calorie)
                    data3.steps.isNullOrEmpty().not() -> Utils.formatGoal(data3.steps)
                    else -> ""
                }
                val activityType = Utils.getActivityType(goal, context)
                // Entries ranked below the top three, with the current user's entry moved to the front
                val list = remember(data2, leaderboardUser) {
                    val list1 = data2.filter { t: LederboardDaum -> t.rank.toInt() > 3 }.toMutableList()
                    if (leaderboardUser != null) {
                        val indexOfFirst = list1.indexOfFirst { i ->
                            i.userId == leaderboardUser.userId
                        }
                        // The user's own row is removed first so it never appears twice.
                        if (indexOfFirst != -1) {
                            list1.removeAt(indexOfFirst)
                        }
                        // The user is pinned to the front only when ranked below third. For
                        // example, with rank 5 at index 2, the row moves to index 0. With rank 2,
                        // the row is dropped and not re-added.
                        if (leaderboardUser.rank > 3L) {
                            list1.add(0, leaderboardUser)
                        }
                    }
                    list1
                }

                LazyColumn(
                    modifier = Modifier.fillMaxSize().padding(padding),
                    state = listState,
                    contentPadding = PaddingValues(bottom = 20.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    buildLeaderboardItems(
                        list,
                        model,
                        data,
                        activityType,
                        context,
                        data3,
                        leaderboardUser,
                        this
                    )
                }
                // True once the last visible row is within 7 items of the end of the leaderboard data
                val isNearEnd = remember {
                    // Wrapping this in derivedStateOf means readers update only when the result
                    // flips, not on every scroll frame. With 20 entries, it turns true once the
                    // last visible index reaches 13.
                    derivedStateOf {
                        val lastVisibleItem = listState.layoutInfo.visibleItemsInfo.lastOrNull()
                        lastVisibleItem?.index != null && lastVisibleItem.index >= data2.size - 7
                    }
                }
                // The effect restarts each time the near-end flag changes value.
                LaunchedEffect(isNearEnd.value) {
                    scrollLoadEffect(isNearEnd, model, route)
                }
            }
        }
        else -> {}
    }
}
