/*
 * Shows one challenge's detail and leaderboard, and lets the user join, leave or report it.
 * ChallengeDetailScreen collects four Resource flows from ChallengeDetailViewModel: the
 * detail/leaderboard data plus the join, leave and report results. For each flow it shows a loader
 * or error text, sends a 401 to LogoutError, and reloads page 1 of the detail after some results.
 * On success, ChallengeDetailMainScreen writes the title and two menu flags into MutableStates
 * that the screen owns and ChallengeDetailHeader reads, so a load must succeed before the toolbar
 * gains its title and menu. The menu opens FullScreenReportLeaveDialog, whose reason is sent as a
 * report or leave request, while the leaderboard list asks for further pages as it nears its end.
 */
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
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.GenericShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.Popup
import coil.compose.AsyncImage
import com.pelrinia.abudhabimasters.R
import com.pelrinia.abudhabimasters.common.network.Resource
import com.pelrinia.abudhabimasters.common.utils.Utils
import com.pelrinia.abudhabimasters.common.utils.metersToKm
import com.pelrinia.abudhabimasters.datamodels.CommunityDaum3
import com.pelrinia.abudhabimasters.datamodels.GetLeaderboardDataResponseModel
import com.pelrinia.abudhabimasters.datamodels.LederboardDaum
import com.pelrinia.abudhabimasters.screens.home.CountdownSection
import com.pelrinia.abudhabimasters.ui.customComposables.CircularBackButton
import com.pelrinia.abudhabimasters.ui.customComposables.PrimaryButton
import com.pelrinia.abudhabimasters.ui.theme.GraphikFamily
import com.pelrinia.abudhabimasters.ui.theme.LightGreen
import com.pelrinia.abudhabimasters.ui.theme.PrimaryRed
import com.pelrinia.abudhabimasters.ui.theme.brightRed
import com.pelrinia.abudhabimasters.ui.theme.graphikFamily
import com.pelrinia.abudhabimasters.ui.theme.grayDisconnectBg
import com.pelrinia.abudhabimasters.ui.theme.lightGray
import com.pelrinia.abudhabimasters.ui.theme.primaryRed
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Locale

/**
 * Entry composable for the route. It owns every piece of UI state that the header and body share:
 * the dialog flags, the title and the two menu flags. Body and header get the same MutableState
 * objects, so a write in one is seen by the other on the next recomposition.
 */
