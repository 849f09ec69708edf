/*
 * Draws a challenge leaderboard in Compose: a title, then a podium of up to three users over a
 * background image, plus a separate row card for a ranked entry. LeaderboardScreen reads the
 * metric fields of the first community entry to decide which measure the challenge uses. That one
 * choice sets both the activity label and the unit passed to Utils for each podium value, so every
 * card shows the same measure. TopUserCard lays out one podium slot. OtherUserCard builds a
 * full-width row that changes its colours and adds a badge when the row's user matches the
 * optional current user.
 */
package com.pelrinia.abudhabimasters.screens.challenge

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.pelrinia.abudhabimasters.R
import com.pelrinia.abudhabimasters.common.utils.Utils
import com.pelrinia.abudhabimasters.datamodels.GetLeaderboardDataResponseModel
import com.pelrinia.abudhabimasters.datamodels.LederboardDaum
import com.pelrinia.abudhabimasters.ui.theme.grayBackground
import com.pelrinia.abudhabimasters.ui.theme.grayCurrentUser
import com.pelrinia.abudhabimasters.ui.theme.grayCurrentUserYou
import com.pelrinia.abudhabimasters.ui.theme.graphikFamily
import com.pelrinia.abudhabimasters.ui.theme.lightGreen

/**
 * Takes the whole leaderboard response and renders only its top three entries. The community list
 * must hold at least one element, while the leaderboard list may be empty, in which case no podium
 * cards are drawn.
 */
