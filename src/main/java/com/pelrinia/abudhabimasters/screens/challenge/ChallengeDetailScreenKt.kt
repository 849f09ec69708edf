/*
 * Builds the challenge detail screen's lazy list content and a row of activity totals.
 * challengeDetailItems adds items in a fixed order: the header, the center content whose join
 * action calls the view model, the leaderboard, one row per user below the top three, and a loader
 * while the model reports it is loading more. ActivityStatsRow picks a unit from the first
 * community entry's goal fields and formats three distance totals with it. The join action and
 * ActivityStatsRow both read index 0 of communityData, so that list needs at least one entry.
 */
package com.pelrinia.abudhabimasters.screens.challenge

import android.content.Context
import android.util.Log
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.pelrinia.abudhabimasters.R
import com.pelrinia.abudhabimasters.common.utils.PrefManager
import com.pelrinia.abudhabimasters.common.utils.Utils
import com.pelrinia.abudhabimasters.datamodels.CommunityDaum3
import com.pelrinia.abudhabimasters.datamodels.GetLeaderboardDataResponseModel
import com.pelrinia.abudhabimasters.datamodels.LederboardDaum
import com.pelrinia.abudhabimasters.viewmodel.ChallengeDetailViewModel
import com.google.gson.Gson

// Lazy list items of the challenge detail screen: header, center content with
// the join action, leaderboard, the ranks below the top 3 and the loader.
internal fun LazyListScope.challengeDetailItems(
    users: List<LederboardDaum> ,
    model: ChallengeDetailViewModel,
    data: GetLeaderboardDataResponseModel,
    unit: String,
    context: Context,
    community: CommunityDaum3,
    ipdData: LederboardDaum? ,
    ) {

    // Header
    item {
        // The unit is passed by position after the named data argument, so it must stay second.
        ChallengeHeaderSection(
            data = data, unit
        )


    }

    // Center
    item {
        Spacer(Modifier.height(20.dp))

        // The achieved label is the formatted totalAchieved, then a space, then the unit; if
        // formatting returns 12.5 and the unit is "km", the label reads "12.5 km".
        ChallengeCenterContent(
            data = data, "${if ((data.communityDetailData.totalAchieved.toString()
                    .isNotEmpty())
            ) Utils.getGoalAchievedDistanceAndTime(context, unit, data.communityDetailData.totalAchieved) else 0.0} ${unit}",
            {
                // Needs at least one entry in both communityData and lederboardData, since index 0
                // of each is read when the join action runs.
                // Like the list's join: the steps goal's number ("10000 steps" gives 10000) and
                // rank 0, since a user who has not joined has no rank yet.
                model.joinChallenge(
                    data.communityDetailData.id,
                    PrefManager.getString("User ID"),
                    data.communityDetailData.communityData[0].steps.orEmpty().substringBefore(" ").toIntOrNull() ?: 0,
                    0
                )
            }
        )

    }

    // Leaderboard
    item {
        // Serializes the whole leaderboard list to JSON each time this item composes, so the cost
        // grows with the list.
        Log.d(
            "TAG",
            "ChallengeDetailScreen itemData: ${Gson().toJson(data.lederboardData)}"
        )
        LeaderboardScreen(leaderboard = data)
    }

    // Below rank 3
    itemsIndexed(
        users,
        key = { index, user ->
            "BELOW_TOP3_RANK_${index + 4}_${user.userId}"
        }
    ) { index, _ ->

        belowTop3Item(
            index = index,
            items = users,
            communityData = community,
            context = context,
            unit = unit,
            currentLoggedInUser = ipdData
        )
    }
    // Bottom loader
    if (model.isLoadingMore) {
        // Added after the user rows, so while isLoadingMore is true the loader is always the last
        // item.
        item { LoadingMore() }
    }
}

@Composable
fun ActivityStatsRow(data1: GetLeaderboardDataResponseModel) {
    // Only the first community entry is read; an empty communityData list throws here before
    // anything is drawn.
    val communityDaum = data1.communityDetailData.communityData[0]
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 10.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        val isArabic = PrefManager.getString("selected_language") == "ar"
        val context = LocalContext.current

        // The first non-empty goal field wins, in the order distance, duration, calorie, steps;
        // with distance null and duration "30 min", formatGoal gets "30 min", and with none set
        // the unit is empty.
        val unit =
            if (!communityDaum.distance.isNullOrEmpty()) Utils.formatGoal(communityDaum.distance)
            else if (!communityDaum.duration.isNullOrEmpty()) Utils.formatGoal(communityDaum.duration)
            else if (!communityDaum.calorie.isNullOrEmpty()) Utils.formatGoal(communityDaum.calorie)
            else if (!communityDaum.steps.isNullOrEmpty()) Utils.formatGoal(communityDaum.steps)
            else ""
        // The converted unit_ is used both to format the three totals and as their suffix, so all
        // three share one unit.
        val unit_ = Utils.getActivityType(unit, context)

        // Walking and running uses the detail's distance field; "0.0" is used only when its string
        // form is empty.
        val walking_and_running: String =
            if (!data1.communityDetailData.distance.toString().isNullOrEmpty()) "${
                Utils.getGoalAchievedDistanceAndTime(
                    context, unit_, data1.communityDetailData.distance
                )
            }" else "0.0"

        // Cycling and swimming follow the same pattern with their own distance fields.
        val cycling: String =
            if (!data1.communityDetailData.cycling_distance.toString().isNullOrEmpty()) "${
                Utils.getGoalAchievedDistanceAndTime(
                    context, unit_, data1.communityDetailData.cycling_distance
                )
            }" else "0.0"

        val swimming: String =
            if (!data1.communityDetailData.swimming_distance.toString().isNullOrEmpty()) "${
                Utils.getGoalAchievedDistanceAndTime(
                    context, unit_, data1.communityDetailData.swimming_distance
                )
            }" else "0.0"

        // The order of the add calls sets the left-to-right order: walking and running, swimming,
        // cycling.
        val stats = mutableListOf<Pair<String, String>>()

        stats.add(
            Pair(
                stringResource(R.string.walking_and_running),
                "$walking_and_running $unit_"
            )
        )

        stats.add(Pair(stringResource(R.string.swimming), "$swimming $unit_"))

        stats.add(Pair(stringResource(R.string.cycling), "$cycling $unit_"))

        // SpaceBetween spreads the three items across the full width, with the first at the start
        // and the last at the end.
        stats.forEach { (label, value) ->
            ActivityItem(title = label, value = value)
        }
    }
}
