package com.pelrinia.abudhabimasters.screens.challenge

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.GenericShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.pelrinia.abudhabimasters.R
import com.pelrinia.abudhabimasters.common.utils.Utils
import com.pelrinia.abudhabimasters.datamodels.GetLeaderboardDataResponseModel
import com.pelrinia.abudhabimasters.screens.home.CountdownSection
import com.pelrinia.abudhabimasters.ui.theme.GraphikFamily
import com.pelrinia.abudhabimasters.ui.theme.LightGreen
import com.pelrinia.abudhabimasters.ui.theme.PrimaryRed
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Locale

/**
 * The apex sits at the top center and the base runs along the full bottom edge, so the triangle
 * fills its bounds.
 */
fun TriangleShape(): GenericShape = GenericShape { size, _ ->
    moveTo(size.width / 2f, 0f) // Top center
    lineTo(size.width, size.height) // Bottom right
    lineTo(0f, size.height) // Bottom left
    close()
}

@Composable
fun ChallengeHeaderSection(data: GetLeaderboardDataResponseModel,unit:String) {
    // Reads only the first community entry and expects the list to hold at least one item. Only
    // the text before the first space is kept, so "12.5 km" yields "12.5".
    val actual_distance = data.communityDetailData.communityData[0].distance.substringBefore(" ");
    // A missing or non-numeric distance shows as 0.0 rather than failing.
    val distance = actual_distance.toDoubleOrNull() ?: 0.0
    val context = LocalContext.current
    val formattedValue=Utils.formatAbbreviatedValue(distance)
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    )  {
        data.communityDetailData.communityData?.let {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(210.dp)
            ) {
                AsyncImage(
                    model = data.communityDetailData.communityData[0].image,
                    contentDescription = "Challenge Banner",
                    modifier = Modifier.matchParentSize(),
                    contentScale = ContentScale.FillWidth
                )
                val boxWidth = 300.dp // Fixed width
                val boxHeight = 68.dp // Fixed height

                // The offset moves the drawn pill down without changing layout size. Its upper
                // half therefore overlaps the banner bottom and its lower half draws below the
                // 210dp box. Alignment is applied after the offset, so the pill is centered
                // horizontally on the bottom edge.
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
                        // Instant.parse needs ISO-8601 instant text, such as a trailing Z form,
                        // and throws on anything else. Converting to the device zone can move a
                        // UTC-midnight start onto the previous local day in zones west of UTC.
                        val startDate = LocalDateTime.ofInstant(
                            Instant.parse(data.communityDetailData.startDate),
                            ZoneId.systemDefault()
                        )
                        // The extra day keeps the challenge live through the whole day after the
                        // stored end instant in local time. An end instant falling on local day N
                        // gives endLocalDate N+1, and the countdown below counts down to that
                        // shifted moment.
                        val endDate = LocalDateTime.ofInstant(
                            Instant.parse(data.communityDetailData.endDate).plus(1, ChronoUnit.DAYS),
                            ZoneId.systemDefault()
                        )
                        // Today is taken in the same device zone as both converted dates, so the
                        // day comparisons below line up.
                        val todayDate = LocalDate.now(ZoneId.systemDefault())
                        Log.d("TAG", "ChallengeHeaderSection: start date: ${data.communityDetailData.startDate}")
                        Log.d("TAG", "ChallengeHeaderSection: end date: ${data.communityDetailData.endDate}")

                        val startLocalDate = startDate.toLocalDate()
                        val endLocalDate = endDate.toLocalDate()
                        // Both ends are inclusive, so the challenge is live on its start date and
                        // on the shifted end date.
                        val isLive = (todayDate.isEqual(startLocalDate) || todayDate.isAfter(startLocalDate)) && (todayDate.isEqual(endLocalDate) || todayDate.isBefore(endLocalDate))

                        //Challenge is live
                        if(isLive){
                            Row(
                                modifier = Modifier
                                    .padding(start = 50.dp, top = 7.dp, end = 50.dp),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.Top
                            ) {
                                // The countdown receives the shifted end, not the raw end date.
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
                            // Field order stays day/month/year in every locale; the locale only
                            // affects locale-sensitive text.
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
                            Text(
                                text = stringResource(R.string.total_target_distance),
                                color = Color.Black,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Normal,
                                fontFamily = GraphikFamily
                            )
                            // The leading space separates the value from the label text; the unit
                            // is appended as given by the caller.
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
