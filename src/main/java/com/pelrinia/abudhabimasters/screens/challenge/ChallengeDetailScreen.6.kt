package com.pelrinia.abudhabimasters.screens.challenge

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pelrinia.abudhabimasters.R
import com.pelrinia.abudhabimasters.common.utils.Utils
import com.pelrinia.abudhabimasters.common.utils.metersToKm
import com.pelrinia.abudhabimasters.datamodels.CommunityDaum3
import com.pelrinia.abudhabimasters.datamodels.GetLeaderboardDataResponseModel
import com.pelrinia.abudhabimasters.ui.customComposables.PrimaryButton
import com.pelrinia.abudhabimasters.ui.theme.graphikFamily

// Lays out the challenge centre: the join button, the distance and
// totals, the activity stats row and the date table.
@Composable
fun ChallengeCenterContent(data: GetLeaderboardDataResponseModel, totalAchiaved: String, onJoinClick: () -> Unit = {}) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp, vertical = 0.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        //join button
        if(data.communityDetailData.joinStatus.toInt() == 0 &&  (data.communityDetailData.communityData[0] as CommunityDaum3).join_challenge_button_disable){
            // This gap sits inside the branch so it disappears together with the join button.
            Spacer(modifier = Modifier.height(40.dp))
        PrimaryButton(stringResource(R.string.join), onJoinClick, modifier = Modifier
            .fillMaxWidth()
            .height(50.dp)
            .padding(horizontal = 10.dp, vertical = 0.dp))
        }
        Spacer(modifier = Modifier.height(40.dp))
        // Keeps only the text before the first space, so "50 km" gives 50; a blank or non-numeric
        // prefix falls back to 0. Indexing element 0 throws if communityData is empty, and the
        // cast throws if that element is not a CommunityDaum3.
        val distance= (data.communityDetailData.communityData[0] as CommunityDaum3).distance.substringBefore(" ").toLongOrNull()?: 0L

        // The raw totalAchieved goes through metersToKm as a Float, while the first argument is
        // the caller's preformatted string.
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
            ActivityStatsRow(data)
        }
        Spacer(modifier = Modifier.height(25.dp))
        // Both dates are formatted here so the table only receives display strings.
        val startDate = Utils.formatDate_ddMMMYYYY(data.communityDetailData.startDate)
        val endDate = Utils.formatDate_ddMMMYYYY(data.communityDetailData.endDate)

        ChallengeDetailTable(data.total, startDate,
            endDate)
        Spacer(modifier = Modifier.height(30.dp))

    }
}