@Composable
fun ChallengeDetailScreen(
    navBackStack: NavBackStack<NavKey>,
    entry: ChallengeDetailRoute,
    viewModel: ChallengeDetailViewModel = hiltViewModel()
) {

    // Runs whenever this function's body recomposes, not only once per visit.
    Log.d("TAG", "ChallengeDetailScreen: community id :: ${entry.id}")

    // Each flow is read as lifecycle-aware State, so collection pauses while the screen is below
    // STARTED and a change in any of them recomposes this function.
    val uiState = viewModel.uiState.collectAsStateWithLifecycle()
    val joinChallengeState = viewModel.joinChallenge.collectAsStateWithLifecycle()
    val leaveChallengeState = viewModel.leaveChallenge.collectAsStateWithLifecycle()
    val reportChallengeState = viewModel.reportChallenge.collectAsStateWithLifecycle()
    // showLeaveDialog alone decides whether the dialog is shown; showReportDialog only switches it
    // into report mode, so the report path must set both.
    var showLeaveDialog = remember { mutableStateOf(false) }
    var showReportDialog = remember { mutableStateOf(false) }

    // Read from preferences on every recomposition; only the exact value "ar" selects the Arabic
    // title.
    val isArabic =
        PrefManager.getString("selected_language") == "ar"
    // Flag for the one-shot first load; remembered, so ordinary recompositions keep it false after
    // the first run.
    var isFirstTime = remember { mutableStateOf(true) }
    // isUp receives the joined flag and isBottom receives the single-activity flag, both written
    // by ChallengeDetailMainScreen on a successful load and shown by the toolbar as the leave and
    // report options.
    var isUp = remember { mutableStateOf(false) }
    var isBottom = remember { mutableStateOf(false) }
    // Toolbar title; stays empty until the detail data arrives.
    val textValue = remember { mutableStateOf("") }

    // Load the first page of the challenge details once
    LaunchedEffect(isFirstTime.value) {
        // After the flag is cleared the effect restarts with key false and does nothing, so the
        // load happens once per composition of this screen, and again only if the screen is
        // composed anew.
        if (isFirstTime.value) {
            // Page is reset to 1 before the detail request is issued, the same order every reload
            // below uses.
            viewModel.setCurrentPage(1)
            viewModel.challengeDetail(entry.id)
            isFirstTime.value = false
        }
    }

    if (showLeaveDialog.value) {
        // The dialog's mode comes from showReportDialog at the moment it is composed; its confirm
        // callback makes the same check to pick the request.
        FullScreenReportLeaveDialog(
            onDismiss = {
                showLeaveDialog.value = false
                showReportDialog.value = false
            },
            onConfirm = { selectedReason ->

                if (showReportDialog.value) {
                    // Report and leave both take the challenge id and the trimmed reason typed in
                    // the dialog, which may be empty.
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

    // Join, report and leave results are each handled in their own when; their loaders and error
    // boxes are emitted ahead of the Scaffold inside this composable, independently of the detail
    // state.
    when (joinChallengeState.value.status) {
        Status.LOADING -> {
            Loader()
        }

        Status.ERROR -> {
            // A 401 on any of these calls hands the back stack to LogoutError instead of showing
            // the message.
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

        // A successful join reloads the detail from page 1, once for each new join result.
        Status.SUCCESS -> {
            LaunchedEffect(joinChallengeState.value) {
                viewModel.setCurrentPage(1)
                viewModel.challengeDetail(entry.id)
            }

        }

        else -> {}
    }

    // Same handling as the join result: loader, 401 logout, error text, and a page-1 reload keyed
    // on each new success value.
    when (reportChallengeState.value.status) {
        Status.LOADING -> {
            Loader()
        }

        Status.ERROR -> {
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

        // A successful report reloads the detail from page 1, once for each new report result.
        Status.SUCCESS -> {
            LaunchedEffect(reportChallengeState.value) {
                viewModel.setCurrentPage(1)
                viewModel.challengeDetail(entry.id)
            }
        }

        else -> {}
    }

    when (leaveChallengeState.value.status) {
        Status.LOADING -> {
            Loader()
        }

        Status.ERROR -> {

            // A leave result in ERROR state that carries status code 200 is handled like a
            // success: it reloads the detail from page 1, once per distinct result value.
            if (leaveChallengeState.value.statusCode == 200) {

                LaunchedEffect(leaveChallengeState.value) {
                    viewModel.setCurrentPage(1)
                    viewModel.challengeDetail(entry.id)
                }

            } else if (leaveChallengeState.value.statusCode == 401) {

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

        // A SUCCESS leave result triggers nothing here; only the status-200 branch above reloads.
        Status.SUCCESS -> {

        }

        else -> {}

    }

    // The header reads the title and flags that ChallengeDetailMainScreen writes during its
    // SUCCESS branch, so until a load succeeds the toolbar shows an empty title and no menu.
    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .background(grayBackground),
        topBar = {
            ChallengeDetailHeader(
                backstack = navBackStack,
                topBarTitle = textValue,
                joinStatus = isUp,
                singleActivity = isBottom,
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
            padding = paddingValues,
            backstack = navBackStack,
            uiState = uiState,
            arabicLanguage = isArabic,
            model = viewModel,
            route = entry,
            joinStatus = isUp,
            singleActivity = isBottom,
            topBarTitle = textValue
        )
    }
}

private val COLUMN_WEIGHT_RATIO = 0.5f

/**
 * Black at 10% alpha, shared by the table's horizontal dividers and the vertical rule in
 * TableItem.
 */
private val TableLineColor = Color.Black.copy(alpha = 0.1f)

/**
 * These read/write helpers touch .value directly, so a read made while composing still subscribes
 * the calling composable to that state.
 */
private fun readBoolean(state: MutableState<Boolean>) = state.value

private fun writeBoolean(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun readString(state: MutableState<String>) = state.value

private fun writeString(state: MutableState<String>, value: String) {
    state.value = value
}

/**
 * Unwraps the collected detail state; each call reads the current value, so the three calls in
 * ChallengeDetailMainScreen see the same snapshot within one composition.
 */
private fun leaderboardResource(state: State<Resource<GetLeaderboardDataResponseModel?>>) = state.value

/**
 * Adapts the screen's shared state to LeaderboardToolbar's positional parameters: title, then
 * joinStatus as isLeaveChallenge, then singleActivity as isReportChallenge.
 */
@Composable
private fun ChallengeDetailHeader(
    backstack: NavBackStack<NavKey>,
    topBarTitle: MutableState<String>,
    joinStatus: MutableState<Boolean>,
    singleActivity: MutableState<Boolean>,
    onShowReportDialog: () -> Unit,
    onShowLeaveDialog: () -> Unit
) {
    LeaderboardToolbar(
        readString(topBarTitle),
        readBoolean(joinStatus),
        readBoolean(singleActivity),
        { backstack.removeLastOrNull() },
        {
            // Report sets showReportDialog and then showLeaveDialog, because the dialog only
            // appears when showLeaveDialog is true; with both set it opens in report mode.
            onShowReportDialog()
            onShowLeaveDialog()
        },
        {
            // Leave sets only showLeaveDialog, so the dialog opens in leave mode.
            onShowLeaveDialog()
        }
    )
}

/**
 * Renders the body from the detail resource and feeds the header: on success it writes the title
 * and menu flags, builds the ranked list and triggers paging near the end.
 */
@Composable
private fun ChallengeDetailMainScreen(
    backstack: NavBackStack<NavKey>,
    uiState: State<Resource<GetLeaderboardDataResponseModel?>>,
    arabicLanguage: Boolean,
    model: ChallengeDetailViewModel,
    route: ChallengeDetailRoute,
    topBarTitle: MutableState<String>,
    joinStatus: MutableState<Boolean>,
    singleActivity: MutableState<Boolean>,
    padding: PaddingValues
) {
    // LOADING replaces the whole body with the loader, so any scroll state kept inside the SUCCESS
    // branch is dropped on every reload.
    when (leaderboardResource(uiState).status) {
        Status.LOADING -> Loader()
        Status.ERROR -> {
            val resource = leaderboardResource(uiState)
            // 401 logs out through the back stack; other errors show the resource message centred.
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
            // A SUCCESS with null data renders nothing and leaves the header state untouched.
            response?.let { data ->
                val data23 = data.communityDetailData.communityData[0]
                // These writes happen during composition each time the branch recomposes, keeping
                // the header in step with the latest data. joinStatus 1 means joined;
                // is_multiple_activity 0 marks a single-activity challenge.
                writeString(topBarTitle, if (arabicLanguage) data23.titleAr else data23.title)
                writeBoolean(joinStatus, data.communityDetailData.joinStatus.toInt() == 1)
                writeBoolean(singleActivity, data23.is_multiple_activity == 0)
                // Remembered inside the SUCCESS branch, so the scroll position survives
                // recompositions but starts again at the top after a reload passes through
                // LOADING.
                val listState = rememberLazyListState()
                val context = LocalContext.current
                // data2 is the full leaderboard from the response; its size also sets the paging
                // threshold below.
                val data2 = data.lederboardData
                // The current user's own entry, or null when userLederboard is empty.
                val leaderboardUser = data.userLederboard.firstOrNull()
                val data3 = data.communityDetailData.communityData[0]
                // The first non-empty of distance, duration, calorie and steps is formatted as the
                // goal; when all four are null or empty the goal is an empty string.
                val goal = when {
                    !data3.distance.isNullOrEmpty() -> Utils.formatGoal(data3.distance)
                    !data3.duration.isNullOrEmpty() -> Utils.formatGoal(data3.duration)
                    !data3.calorie.isNullOrEmpty() -> Utils.formatGoal(data3.calorie)
                    data3.steps.isNullOrEmpty().not() -> Utils.formatGoal(data3.steps)
                    else -> ""
                }
                // The activity type is derived from the formatted goal text and the context, and
                // is passed on to the list items.
                val activityType = Utils.getActivityType(goal, context)
                // Entries ranked below the top three, with the current user's entry moved to the front
                val list = remember(data2, leaderboardUser) {
                    // Worked example: ranks 1 to 6 with the user at rank 5 give [4,5,6], the
                    // user's copy is removed to leave [4,6], and the user entry is put first as
                    // [5,4,6]. A user ranked 3 or better is removed if present but not added back.
                    val list1 = data2.filter { t: LederboardDaum -> t.rank.toInt() > 3 }.toMutableList()
                    if (leaderboardUser != null) {
                        val indexOfFirst = list1.indexOfFirst { i ->
                            i.userId == leaderboardUser.userId
                        }
                        if (indexOfFirst != -1) {
                            list1.removeAt(indexOfFirst)
                        }
                        if (leaderboardUser.rank > 3L) {
                            list1.add(0, leaderboardUser)
                        }
                    }
                    list1
                }

                // The list content lives in challengeDetailItems; list indices therefore count
                // every item it emits, not only leaderboard rows.
                LazyColumn(
                    modifier = Modifier.fillMaxSize().padding(padding),
                    state = listState,
                    contentPadding = PaddingValues(bottom = 20.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    challengeDetailItems(
                        list,
                        model,
                        data,
                        activityType,
                        context,
                        data3,
                        leaderboardUser
                    )
                }
                // True once the last visible row is within 7 items of the end of the leaderboard data
                val isNearEnd = remember {
                    derivedStateOf {
                        val lastVisibleItem = listState.layoutInfo.visibleItemsInfo.lastOrNull()
                        // Worked example: with 20 leaderboard entries the threshold is 13, so the
                        // flag turns true once the last visible item index reaches 13. With 7 or
                        // fewer entries the threshold is 0 or below and any visible item sets it.
                        lastVisibleItem?.index != null && lastVisibleItem.index >= data2.size - 7
                    }
                }
                // Restarts only when the flag flips, so loadNextPageIfNeeded is called once per
                // change and gets the derived state to read its current value.
                LaunchedEffect(isNearEnd.value) {
                    loadNextPageIfNeeded(isNearEnd, model, route)
                }
            }
        }
        else -> {}
    }
}

/**
 * Stacked label over value, both 12sp; the label is black at 76% alpha, the value solid black.
 */
@Composable
fun ActivityItem(title: String, value: String) {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
        Text(text = title, style = MaterialTheme.typography.bodyMedium.copy(color = Color.Black.copy(alpha = 0.76f), fontSize = 12.sp), fontWeight = FontWeight.Medium, fontFamily = graphikFamily)
        Spacer(Modifier.height(4.dp))
        Text(text = value, style = MaterialTheme.typography.bodyMedium.copy(color = Color.Black, fontSize = 12.sp), fontWeight = FontWeight.Medium, fontFamily = graphikFamily)
    }
}

// Toolbar with back button, title and an optional report/leave menu
@Composable
fun LeaderboardToolbar(title: String, isLeaveChallenge:Boolean, isReportChallenge:Boolean, onBackClick: () -> Unit, onReportClick: () -> Unit, onLeaveClick: () -> Unit) {
    // Menu open state is local to the toolbar and starts closed on each composition of it.
    val isMenuExpanded = remember { mutableStateOf(false) } // ✅ Initialize state

    Row(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp)
            .padding(vertical = 10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Back click is delegated; the header passes a pop of the navigation stack.
        CircularBackButton(onClick = { onBackClick() })
        Spacer(modifier = Modifier.width(14.dp))
        // Weight 1f makes the title take all width left between the back button and the menu icon,
        // pushing the icon to the end.
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            color = Color.Black,
            fontSize = 20.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = graphikFamily
        )

        // ✅ Only show menu icon if one of the options is true
        if (isReportChallenge || isLeaveChallenge) {
            // Each tap toggles the popup; the popup's own dismiss and item clicks set it back to
            // false.
            IconButton(
                onClick = { isMenuExpanded.value = !isMenuExpanded.value },
            ) {
                Icon(
                    imageVector = Icons.Default.MoreVert,
                    contentDescription = "Menu"
                )
            }
        }
        // --- Custom Popup Menu ---
        CustomPopupMenu(
            expanded = isMenuExpanded.value,
            isLeaveChallenge = isLeaveChallenge,
            isReportChallenge = isReportChallenge,
            onDismissRequest = {
                isMenuExpanded.value = false
            },
            onReportClick = {
                isMenuExpanded.value = false
                onReportClick()
            },
            onLeaveClick = {
                isMenuExpanded.value = false
                onLeaveClick()
            }
        )
    }
}

/**
 * Draws the challenge menu only while expanded. Each option appears only when its flag is true,
 * and choosing one calls its action and then closes the menu.
 */
@Composable
fun CustomPopupMenu(
    expanded: Boolean,
    isLeaveChallenge: Boolean,
    isReportChallenge: Boolean,
    onDismissRequest: () -> Unit,
    onReportClick: () -> Unit,
    onLeaveClick: () -> Unit
) {
    // When not expanded nothing is composed, so the Popup and its window exist only while the menu
    // is open.
    if (expanded) {
        // Anchored to the top end of its parent layout; a tap outside or back press calls
        // onDismissRequest.
        Popup(
            alignment = Alignment.TopEnd,
            onDismissRequest = onDismissRequest
        ) {
            // The 45dp top padding drops the menu below the toolbar row; start padding keeps it
            // off the left edge.
            Column(
                modifier = Modifier.padding(start = 20.dp, top = 45.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // A 15dp upward-pointing triangle, pulled 21dp left from the end edge, drawn white
                // with a light gray outline as the menu's pointer.
                Box(
                    modifier = Modifier
                        .align(Alignment.End)
                        .offset(x = (-21).dp)
                        .size(15.dp)
                        .background(Color.White, shape = TriangleShape())
                        .border(1.dp, lightGray, TriangleShape())
                )
                // Fixed 210dp card; the clip uses a 30dp corner while the border uses 20dp, and
                // the shadow does not clip.
                Column(
                    modifier = Modifier
                        .clip(RoundedCornerShape(30.dp))
                        .background(Color.White)
                        .border(
                            1.dp,
                            lightGray,
                            RoundedCornerShape(20.dp)
                        )
                        .width(210.dp)
                        .shadow(
                            elevation = 6.dp,
                            shape = RoundedCornerShape(30.dp),
                            clip = false
                        ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Report row shown only for single-activity challenges, per the flag the
                    // header passes.
                    if(isReportChallenge) {
                    // Report option
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable {
                                // onReportClick from the toolbar already closes the menu; the
                                // following onDismissRequest sets the same false value again.
                                onReportClick()
                                onDismissRequest()
                            }
                            .background(Color.White)
                            .padding(horizontal = 20.dp, vertical = 12.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.ic_report),
                            contentDescription = null,
                            modifier = Modifier.size(16.dp),
                            tint = Color.Black
                        )
                        Spacer(modifier = Modifier.width(10.dp))
                        Text(
                            text = stringResource(R.string.report_challenge),
                            color = Color.Black,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = graphikFamily
                        )
                    }

                    }
                    // The divider belongs to the leave block, so it appears only when the leave
                    // option is shown.
                    if(isLeaveChallenge){
                    // Divider line
                    Divider(
                        color = Color(0xFFE0E0E0),
                        thickness = 0.5.dp,
                    )
                    // Leave option
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable {
                                // Leave is wired the same way: action first, then the menu is
                                // closed.
                                onLeaveClick()
                                onDismissRequest()
                            }
                            .background(Color.White)
                            .padding(horizontal = 20.dp, vertical = 12.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,

                        ) {
                        Icon(
                            painter = painterResource(R.drawable.ic_menu_logout),
                            contentDescription = null,
                            modifier = Modifier.size(16.dp),
                            tint = primaryRed
                        )
                        Spacer(modifier = Modifier.width(10.dp))
                        Text(
                            text = stringResource(R.string.leave_challenge),
                            color = primaryRed,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = graphikFamily
                        )
                    }
                }
            }
        }
    }
}
}

/**
 * Path for an upward-pointing triangle filling its bounds: apex at top centre, base along the
 * bottom edge. A new shape is built on each call.
 */
fun TriangleShape(): GenericShape = GenericShape { size, _ ->
    moveTo(size.width / 2f, 0f) // Top center
    lineTo(size.width, size.height) // Bottom right
    lineTo(0f, size.height) // Bottom left
    close()
}

/**
 * Banner with the challenge image and a pill overlapping its lower edge that shows the live,
 * completed or upcoming status and the total target distance in the given unit.
 */
@Composable
fun ChallengeHeaderSection(data: GetLeaderboardDataResponseModel,unit:String) {
    // Keeps the text before the first space, so "42 km" yields "42" and 42.0; text with no space
    // is used whole, and anything that does not parse becomes 0.0.
    val actual_distance = data.communityDetailData.communityData[0].distance.substringBefore(" ");
    val distance = actual_distance.toDoubleOrNull() ?: 0.0
    val context = LocalContext.current
    // The parsed distance is abbreviated by Utils.formatAbbreviatedValue before display.
    val formattedValue=Utils.formatAbbreviatedValue(distance)
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    )  {
        // Only entered when communityData is non-null; the lines above already index it.
        data.communityDetailData.communityData?.let {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(210.dp)
            ) {
                // Banner loaded asynchronously from the first community entry's image, scaled to
                // fill the width.
                AsyncImage(
                    model = data.communityDetailData.communityData[0].image,
                    contentDescription = "Challenge Banner",
                    modifier = Modifier.matchParentSize(),
                    contentScale = ContentScale.FillWidth
                )
                val boxWidth = 300.dp // Fixed width
                val boxHeight = 68.dp // Fixed height

                // A fixed 300x68dp pill aligned to the bottom centre and then shifted down 34dp,
                // half its height, so half of it overhangs the banner's bottom edge.
                Box(
                    modifier = Modifier
                        .height(boxHeight)
                        .width(boxWidth)
                        .offset(y = boxHeight / 2) // Move down by half of the height
                        .background(Color.White, shape = RoundedCornerShape(50))
                        .border(
                            width = 1.dp,
                            color = Color(0xFFB4B4B4),
                            shape = RoundedCornerShape(50)
                        )
                        .align(Alignment.BottomCenter)
                ) {
                    Column(
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Instant.parse needs an ISO-8601 instant with a zone designator, and
                        // throws on anything else; the result is moved into the device's default
                        // time zone.
                        val startDate = LocalDateTime.ofInstant(
                            Instant.parse(data.communityDetailData.startDate),
                            ZoneId.systemDefault()
                        )
                        // One day is added to the end instant before conversion, so the challenge
                        // still counts as live on the local day after the stored end day.
                        val endDate = LocalDateTime.ofInstant(
                            Instant.parse(data.communityDetailData.endDate).plus(1, ChronoUnit.DAYS),
                            ZoneId.systemDefault()
                        )
                        val todayDate = LocalDate.now(ZoneId.systemDefault())
                        Log.d("TAG", "ChallengeHeaderSection: start date: ${data.communityDetailData.startDate}")
                        Log.d("TAG", "ChallengeHeaderSection: end date: ${data.communityDetailData.endDate}")

                        val startLocalDate = startDate.toLocalDate()
                        val endLocalDate = endDate.toLocalDate()
                        // Live when today falls in the inclusive range from the start day to the
                        // shifted end day; both bounds count as live.
                        val isLive = (todayDate.isEqual(startLocalDate) || todayDate.isAfter(startLocalDate)) && (todayDate.isEqual(endLocalDate) || todayDate.isBefore(endLocalDate))

                        //Challenge is live
                        if(isLive){
                            Row(
                                modifier = Modifier
                                    .padding(start = 50.dp, top = 7.dp, end = 50.dp),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.Top
                            ) {
                                // The countdown receives the shifted end date, not the raw one.
                                CountdownSection(true, endDate)
                            }
                        }
                        //Challenge is completed
                        else if (todayDate.isAfter(endLocalDate)) {
                            Row(
                                modifier = Modifier
                                    .padding(start = 40.dp, top = 7.dp, end = 40.dp),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.Top
                            ) {
                                Text(
                                    text = stringResource(R.string.challenges_completed_),
                                    color = PrimaryRed,
                                    fontSize = 15.sp,
                                    fontWeight = FontWeight.Bold,
                                    fontFamily = GraphikFamily,
                                    lineHeight = 30.sp
                                )
                            }
                        }
                        //Challenge is upcoming
                        else if (todayDate.isBefore(startLocalDate)) {
                            // Start day shown as day/month/year with the device's default locale.
                            val formatter = DateTimeFormatter.ofPattern("dd/MM/yyyy", Locale.getDefault())
                            Row(
                                modifier = Modifier
                                    .padding(start = 20.dp, top = 7.dp, end = 20.dp),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.Top
                            ) {
                                Text(
                                    text = stringResource(R.string.challenges_will_start) + " " + startLocalDate.format(formatter),
                                    color = LightGreen,
                                    fontSize = 13.sp,
                                    fontWeight = FontWeight.Medium,
                                    fontFamily = GraphikFamily
                                )
                            }
                        }
                        else{
                            Row(
                                modifier = Modifier
                                    .padding(start = 50.dp, top = 7.dp, end = 50.dp),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.Top
                            ) {
                                Text(
                                    text = "",
                                    color = Color.Black,
                                    fontSize = 22.sp,
                                    fontWeight = FontWeight.Bold,
                                    fontFamily = GraphikFamily,
                                    lineHeight = 32.sp
                                )
                            }
                        }
                        //Total Target Distance Text
                        Row(
                            modifier = Modifier.align(Alignment.CenterHorizontally),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            // Label followed by the abbreviated distance and the unit, the value
                            // in bold green.
                            Text(
                                text = stringResource(R.string.total_target_distance),
                                color = Color.Black,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Normal,
                                fontFamily = GraphikFamily
                            )
                            Text(
                                text = " $formattedValue $unit",
                                color = LightGreen,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Bold,
                                fontFamily = GraphikFamily
                            )
                        }
                    }
                }
            }
        }
    }
}

// Lays out the challenge centre: the join button, the distance and
// totals, the activity stats row and the date table.
@Composable
fun ChallengeCenterContent(data: GetLeaderboardDataResponseModel, totalAchiaved: String, onJoinClick: () -> Unit = {}) {
    // Content is stacked top to bottom with 20dp side padding; spacers give the fixed gaps between
    // sections.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp, vertical = 0.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        //join button
        if(data.communityDetailData.joinStatus.toInt() == 0 &&  (data.communityDetailData.communityData[0] as CommunityDaum3).join_challenge_button_disable){
            // Reached only when the user has not joined (joinStatus 0) and
            // join_challenge_button_disable is true; otherwise only the spacer below separates the
            // sections.
            Spacer(modifier = Modifier.height(40.dp))
        PrimaryButton(stringResource(R.string.join), onJoinClick, modifier = Modifier
            .fillMaxWidth()
            .height(50.dp)
            .padding(horizontal = 10.dp, vertical = 0.dp))
        }
        Spacer(modifier = Modifier.height(40.dp))
        // The first community entry is cast to CommunityDaum3, so any other runtime type throws
        // here; the distance is parsed the same way as in the header.
        val distance= (data.communityDetailData.communityData[0] as CommunityDaum3).distance.substringBefore(" ").toDoubleOrNull()?: 0.0

        // The display string and the gauge value come from different inputs: totalAchiaved is
        // shown as given, while the gauge uses totalAchieved passed through metersToKm, measured
        // against the parsed target distance.
        ChallengeDetailStats("$totalAchiaved", metersToKm(
            data.communityDetailData.totalAchieved.toFloat()),
            data.communityDetailData.daysLeft.toInt(), distance)
        Spacer(modifier = Modifier.height(20.dp))

        Row(modifier = Modifier
            .fillMaxWidth()
            .align(Alignment.Start),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
            ) {
            Text(text =
            stringResource(id = R.string.your_contribution) ,
                color = Color.Black,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = graphikFamily
                )
        }

        Box(modifier = Modifier
            .fillMaxWidth()
            .height(80.dp),
            contentAlignment = Alignment.Center) {
            // The contribution stats are laid out by ActivityStatsRow inside a fixed 80dp box.
            ActivityStatsRow(data)
        }
        Spacer(modifier = Modifier.height(25.dp))
        // Both dates are formatted by Utils.formatDate_ddMMMYYYY from the raw strings the response
        // provides.
        val startDate = Utils.formatDate_ddMMMYYYY(data.communityDetailData.startDate)
        val endDate = Utils.formatDate_ddMMMYYYY(data.communityDetailData.endDate)

        // data.total fills the total-users row.
        ChallengeDetailTable(data.total, startDate,
            endDate)
        Spacer(modifier = Modifier.height(30.dp))

    }
}

/**
 * Left: the achieved text in large type over its label. Right: a gauge with the days left, fed by
 * the achieved-to-target ratio.
 */
@Composable
fun ChallengeDetailStats(

    achievedValue: String,
    achievedValueFloat: Double,
    daysLeft: Int,
    totalTargetDistance: Double

) {

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 5.dp, end = 5.dp),

        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically

    ) {


        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start

        ) {

            // Shown exactly as passed; no formatting is applied here.
            Text(
                text = achievedValue,
                color = Color.Black,
                fontSize = 34.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = graphikFamily
            )

            Text(
                text = stringResource(R.string.achieved),
                color = Color.Black.copy(alpha = 0.76f),
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = graphikFamily

            )

        }


        // Logged on every recomposition of the stats.
        Log.d("TAG", "ChallengeDetailStats: achievedValue ::" + achievedValue.toString())
        Log.d("TAG", "ChallengeDetailStats: totalTargetDistance ::" + totalTargetDistance.toString())

        // Achieved share of the target distance, 0..1 as the gauge takes it
        val progress = achievedValueFloat.toFloat() / totalTargetDistance
        Log.d("TAG", "ChallengeDetailStats: progress ::" + progress)


        // progress is a fraction, e.g. 2500.0 achieved of a 10000 target gives 0.25. The
        // division is done in Float, so a zero target does not throw: it gives Infinity, or NaN
        // when nothing is achieved either.
        CircularProgressGaugeSmall(
            progress = progress.toFloat(),
            size = 80.dp,
            widthSize = 80.dp,
            strokeWidth = 13.dp,
            daysLeft = daysLeft
        )



    }

}

/**
 * Three label/value rows, total users, start date and end date, on a rounded gray card with 1dp
 * dividers between them.
 */
@Composable
fun ChallengeDetailTable(
    totalUser: Int,
    startDate: String,
    endDate: String,
) {

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .background(grayBackground),

        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start

    ) {

        TableItem(
            stringResource(R.string.total_user),
            value = totalUser.toString()
        )

        // Dividers share TableLineColor with the vertical rule inside each row.
        Divider(thickness = 1.dp, color = TableLineColor)

        TableItem(stringResource(R.string.start_date), startDate)

        Divider(thickness = 1.dp, color = TableLineColor)

        TableItem(stringResource(R.string.end_date), endDate)

    }

}

/**
 * Label and value each take half of the width left after the 1dp rule, so the rule sits near the
 * centre whatever the text lengths.
 */
@Composable
fun TableItem(label: String, value: String) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Label is padded 16dp horizontally and 12dp vertically; the 50dp rule sets the row height
        // when the texts are shorter.
        Text(
            text = label,
            modifier = Modifier
                .weight(0.5f)
                .padding(
                    horizontal = 16.dp,
                    vertical = 12.dp
                ),
            fontSize = 13.sp,
            fontFamily = graphikFamily,
            fontWeight = FontWeight.Normal,
            color = Color.Black.copy(alpha = 0.8F)
        )
        // Vertical divider
        Spacer(
            modifier = Modifier
                .width(1.dp)
                .height(50.dp)
                .background(TableLineColor)
        )
        // The value has no vertical padding and is centred vertically by the row; its 26dp start
        // padding sets it off from the rule.
        Text(
            text = value,
            modifier = Modifier
                .weight(0.5f)
                .padding(start = 26.dp),
            fontSize = 13.sp,
            fontFamily = graphikFamily,
            color = Color.Black,
            fontWeight = FontWeight.SemiBold
        )
    }
}