@Composable
fun LeaderboardScreen(leaderboard: GetLeaderboardDataResponseModel) {
    // The context is captured once here and reused by every Utils call below.
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(grayBackground)
            .padding(vertical = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp)
                .padding(vertical = 10.dp),
            horizontalArrangement = androidx.compose.foundation.layout.Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // Title
            Text(
                stringResource(R.string.leaderboard),
                color = Color.Black,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold
            )
        }
        // Leaves room above the podium box, because the first-place card is pushed 60dp upward out
        // of the box by its offset.
        Spacer(modifier = Modifier.height(70.dp))
        // Fixed 300dp box cropped to the background drawable. The three cards are placed inside it
        // with alignments and offsets, not by a row or column.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(300.dp)
                .paint(painterResource(R.drawable.ic_leader_board_bg), contentScale = ContentScale.Crop),
            contentAlignment = Alignment.Center
        ) {
            // Indexing element 0 requires communityData to be non-empty; an empty list throws
            // IndexOutOfBoundsException during composition.
            val currentUser = leaderboard.communityDetailData.communityData[0]
            // Stays empty when all four metric fields are null or empty. That empty value is then
            // what reaches Utils.getActivityType.
            var steps = ""
            // Precedence is distance, then duration, then calorie, then steps, and the first
            // non-null, non-empty field wins. For example, with distance null and duration "30",
            // only duration is formatted and steps is never read.
            if (!currentUser.distance.isNullOrEmpty()) {
                steps = Utils.formatGoal(currentUser.distance)
            } else if (!currentUser.duration.isNullOrEmpty()) {
                steps = Utils.formatGoal(currentUser.duration)
            } else if (!currentUser.calorie.isNullOrEmpty()) {
                steps = Utils.formatGoal(currentUser.calorie)
            } else if (!currentUser.steps.isNullOrEmpty()) {
                steps = Utils.formatGoal(currentUser.steps)
            }
            // One activity label is computed here and appended to all three podium values, so all
            // cards share the same suffix.
            val activityName = Utils.getActivityType(steps, context)

            // First place is drawn only when at least one leaderboard entry exists, which keeps
            // lederboardData[0] from going out of bounds.
            if (leaderboard.lederboardData.size>=1) {
                // Typed Any with a 0.0 default. If none of the four fields is set, the card text
                // becomes "0.0" followed by the activity label, because the string template calls
                // toString on whatever is stored.
                var rankValue: Any = 0.0
                if (!currentUser.distance.isNullOrEmpty()) {
                    // The unit string is chosen by the same precedence as above: km for distance,
                    // hr for duration, ft for calorie and steps for steps. This keeps the unit
                    // matched to the field that produced the label.
                    rankValue =
                        Utils.getGoalAchievedDistanceAndTime(
                            context,
                            stringResource(R.string.km),
                            leaderboard.lederboardData[0].step
                        )
                } else if (!currentUser.duration.isNullOrEmpty()) {
                    rankValue =
                        Utils.getGoalAchievedDistanceAndTime(
                            context,
                            stringResource(R.string.hr),
                            leaderboard.lederboardData[0].step
                        )
                } else if (!currentUser.calorie.isNullOrEmpty()) {
                    rankValue =
                        Utils.getGoalAchievedDistanceAndTime(
                            context,
                            stringResource(R.string.ft),
                            leaderboard.lederboardData[0].step
                        )
                } else if (!currentUser.steps.isNullOrEmpty()) {
                    rankValue =
                        Utils.getGoalAchievedDistanceAndTime(
                            context,
                            stringResource(R.string.steps),
                            leaderboard.lederboardData[0].step
                        )
                }
                // Rank 1 gets the larger image and sits at the top centre, lifted 60dp above the
                // box's top edge.
                TopUserCard(
                    user = leaderboard.lederboardData[0],
                    rank = 1,
                    value = "$rankValue $activityName",
                    icon = R.drawable.ic_challenge_one,
                    modifier = Modifier
                        .align(Alignment.TopCenter)
                        .offset(y = (-60).dp)
                )
            }

            // Second place repeats the same unit selection but reads entry index 1. It runs only
            // when the list has two or more entries.
            if (leaderboard.lederboardData.size>=2) {
                var rankValue: Any = 0.0
                if (!currentUser.distance.isNullOrEmpty()) {
                    rankValue =
                        Utils.getGoalAchievedDistanceAndTime(
                            context,
                            stringResource(R.string.km),
                            leaderboard.lederboardData[1].step
                        )
                } else if (!currentUser.duration.isNullOrEmpty()) {
                    rankValue =
                        Utils.getGoalAchievedDistanceAndTime(
                            context,
                            stringResource(R.string.hr),
                            leaderboard.lederboardData[1].step
                        )
                } else if (!currentUser.calorie.isNullOrEmpty()) {
                    rankValue =
                        Utils.getGoalAchievedDistanceAndTime(
                            context,
                            stringResource(R.string.ft),
                            leaderboard.lederboardData[1].step
                        )
                } else if (!currentUser.steps.isNullOrEmpty()) {
                    rankValue =
                        Utils.getGoalAchievedDistanceAndTime(
                            context,
                            stringResource(R.string.steps),
                            leaderboard.lederboardData[1].step
                        )
                }
                // Anchored to the bottom-left corner, then moved 40dp right and 100dp up so it
                // sits beside and below the winner.
                TopUserCard(
                    user = leaderboard.lederboardData[1],
                    rank = 2,
                    value = "$rankValue $activityName",
                    icon = R.drawable.ic_challenge_two,
                    modifier = Modifier
                        .align(Alignment.BottomStart)
                        .offset(x = 40.dp, y = (-100).dp)
                )
            }
            // Third place mirrors second place with entry index 2. It requires at least three
            // entries.
            if (leaderboard.lederboardData.size>=3) {
                var rankValue: Any = 0.0
                if (!currentUser.distance.isNullOrEmpty()) {
                    rankValue =
                        Utils.getGoalAchievedDistanceAndTime(
                            context,
                            stringResource(R.string.km),
                            leaderboard.lederboardData[2].step
                        )
                } else if (!currentUser.duration.isNullOrEmpty()) {
                    rankValue =
                        Utils.getGoalAchievedDistanceAndTime(
                            context,
                            stringResource(R.string.hr),
                            leaderboard.lederboardData[2].step
                        )
                } else if (!currentUser.calorie.isNullOrEmpty()) {
                    rankValue =
                        Utils.getGoalAchievedDistanceAndTime(
                            context,
                            stringResource(R.string.ft),
                            leaderboard.lederboardData[2].step
                        )
                } else if (!currentUser.steps.isNullOrEmpty()) {
                    rankValue =
                        Utils.getGoalAchievedDistanceAndTime(
                            context,
                            stringResource(R.string.steps),
                            leaderboard.lederboardData[2].step
                        )
                }
                // Anchored to the bottom-right corner with a negative x offset. This mirrors the
                // second-place card across the centre.
                TopUserCard(
                    user = leaderboard.lederboardData[2],
                    rank = 3,
                    value = "$rankValue $activityName",
                    icon = R.drawable.ic_challenge_three,
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .offset(x = (-40).dp, y = (-100).dp)
                )
            }
        }
    }
}

/**
 * Stacks a rank icon, a profile image, the user's name and the value text vertically. The caller
 * supplies the placement modifier, so position comes entirely from the parent box. Reading
 * userDetailsData[0] means each entry must carry at least one user detail.
 */
