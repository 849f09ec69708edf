/*
 * Lays out one venue of a sport detail list, taking the entry at the given index from items. A
 * card, the venue title, a location row and the description are stacked in a padded column. The
 * column, the card and the location row each get a click handler built from the same venue item.
 * Title and description switch to their Arabic fields when isLangAr is true. Sport detail data,
 * the coroutine scope and the shared clickable state only reach the card when the venue has sport
 * data.
 */
package com.pelrinia.abudhabimasters.screens

import android.content.Context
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
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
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
import com.pelrinia.abudhabimasters.datamodels.SportDetailResponse
import com.pelrinia.abudhabimasters.datamodels.VenueList
import com.pelrinia.abudhabimasters.screens.home.VenueListCard
import com.pelrinia.abudhabimasters.ui.theme.blueBackground
import com.pelrinia.abudhabimasters.ui.theme.graphikFamily
import kotlinx.coroutines.CoroutineScope

/**
 * Renders one venue entry of the sport detail list: the venue card, its title,
 * a location link and the description.
 */
@Composable
fun VenueItem(
    items: List<VenueList>,
    index: Int,
    navBackStack: NavBackStack<NavKey>,
    sport: SportDetailResponse,
    coroutineScope: CoroutineScope,
    isLangAr: Boolean,
    context: Context,
    isClickableState: MutableState<Boolean>
) {
        // Indexing throws IndexOutOfBoundsException unless index is in 0 until items.size, so the
        // caller must pass a valid position in this same list.
        val item = items[index]

        // Taps on parts without their own clickable, such as the title and description, reach this
        // column handler. Nested clickables take the taps that land on them first.
        Column(modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp)
            .clickable(
                onClick = OpenVenueOrSignIn(
                    navBackStack = navBackStack,
                    venueItem = item
                )
            ),

            ) {

            // With no sport data, the card gets no imageUrls and its sport tap uses
            // NoOpIdDescHandler. The sport action that takes isClickableState is only
            // wired when there is sport data to show.
            if (item.sportData.isEmpty()) {
                VenueListCard(
                    modifier = Modifier,
                    desc = stringResource(id = R.string.venue_list),
                    icon = item.venueId.image,
                    onItemClick = OpenVenueOrSignIn(navBackStack, item),
                    onSportClick = NoOpIdDescHandler
                )
            } else {
                // Here isClickableState is passed as the caller's own MutableState object, not a
                // copy. Any write to its value is seen by every reader of that state in the
                // caller.
                VenueListCard(
                    modifier = Modifier,
                    desc = stringResource(id = R.string.venue_list),
                    icon = item.venueId.image,
                    imageUrls = item.sportData,
                    onItemClick = OpenVenueOrSignIn(navBackStack, item),
                    onSportClick = OnSportDetailPicked(
                        sport = sport,
                        navBackStack = navBackStack,
                        coroutineScope = coroutineScope,
                        isClickable = isClickableState
                    )
                )
            }


            // The choice is all-or-nothing: with isLangAr true the Arabic title is shown as is,
            // even when it is empty, with no fallback to title.
            val title =
                if (isLangAr) item.venueId.titleAr else item.venueId.title
            Text(
                text = title,
                color = Color.Black,
                fontSize = 13.sp,
                fontFamily = graphikFamily,
                fontWeight = FontWeight.SemiBold,
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .padding(top = 10.dp)
            )

            // Both the row and its text label build a separate OpenVenueInMaps handler for the
            // same item and context. A tap on the label is taken by the label's own clickable. A
            // tap on the icon or the spacer falls through to the row's handler.
            Row(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .clickable(
                        onClick = OpenVenueInMaps( item, context)
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The 10.dp icon shares blueBackground with the label text, so the two read as a
                // single link.
                Icon(
                    painter = painterResource(R.drawable.ic_location),
                    contentDescription = "Location Icon",
                    tint = blueBackground,
                    modifier = Modifier.size(10.dp)
                )
                Spacer(modifier = Modifier.width(6.dp))
                Text(
                    text = stringResource(id = R.string.location),
                    modifier = Modifier.clickable(
                        onClick = OpenVenueInMaps( item, context)
                    ),
                    color = blueBackground,
                    fontSize = 11.sp,
                    fontFamily = graphikFamily,
                    fontWeight = FontWeight.Normal,
                    lineHeight = 15.sp,
                )
            }

            // This follows the same language rule as the title: descriptionAr when isLangAr is
            // true, otherwise description, with no fallback.
            val description =
                if (isLangAr) item.venueId.descriptionAr else item.venueId.description
            Text(
                text = description,
                color = Color.Black,
                fontSize = 11.sp,
                fontFamily = graphikFamily,
                fontWeight = FontWeight.Normal,
                lineHeight = 12.sp,
                modifier = Modifier.padding(start = 16.dp, top = 10.dp)
            )

            // The 35.dp gap at the bottom of every entry separates consecutive venues when several
            // VenueItem calls are stacked.
            Spacer(
                modifier = Modifier.height(35.dp),
            )
        }


}
