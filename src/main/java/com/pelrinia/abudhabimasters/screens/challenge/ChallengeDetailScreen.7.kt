package com.pelrinia.abudhabimasters.screens.challenge

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pelrinia.abudhabimasters.R
import com.pelrinia.abudhabimasters.ui.theme.grayBackground
import com.pelrinia.abudhabimasters.ui.theme.graphikFamily

val TableLineColor = Color.Black.copy(alpha = 0.1f)

/**
 * achievedValue is only displayed, while achievedValueFloat drives the gauge, so it must be in the
 * same unit as totalTargetDistance.
 */
@Composable
fun ChallengeDetailStats(

    achievedValue: String,
    achievedValueFloat: Double,
    daysLeft: Int,
    totalTargetDistance: Long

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


        // These logs run again on every recomposition, not once per screen.
        Log.d("TAG", "ChallengeDetailStats: achievedValue ::" + achievedValue.toString())
        Log.d("TAG", "ChallengeDetailStats: totalTargetDistance ::" + totalTargetDistance.toString())

        // Achieved share of the target distance, in percent
        val progress = achievedValueFloat.toFloat() * 100 / totalTargetDistance
        Log.d("TAG", "ChallengeDetailStats: progress ::" + progress)


        // progress is a percentage, e.g. 2500.0 achieved of a 10000 target gives 25.0. The
        // division is done in Float, so a zero target does not throw: it gives Infinity, or NaN
        // when nothing is achieved either.
        CircularProgressGaugeSmall(
            progress = progress.toFloat(),
            size = 80.dp,
            containerWidth = 80.dp,
            strokeWidth = 13.dp,
            daysLeft = daysLeft
        )



    }

}

@Composable
fun ChallengeDetailTable(
    totalUser: Int,
    startDate: String,
    endDate: String,
) {

    // clip comes before background so the gray fill takes the rounded corners; swapped, the fill
    // would draw square.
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

        Divider(thickness = 1.dp, color = TableLineColor)

        // Dates are shown exactly as passed, with no formatting here.
        TableItem(stringResource(R.string.start_date), startDate)

        Divider(thickness = 1.dp, color = TableLineColor)

        TableItem(stringResource(R.string.end_date), endDate)

    }

}