/**
 * Full-screen dialog over a dim layer that asks for the reason before a challenge is left or
 * reported. isReport picks the title and the confirm label; onConfirm receives the reason as typed,
 * and onDismiss closes the dialog without any request.
 */
@Composable
fun FullScreenReportLeaveDialog(
    onDismiss: () -> Unit,
    onConfirm: (String) -> Unit,
    isReport: Boolean
) {
    // Starts empty each time the dialog enters composition.
    var selectedReason by remember { mutableStateOf("") }

    // usePlatformDefaultWidth false lets the content span the whole window so the dim layer covers
    // everything; a back press or outside tap calls onDismiss.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            usePlatformDefaultWidth = false,
            decorFitsSystemWindows = false
        )
    ) {
        // Black at 49% alpha behind a card 80% of the screen wide, centred.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.49f)),
            contentAlignment = Alignment.Center
        ) {
            Card(
                modifier = Modifier
                    .fillMaxWidth(0.8f)
                    .wrapContentHeight(),
                shape = RoundedCornerShape(20.dp),
                colors = CardDefaults.cardColors(
                    containerColor = Color.White
                )
            ) {
                Column(
                    modifier = Modifier.padding(24.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Title text switches between the report and leave prompts by isReport.
                    Text(
                        text = stringResource(if (isReport) R.string.want_to_report_community else R.string.want_to_leave_community),
                        modifier = Modifier.padding(bottom = 16.dp),
                        color = Color.Black,
                        fontSize = 22.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = graphikFamily,
                        textAlign = TextAlign.Center
                    )

                    // Free text with at least 100dp height; every keystroke updates
                    // selectedReason.
                    OutlinedTextField(
                        value = selectedReason,
                        onValueChange = { selectedReason = it },
                        modifier = Modifier
                            .fillMaxWidth()
                            .heightIn(min = 100.dp)
                            .padding(bottom = 24.dp),
                        placeholder = {
                            Text(text = stringResource(R.string.please_leave_a_short_description_here))
                        },
                        shape = RoundedCornerShape(20.dp)
                    )

                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top
                    ) {
                        // Cancel goes straight to onDismiss; the typed reason is dropped.
                        Button(
                            onClick = onDismiss,
                            modifier = Modifier
                                .weight(1f)
                                .height(50.dp)
                                .padding(end = 8.dp),
                            shape = RoundedCornerShape(25.dp),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = grayDisconnectBg
                            )
                        ) {
                            Text(
                                text = stringResource(R.string.cancel),
                                color = Color.Black,
                                fontSize = 16.sp,
                                fontFamily = graphikFamily,
                                fontWeight = FontWeight.SemiBold
                            )
                        }

                        // Sends the reason with leading and trailing whitespace removed; an empty
                        // or blank reason is passed as an empty string, since nothing here blocks
                        // it.
                        Button(
                            onClick = { onConfirm(selectedReason.trim()) },
                            modifier = Modifier
                                .weight(1f)
                                .height(50.dp)
                                .padding(start = 8.dp),
                            shape = RoundedCornerShape(25.dp),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = brightRed
                            )
                        ) {
                            Text(
                                text = stringResource(if (isReport) R.string.report else R.string.leave),
                                color = Color.White,
                                fontSize = 16.sp,
                                fontWeight = FontWeight.SemiBold,
                                fontFamily = graphikFamily
                            )
                        }
                    }
                }
            }
        }
    }
}
