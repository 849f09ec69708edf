/*
 * Renders a white rounded card whose top is a 200 dp cropped image loaded from a URL string, with
 * an optional stack of small circular sport buttons overlaid at its top-right corner. A tap on the
 * card goes to onItemClick, while each sport button reports its sport's id and description through
 * onSportClick. RightSideImageButtons2 lays the sports out in rows of up to three, two and two,
 * and replaces any overflow past seven with a count badge.
 */
package com.pelrinia.abudhabimasters.screens.home

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.pelrinia.abudhabimasters.datamodels.VenueSport
import com.pelrinia.abudhabimasters.ui.theme.LightGreyBackground

/**
 * imageUrls holds VenueSport entries rather than plain URLs, and it only reaches the overlay when
 * isFromVenue is true. When isFromVenue is false, the card shows just the image and the list is
 * ignored.
 */
@Composable
fun VenueListCard2(
    modifier: Modifier = Modifier,
    desc: String,
    icon: String,
    imageUrls: List<VenueSport> = emptyList(),
    isFromVenue: Boolean = true,
    onItemClick: () -> Unit,
    onSportClick: (String, String) -> Unit
) {
    Card(
        onClick = onItemClick,
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(40.dp),
        colors = CardDefaults.cardColors(
            containerColor = Color.White
        ),
        elevation = CardDefaults.cardElevation(
            defaultElevation = 4.dp
        )
    ) {
        // The Box lets the button column be placed over the image. The Column is drawn first, so
        // the buttons sit on top of it.
        Box(modifier = Modifier.fillMaxWidth()) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
            ) {
                // Only the top corners are clipped, to the same 40 dp radius as the card shape, so
                // the image follows the card's rounded top edge while its bottom edge stays
                // square.
                AsyncImage(
                    model = icon,
                    contentDescription = desc,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(200.dp)
                        .clip(RoundedCornerShape(topStart = 40.dp, topEnd = 40.dp)),
                    contentScale = ContentScale.Crop
                )
            }
            if (isFromVenue) {
                RightSideImageButtons2(
                    modifier = Modifier
                        .align(Alignment.TopEnd),
                    thumbnailDataList = imageUrls,
                    onSportClick = onSportClick
                )
            }
        }
    }

}

@Composable
private fun ImageButton2(
    sport: VenueSport,
    onSportClick: (String, String) -> Unit
) {
    Box(
        modifier = Modifier
            .size(35.dp)
            .clip(CircleShape)
            .border(1.dp, Color.White, CircleShape)
            .background(Color(0xFF64B5F6))
            .clickable {
                // Sends the nested sportId's id first and its description second, in the order the
                // onSportClick parameters are declared.
                onSportClick(sport.sportId.id, sport.sportId.description)
            },
        contentAlignment = Alignment.Center
    ) {
        AsyncImage(
            model = sport.sportId.image_thumbnail,
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
    }
}

@Composable
private fun CountButton2(count: Int) {
    Box(
        modifier = Modifier
            .size(35.dp)
            .clip(CircleShape)
            .border(1.dp, Color.White, CircleShape)
            .background(LightGreyBackground)
            .clickable { },
        contentAlignment = Alignment.Center
    ) {
        // Shows the number of hidden sports with a leading plus sign, so a count of 4 is rendered
        // as +4.
        Text(
            text = "+$count",
            color = Color.White,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold
        )
    }
}

@Composable
fun RightSideImageButtons2(
    modifier: Modifier = Modifier,
    thumbnailDataList: List<VenueSport>,
    onSportClick: (String, String) -> Unit
) {

    // An empty list emits no composable at all, so nothing is overlaid on the image.
    if (thumbnailDataList.isEmpty()) return

    val totalSize = thumbnailDataList.size
    // Exactly seven items fit the 3-2-2 layout, so the badge appears only from eight items upward.
    // In that case six items are shown and the badge takes the seventh slot. For example, 10
    // sports give six visible buttons, a remainingCount of 4 and a +4 badge.
    val shouldShowCount = totalSize > 7
    val visibleItems = if (shouldShowCount) thumbnailDataList.take(6) else thumbnailDataList
    val remainingCount = if (shouldShowCount) totalSize - 6 else null

    // Split items into rows: [3, 2, 2] pattern
    val firstRow = visibleItems.take(3)
    val secondRow = visibleItems.drop(3).take(2)
    // When a badge is shown, thirdRow holds only the sixth item, so the badge completes the pair.
    // With exactly seven items and no badge, it holds the sixth and seventh. Fewer than six items
    // leave the later rows short or empty, and empty rows are skipped below.
    val thirdRow = visibleItems.drop(5).take(2)

    Column(
        modifier = modifier
            .padding(top = 15.dp, end = 15.dp),
        verticalArrangement = Arrangement.spacedBy(5.dp),
        horizontalAlignment = Alignment.End
    ) {
        // First row: 3 items (aligned to the right)
        if (firstRow.isNotEmpty()) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(5.dp, Alignment.End),
                verticalAlignment = Alignment.CenterVertically
            ) {
                firstRow.forEach { item ->
                    ImageButton2(sport = item, onSportClick = onSportClick)
                }
            }
        }

        // Second row: 2 items (aligned to the right)
        if (secondRow.isNotEmpty()) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(5.dp, Alignment.End),
                verticalAlignment = Alignment.CenterVertically
            ) {
                secondRow.forEach { item ->
                    ImageButton2(sport = item, onSportClick = onSportClick)
                }
            }
        }

        // Third row: remaining items, also shown when over 7 items in total - aligned to the right
        if (thirdRow.isNotEmpty() || remainingCount != null) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(5.dp, Alignment.End),
                verticalAlignment = Alignment.CenterVertically
            ) {
                thirdRow.forEach { item ->
                    ImageButton2(sport = item, onSportClick = onSportClick)
                }
                // The badge is placed after the row's items, so it ends up at the far right of the
                // last row.
                remainingCount?.let { CountButton2(count = it) }
            }
        }
    }
}
