/*
 * Builds the community challenges screen from ChallengeViewModel's state flows: a background
 * image, a top bar with back navigation, and a list of challenges loaded page by page. The first
 * page is requested once when the screen starts. Later pages are requested whenever the list
 * scrolls to within a few rows of its end. The list status decides what shows under the top bar: a
 * loader, an error message, a logout prompt on 401, an empty-state message, or the list. While
 * isLoadingMore is true, a spinner row is added to the end of the list. The join action's own
 * status is rendered last.
 */
package com.pelrinia.abudhabimasters.screens.challenge

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import com.pelrinia.abudhabimasters.R
import com.pelrinia.abudhabimasters.common.network.Status
import com.pelrinia.abudhabimasters.common.utils.Loader
import com.pelrinia.abudhabimasters.common.utils.PrefManager
import com.pelrinia.abudhabimasters.datamodels.CommunityDaum
import com.pelrinia.abudhabimasters.screens.home.LogoutError
import com.pelrinia.abudhabimasters.screens.other.NoDataFound
import com.pelrinia.abudhabimasters.ui.customComposables.CircularBackButton
import com.pelrinia.abudhabimasters.ui.theme.grayBackground
import com.pelrinia.abudhabimasters.ui.theme.graphikFamily
import com.pelrinia.abudhabimasters.viewmodel.ChallengeViewModel

