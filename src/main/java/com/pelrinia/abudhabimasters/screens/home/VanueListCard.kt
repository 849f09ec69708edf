/*
 * Renders a rounded, elevated card that shows a cropped cover image loaded from a URL, optionally
 * overlaid with a cluster of small circular sport thumbnails in its top-right corner. A tap on the
 * card body goes to onItemClick, while a tap on a thumbnail calls onSportClick with that sport's
 * id and description. RightSideImageButtons splits the thumbnail list into rows of three, two and
 * two, and replaces any overflow with a "+N" counter. ImageButton and CountButton draw the same 35
 * dp white-ringed circle, one holding an image and the other a number.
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
import com.pelrinia.abudhabimasters.datamodels.SportDataList
import com.pelrinia.abudhabimasters.ui.theme.lightGreyBackground

/**
 * imageUrls is read only when isFromVenue is true, and its empty default makes the overlay draw
 * nothing.
 */
@Composable
fun VenueListCard(
    modifier: Modifier = Modifier,
    desc: String,
    icon: String,
    imageUrls: List<SportDataList> = emptyList(),
    isFromVenue: Boolean = true,
    onItemClick: () -> Unit,
    onSportClick: (String, String) -> Unit
) {
    Card(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(40.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        onClick = onItemClick,
        elevation = CardDefaults.cardElevation(defaultElevation = 4.dp)
    ) {
        // Children of the Box are stacked in declaration order, so the thumbnail cluster declared
        // after the Column is drawn on top of the cover image.
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            // Main content
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The top corners are clipped at 40 dp to match the card's own corner radius, and
                // the fixed 200 dp height with Crop fills that area whatever the source image's
                // aspect ratio.
                AsyncImage(
                    model = icon,
                    contentDescription = desc,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(200.dp)
                        .clip(
                            RoundedCornerShape(
                                topStart = 40.dp,
                                topEnd = 40.dp
                            )
                        ),
                    contentScale = ContentScale.Crop
                )
            }
            // Right-side image buttons
            if (isFromVenue) {
                // Aligning to TopEnd inside the Box places the cluster over the upper right of the
                // cover image.
                RightSideImageButtons(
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
fun RightSideImageButtons(
    modifier: Modifier = Modifier,
    thumbnailDataList: List<SportDataList>,
    onSportClick: (String, String) -> Unit
) {
    // Returning early emits no Column at all, so an empty list leaves no padded blank area.
    if (thumbnailDataList.isEmpty()) return

    val totalImages = thumbnailDataList.size
    val maxDisplayed = 6
    // The list is cut only above seven items. Seven sports show all seven thumbnails with no
    // counter, while ten sports show the first six and a counter of 10 - 6 = 4.
    val displayedImages = if (totalImages > 7) thumbnailDataList.take(maxDisplayed) else thumbnailDataList
    val additionalCount = if (totalImages > 7) totalImages - maxDisplayed else null

    // The displayed list is split into rows of at most 3, 2 and 2, which covers all seven items in
    // the uncut case.
    val firstSec = displayedImages.take(3)
    val secondSec = displayedImages.drop(3).take(2)
    // When the list was cut to six, this row gets only the sixth item, leaving its second slot for
    // the counter.
    val thirdSec = displayedImages.drop(5).take(2)
    Column(
        modifier = modifier.padding(top = 15.dp, end = 15.dp),
        verticalArrangement = Arrangement.spacedBy(5.dp),
        horizontalAlignment = Alignment.End
    ) {
        // First row - shown if first section not empty
        if (firstSec.isNotEmpty()) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(5.dp, Alignment.End),
                verticalAlignment = Alignment.CenterVertically
            ) {
                firstSec.forEach { item ->
                    ImageButton(item,onSportClick)
                }
            }
        }

        // Second row - shown if second section not empty
        if (secondSec.isNotEmpty()) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(5.dp, Alignment.End),
                verticalAlignment = Alignment.CenterVertically
            ) {
                secondSec.forEach { item ->
                    ImageButton(item,onSportClick)
                }
            }
        }

        // Third row - shown if it has items or there is an additional count
        if (thirdSec.isNotEmpty() || additionalCount != null) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(5.dp, Alignment.End),
                verticalAlignment = Alignment.CenterVertically
            ) {
                thirdSec.forEach { item ->
                    ImageButton(item,onSportClick)
                }
                additionalCount?.let { CountButton(it) }
            }
        }
    }
}

@Composable
private fun ImageButton(
    list: SportDataList,
    onSportClick: (String, String) -> Unit
) {
    // clip comes before border, background and clickable, so the fill, the ring and the touch
    // ripple all stay inside the circle.
    Box(
        modifier = Modifier
            .size(35.dp)
            .clip(CircleShape)
            .border(
                width = 1.dp,
                color = Color.White,
                shape = CircleShape
            )
            .background(Color(0xFF64B5F6))
            .clickable {
                // The arguments go in the order (id, description), and VenueListCard passes its
                // onSportClick through to here unchanged.
                onSportClick(list.sportId.id, list.sportId.description)
            },
        contentAlignment = Alignment.Center,
    ) {
        // A null contentDescription means screen readers announce no label for these thumbnails.
        AsyncImage(
            model = list.sportId.imageThumbnail,
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
    }
}

@Composable
private fun CountButton(count: Int) {
    // Uses the same size, clip and ring as ImageButton, so the counter lines up with the
    // thumbnails in its row.
    Box(
        modifier = Modifier
            .size(35.dp)
            .clip(CircleShape)
            .border(
                width = 1.dp,
                color = Color.White,
                shape = CircleShape
            )
            .background(lightGreyBackground)
            .clickable {

            },
        contentAlignment = Alignment.Center
    ) {
        // With ten sports this shows "+4".
        Text(
            text = "+$count",
            color = Color.White,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
