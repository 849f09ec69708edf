/*
 * Renders one challenge row in a list. It reads the entry at the given index and takes the first
 * community record from it, then lays out an image card, a localized title, a start and end date
 * range and a localized description. When the record's join_challenge_button_disable flag is true,
 * it also shows a join button. Taps on the row and on the card both go through a handler built by
 * NavigateToChallengeById from the back stack and the item. The button's label and colours come
 * from a remembered joinStatus value, which JoinChallengeAction receives along with the view
 * model, so that action can change what the button shows.
 */
package com.pelrinia.abudhabimasters.screens.challenge

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey

import com.pelrinia.abudhabimasters.R
import com.pelrinia.abudhabimasters.common.utils.Utils
import com.pelrinia.abudhabimasters.datamodels.CommunityDaum
import com.pelrinia.abudhabimasters.datamodels.CommunityDaum3
import com.pelrinia.abudhabimasters.screens.home.VenueListCard
import com.pelrinia.abudhabimasters.ui.customComposables.PrimaryButton
import com.pelrinia.abudhabimasters.ui.theme.blueBackground
import com.pelrinia.abudhabimasters.ui.theme.graphikFamily
import com.pelrinia.abudhabimasters.ui.theme.lightGreen
import com.pelrinia.abudhabimasters.ui.theme.primaryRed
import com.pelrinia.abudhabimasters.viewmodel.ChallengeViewModel

@Composable
fun ChallengeCommunityItem(
    items: List<CommunityDaum>,
    index: Int,
    navBackStack: NavBackStack<NavKey>,
    isLangAr: Boolean,
    viewModel: ChallengeViewModel
) {

        val item = items[index]
        // The index must lie within items, and the chosen item must hold at least one
        // communityData entry, because both are read by position and an out-of-range read throws.
        val circleData: CommunityDaum3 = item.communityData[0]

        // The column's click and the card's onItemClick are given handlers built from the same
        // back stack and item.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    onClick = NavigateToChallengeById(navBackStack, item)
                ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                //card image
                VenueListCard(
                    modifier = Modifier,
                    desc = stringResource(R.string.venue_list),
                    icon = circleData.image,
                    isFromVenue = false,
                    onItemClick = NavigateToChallengeById(navBackStack, item),
                    onSportClick = { _, _ -> }
                )

                // isLangAr picks between the Arabic and the default title, and the description
                // below uses the same switch.
                Text(
                    if (isLangAr) circleData.titleAr else circleData.title,
                    modifier = Modifier
                        .padding(horizontal = 15.dp)
                        .padding(top = 10.dp, bottom = 8.dp),
                    color = Color.Black,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = graphikFamily
                )
                // The date row is a 10dp icon and the range text, both in blueBackground, with a
                // 6dp gap between them.
                Row(
                    modifier = Modifier.padding(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_walk_to_mar_date),
                        contentDescription = "Location Icon",
                        modifier = Modifier.size(10.dp),
                        tint = blueBackground
                    )
                    Spacer(modifier = Modifier.width(6.dp)) // spacing between icon and text

                    // Each date is formatted separately by Utils.formatDate_ddMMMYYYY and the two
                    // are joined with " - ", so a challenge that starts and ends on the same day
                    // still shows that date twice.
                    Text(
                        modifier = Modifier.clickable {
                        },
                        text = Utils.formatDate_ddMMMYYYY(circleData.startDate) + " - " + Utils.formatDate_ddMMMYYYY(circleData.endDate),
                        color = blueBackground,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = graphikFamily,
                        lineHeight = 15.sp
                    )
                }
                Spacer(modifier = Modifier.height(5.dp))

                //description
                Text(
                    if (isLangAr) circleData.descriptionAr else circleData.description,
                    modifier = Modifier.padding(top = 10.dp, start = 16.dp, bottom = 0.dp, end = 0.dp),
                    color = Color.Black,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = graphikFamily,
                    lineHeight = 12.sp
                )

                //join
                if(circleData.join_challenge_button_disable) {
                    // This gap and the button appear only when join_challenge_button_disable is
                    // true. Otherwise the description is followed directly by the 30dp bottom
                    // spacer.
                    Spacer(modifier = Modifier.height(15.dp))
                    // Seeded from item.joinStatus and seeded again whenever the item or its
                    // joinStatus changes while the slot stays composed.
                    val joinStatus = remember(item, item.joinStatus) {
                        // The state lives in this composition slot, so a change made through
                        // JoinChallengeAction shows at once without a new items list. It starts
                        // again from item.joinStatus if this composable leaves composition and
                        // returns.
                        mutableStateOf(item.joinStatus)
                    }
                    // Only 0L counts as not joined. Any other value, negative ones included, gives
                    // the joined label here and the green colours below.
                    val buttonText = if(joinStatus.value == 0L) stringResource(R.string.join) else stringResource(R.string.joined)

                    // Joins while the local status is 0 and then marks the row joined, so later
                    // taps send no request.
                    PrimaryButton(
                        buttonText,
                        onClick = JoinChallengeAction(viewModel, item, joinStatus),
                        colors =if (joinStatus.value == 0L) ButtonDefaults.buttonColors(
                            containerColor = primaryRed,
                            disabledContainerColor = primaryRed
                        ) else ButtonDefaults.buttonColors(
                            containerColor = lightGreen,
                            disabledContainerColor = lightGreen
                        )
                        )
                }

                // A fixed bottom gap that separates this row from whatever follows it.
                Spacer(modifier = Modifier.height(30.dp))



        }
}