@Composable
fun TopUserCard(user: LederboardDaum, rank: Int, value: String, icon: Int, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // An empty 25dp box used only to paint the rank drawable, with Inside scaling so the icon
        // is never enlarged.
        Box(
            modifier = Modifier
                .size(25.dp)
                .paint(painterResource(icon), contentScale = ContentScale.Inside),
            contentAlignment = Alignment.Center
        ) {}

        Spacer(modifier = Modifier.height(8.dp))

        // The first-place image is 90dp against 78dp for the others. The clip gives rounded 35dp
        // bottom corners and nearly square top corners.
        Card(
            modifier = Modifier
                .size(if (rank == 1) 90.dp else 78.dp)
                .clip(RoundedCornerShape(bottomStart = 35.dp, bottomEnd = 35.dp, topStart = 5.dp, topEnd = 5.dp))
                .background(Color.LightGray)
                .align(Alignment.CenterHorizontally)
        ) {
            // The same guest drawable serves as both placeholder and error image, so a loading
            // image and a failed one look the same. The first name doubles as the accessibility
            // description.
            AsyncImage(
                model = user.userDetailsData[0].profileImage,
                contentDescription = user.userDetailsData[0].firstName,
                modifier = Modifier.fillMaxSize(),
                placeholder = painterResource(R.drawable.ic_menu_guest_user),
                error = painterResource(R.drawable.ic_menu_guest_user),
                contentScale = ContentScale.Crop
            )
        }

        Spacer(modifier = Modifier.height(8.dp))

        // The space plus newline puts the first and last names on separate lines.
        Text(
            user.userDetailsData[0].firstName+" \n"+user.userDetailsData[0].lastName,
            color = Color.Black,
            fontSize = if (rank == 1) 17.sp else 17.sp,
            fontWeight = FontWeight.Bold,
        )

        // The value text is white, so it relies on the background image behind the podium for
        // contrast.
        Text(
            value,
            color = Color.White,
            fontSize = 13.sp,
            fontWeight = FontWeight.SemiBold
        )
    }
}

/**
 * Renders one list row. currentUser may be null, in which case every highlight below falls back to
 * the default colours.
 */
@Composable
fun OtherUserCard(
    user: LederboardDaum,
    currentUser: LederboardDaum?,
    number: Int,
    value: String
) {
    // Row highlight compares the id property. The value colour and the badge further down compare
    // userId instead.
    val backgroundColor = if (currentUser != null) {
        if (user.id == currentUser.id) grayCurrentUser else Color.White
    } else {
        Color.White
    }


    // Height 90dp with 45dp corner radius makes the ends fully round. The clip comes before the
    // border and background, so both follow that pill shape. The -80dp offset moves only where the
    // row is drawn, not the space it takes in layout.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(90.dp)
            .offset(y = (-80).dp)
            .padding(horizontal = 30.dp)
            .clip(RoundedCornerShape(45.dp))
            .border(
                width = 0.6.dp,
                color = Color.White,
                shape = RoundedCornerShape(45.dp)
            )
            .background(backgroundColor),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Position Number
        Box(
            modifier = Modifier
                .size(30.dp)
                .padding(start = 14.dp),
            contentAlignment = Alignment.Center
        ) {
            // The number is printed exactly as passed; nothing here derives it from the list
            // position.
            Text(
                text = "$number",
                color = Color.Black,
                fontSize = 10.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = graphikFamily
            )
        }

        Spacer(modifier = Modifier.width(12.dp))

        // Profile Image
        Card(
            modifier = Modifier
                .size(62.dp)
                .clip(
                    RoundedCornerShape(
                        bottomStart = 30.dp,
                        bottomEnd = 30.dp,
                        topStart = 5.dp,
                        topEnd = 5.dp
                    )
                )
        ) {
            // FillBounds stretches the image to the 62dp square, so non-square photos are
            // distorted rather than cropped. Loading and failure both show the guest drawable.
            AsyncImage(
                model = user.userDetailsData[0].profileImage,
                contentDescription = null,
                modifier = Modifier.size(62.dp),
                placeholder = painterResource(R.drawable.ic_menu_guest_user),
                error = painterResource(R.drawable.ic_menu_guest_user),
                contentScale = ContentScale.FillBounds
            )
        }

        // The weighted column that follows takes all remaining width, pushing the badge to the
        // row's end.
        Spacer(modifier = Modifier.width(12.dp))
        // Name + Value
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Unlike the podium card, the first and last names stay on one line separated by a
            // space.
            Text(
                text = user.userDetailsData[0].firstName + " " + user.userDetailsData[0].lastName,
                color = Color.Black,
                fontSize = 13.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = graphikFamily
            )

            // White text is used for the current user to stand out on the grey highlight; all
            // other rows use lightGreen.
            val valueColor = if (currentUser != null) {
                if (user.userId == currentUser.userId) Color.White else lightGreen
            } else {
                lightGreen
            }
            Text(
                text = value,
                color = valueColor,
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = graphikFamily
            )
        }
        // Extra UI for Current User
        if (currentUser != null) {
            // The badge appears only when both users are present and their userId values are
            // equal.
            if (user.userId == currentUser.userId) {
                Box(
                    modifier = Modifier
                        .padding(end = 25.dp)
                        .width(60.dp)
                        .height(40.dp)
                        .clip(RoundedCornerShape(25.dp))
                        .border(
                            width = 0.6.dp,
                            color = Color.White,
                            shape = RoundedCornerShape(25.dp)
                        )
                        .background(grayCurrentUserYou),
                    contentAlignment = Alignment.TopStart
                ) {

                    // Centred explicitly inside the box, which overrides the box's TopStart
                    // content alignment for this text.
                    Text(
                        text = stringResource(R.string.you),
                        modifier = Modifier.align(Alignment.Center),
                        color = Color.White,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = graphikFamily
                    )
                }
            }
        }
    }
}
