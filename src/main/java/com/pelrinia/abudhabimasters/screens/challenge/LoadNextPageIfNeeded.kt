/*
 * Asks the view model for the next leaderboard page of the route's id only when the shouldLoadMore
 * state reads true at call time.
 */
package com.pelrinia.abudhabimasters.screens.challenge

import android.util.Log
import androidx.compose.runtime.State
import com.pelrinia.abudhabimasters.navigation.route.ChallengeDetailRoute
import com.pelrinia.abudhabimasters.viewmodel.ChallengeDetailViewModel

internal suspend fun loadNextPageIfNeeded(
    shouldLoadMore: State<Boolean>,
    viewModel: ChallengeDetailViewModel,
    entry: ChallengeDetailRoute
) {

    Log.d("TAG", "ChallengeDetailScreen: loadNextPage:: 1 "+shouldLoadMore.value)

    // The state is read once here; a false value leaves only the log.
    if (shouldLoadMore.value) {
        viewModel.loadNextPage(entry.id)
    }
}