@Composable
fun ChallengeMainScreen(
    navBackStack: NavBackStack<NavKey>,
    viewModel: ChallengeViewModel = hiltViewModel()
) {
    val uiState = viewModel.uiState.collectAsStateWithLifecycle()
    val joinChallenge = viewModel.joinChallenge.collectAsStateWithLifecycle()
    val leaveChallenge = viewModel.leaveChallenge.collectAsStateWithLifecycle()
    // True only when the stored language string is exactly "ar". It is read again on each
    // recomposition and passed to every list item.
    var isArabic = PrefManager.getString("selected_language") == "ar"

    // The flag is remembered, so it lives through recompositions. This limits the first request to
    // one each time the screen enters composition. Setting it to false re-keys the effect, and the
    // new run then does nothing.
    var firsttime by remember { mutableStateOf(true) }

    // Initial load
    LaunchedEffect(firsttime) {
        if (firsttime) {
            // Only page 1 is requested here. Every later page comes from loadNextPage, triggered
            // by scrolling.
            viewModel.challengeList(1)
            firsttime = false
        }
    }

    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // Drawn first, so it sits behind the column. The gray background shows through any
        // transparent parts of the image.
        Image(
            painter = painterResource(id = R.drawable.ic_walk_to_mar_bg),
            contentDescription = null,
            modifier = Modifier.fillMaxSize().background(grayBackground)
        )
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            TopBarWakingToMars(stringResource(R.string.community_challenges)) {
                // Pops the top entry. On an empty back stack this returns null instead of
                // throwing.
                navBackStack.removeLastOrNull()
            }

            // Any status other than the three handled here leaves only the top bar and background
            // visible.
            when (uiState.value.status) {
                Status.LOADING -> Loader()
                Status.ERROR -> {
                    val message = uiState.value.message
                    // A 401 is routed to LogoutError with the back stack instead of showing the
                    // message text.
                    if (uiState.value.statusCode != 401) {
                        Box(modifier = Modifier.fillMaxSize().padding(20.dp), contentAlignment = Alignment.Center) {
                            Text(text = "Error: $message", color = MaterialTheme.colorScheme.error)
                        }
                    } else {
                        LogoutError(navBackStack)
                    }
                }
                Status.SUCCESS -> {
                    uiState.value.data?.let { response ->
                        if (response.communityData == null || response.communityData!!.isEmpty()) {
                            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                                NoDataFound(stringResource(R.string.no_data_venue))
                            }
                        } else {
                            // The scroll state is remembered inside the SUCCESS branch. If the
                            // status leaves SUCCESS (for example to LOADING), the scroll position
                            // is discarded.
                            val listState = rememberLazyListState()

                            LazyColumn(
                                modifier = Modifier.fillMaxSize(),
                                state = listState,
                                contentPadding = PaddingValues(horizontal = 20.dp, vertical = 20.dp),
                                verticalArrangement = Arrangement.spacedBy(20.dp)
                            ) {
                                // Keying rows by id keeps each row's state attached to its entry
                                // as pages are appended. Ids must be unique across all loaded
                                // pages, because LazyColumn throws on duplicate keys.
                                items(
                                    count = response.communityData!!.size,
                                    key = { index -> response.communityData!![index].id }
                                ) { index ->
                                    ChallengeCommunityItem(
                                        response.communityData!!,
                                        index,
                                        navBackStack,
                                        isArabic,
                                        viewModel
                                    )
                                }
                                // Loading UI at the bottom for pagination
                                if (viewModel.isLoadingMore) {
                                    // This extra row counts toward totalItemsCount, so the
                                    // load-more threshold below moves by one while it is shown.
                                    item {
                                        LoadingMore()
                                    }
                                }
                            }

                            // Trigger Load More logic
                            val shouldLoadMore = remember {
                                // The value is recomputed on every layout change but only notifies
                                // readers when the boolean flips. For example, with 10 rows and no
                                // spinner, totalItems is 10 and the threshold is 7, so it becomes
                                // true once row index 7 is visible.
                                derivedStateOf {
                                    val layoutInfo = listState.layoutInfo
                                    val totalItems = layoutInfo.totalItemsCount
                                    val lastVisible = layoutInfo.visibleItemsInfo.lastOrNull()
                                    lastVisible != null && lastVisible.index >= totalItems - 3
                                }
                            }

                            // Keyed on the boolean, so the effect runs when the value changes. It
                            // calls loadNextPage on each switch to true. A first page short enough
                            // to fit on screen is already true at first composition and loads the
                            // next page at once.
                            LaunchedEffect(shouldLoadMore.value) {
                                if (shouldLoadMore.value) {
                                    viewModel.loadNextPage()
                                }
                            }
                        }
                    }
                }
                else -> {}
            }
        }
    }

    // Loading/error states of the join action, after the full-screen background so that they show
    // above it
    when (joinChallenge.value.status) {
        Status.LOADING -> Loader()
        Status.ERROR -> {
            val message = joinChallenge.value.message
            // The same 401 rule as the list: a 401 goes to LogoutError, and any other error shows
            // the message centered over the whole screen.
            if (joinChallenge.value.statusCode != 401) {
                Box(modifier = Modifier.fillMaxSize().padding(20.dp), contentAlignment = Alignment.Center) {
                    Text(text = "Error: $message", color = MaterialTheme.colorScheme.error)
                }
            } else {
                LogoutError(navBackStack)
            }
        }
        else -> {}
    }
}

/**
 * Draws a row with the back button on the left and the title filling the remaining width in
 * semi-bold 20sp black text.
 */
@Composable
fun TopBarWakingToMars(textData: String, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 16.dp)
            .padding(horizontal = 20.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // Top alignment overrides the row's vertical centering for the button only. If the title
        // wraps onto several lines, the button stays at the top.
        CircularBackButton(onClick = { onClick() }, modifier = Modifier.align(Alignment.Top))
        Spacer(modifier = Modifier.width(14.dp))
        Text(
            text = textData,
            modifier = Modifier.weight(1f),
            color = Color.Black,
            fontSize = 20.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = graphikFamily,
        )
    }
}

fun handleJoinOrLeave(item: CommunityDaum, viewModel: ChallengeViewModel) {
}

/**
 * Spinner row shown below a paged list while the next page loads.
 */
@Composable
fun LoadingMore() {
    Loader(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 16.dp)
    )
}
