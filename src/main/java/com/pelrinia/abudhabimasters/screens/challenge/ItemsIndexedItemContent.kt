/*
 * Renders one leaderboard row below the top three. It picks a unit label from whichever goal field
 * of the community data is set, converts the item's step value through Utils, and appends the
 * caller's unit. It then passes that text and a rank to OtherUserCard, followed by a 20dp gap.
 */
package com.pelrinia.abudhabimasters.screens.challenge

import android.content.Context
import android.util.Log
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.pelrinia.abudhabimasters.R
import com.pelrinia.abudhabimasters.common.utils.Utils
import com.pelrinia.abudhabimasters.datamodels.CommunityDaum3
import com.pelrinia.abudhabimasters.datamodels.LederboardDaum

/**
 * One leaderboard row below the top 3. This must be composable because stringResource only works
 * during composition.
 */
@Composable
internal fun belowTop3Item(
    index: Int,
    items: List<LederboardDaum>,
    communityData:CommunityDaum3,
    context : Context,
    unit : String,
    currentLoggedInUser: LederboardDaum?
) {
        val item = items[index]
        Log.d("TAG", "ChallengeDetailScreen: step leaderboard:: "+item.step+" ")

        // Fields are checked in the order distance, duration, calorie, steps, and the first
        // non-null, non-empty one picks the resource label passed to Utils. For example, distance
        // "5" with duration "2" uses R.string.km. If all four are null or empty, the value is 0.0.
        val goalAchievedDistance =  if (!communityData.distance.isNullOrEmpty()){

            Utils.getGoalAchievedDistanceAndTime(context, stringResource(R.string.km) , item.step)
        }else  if (!communityData.duration.isNullOrEmpty()){

            Utils.getGoalAchievedDistanceAndTime(context, stringResource(R.string.hr) , item.step)
        } else  if (!communityData.calorie.isNullOrEmpty()){

            Utils.getGoalAchievedDistanceAndTime(context, stringResource(R.string.ft) , item.step)

        } else  if (!communityData.steps.isNullOrEmpty()){

            Utils.getGoalAchievedDistanceAndTime(context, stringResource(R.string.steps) , item.step)
        } else 0.0

        // The suffix is the unit parameter, not the label chosen above, so the shown text depends
        // on what the caller passes.
        var distanceWithUnit = "$goalAchievedDistance $unit"


            // The first row takes the logged-in user's rank when one is known.
            OtherUserCard(
                item,
                currentLoggedInUser,
                number = (if (index == 0 && currentLoggedInUser != null)
                    currentLoggedInUser.rank else
                    item.rank).toInt(),
                value = distanceWithUnit, )
        // A fixed gap after each card separates consecutive rows.
        Spacer(modifier = Modifier.height(20.dp))
}
