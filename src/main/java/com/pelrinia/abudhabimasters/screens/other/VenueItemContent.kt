/*
 * Draws one venue entry in a lazy list: a card built from the venue image, then a title, a
 * tappable location line and a description. Taps on the column and on the card both go through
 * OpenVenueOrSignInAction, and taps on the location row and its label both go through
 * OpenVenueLocation. Whether the card lists sports depends on whether venueSports is empty.
 * isLangAr chooses between the Arabic fields and the default fields for both the title and the
 * description. Each click handler is wrapped in remember, keyed on its inputs, so the same action
 * object is reused across recompositions until those keys change.
 */
package com.pelrinia.abudhabimasters.screens.other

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
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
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
import com.pelrinia.abudhabimasters.datamodels.VenueDaum
import com.pelrinia.abudhabimasters.screens.home.VenueListCard
import com.pelrinia.abudhabimasters.screens.home.VenueListCard2
import com.pelrinia.abudhabimasters.ui.theme.blueBackground
import com.pelrinia.abudhabimasters.ui.theme.graphikFamily
import kotlinx.coroutines.CoroutineScope

// Content of one venue entry in the venues list.
@Composable
fun LazyItemScope.VenueItemContent(
    item: VenueDaum,
    navBackStack: NavBackStack<NavKey>,
    coroutineScope: CoroutineScope,
    isLangAr: Boolean,
    context: Context,
    isClickable: MutableState<Boolean>
) {
    // Inner clickables, such as the location row, take a tap first. A tap anywhere else in the
    // column, including on the title and the description, falls through to this handler and opens
    // the venue.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = remember(navBackStack, item) { OpenVenueOrSignInAction(navBackStack, item) }),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Card Section
        if (item.venueSports.isEmpty()) {
            // The sport callback here is remembered with no keys. It is therefore created once and
            // stays the same for as long as this entry remains in composition.
            VenueListCard(
                modifier = Modifier,
                icon = item.image,
                desc = stringResource(R.string.venue_list),
                onItemClick = remember(navBackStack, item) { OpenVenueOrSignInAction(navBackStack, item) },
                onSportClick = remember { NoOpStringPairAction }
            )
        } else {
            // With sports present, tapping the card opens the venue the same way, and picking a
            // sport goes through ClickableSportAction.
            VenueListCard2(
                modifier = Modifier,
                icon = item.image,
                imageUrls = item.venueSports,
                desc = stringResource(R.string.venue_list),
                onItemClick = remember(navBackStack, item) { OpenVenueOrSignInAction(navBackStack, item) },
                onSportClick = remember(navBackStack, coroutineScope) {
                    // Only navBackStack and coroutineScope are keys. If a different isClickable
                    // state object is passed in later, the earlier one stays captured until one of
                    // those two keys changes.
                    ClickableSportAction(navBackStack, coroutineScope, isClickable)
                }
            )
        }

        // Title
        val title = if (isLangAr) item.titleAr else item.title
        // Padding is 16dp on both sides and 10dp on top. This lines the title up with the location
        // row below it.
        Text(
            text = title,
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .padding(top = 10.dp),
            color = Color.Black,
            fontSize = 13.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = graphikFamily
        )

        // Location Row
        Row(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .clickable(onClick = remember(item, context) { OpenVenueLocation(item, context) }),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The content description is a fixed English string and does not follow isLangAr.
            Icon(
                painter = painterResource(R.drawable.ic_location),
                contentDescription = "Location Icon",
                modifier = Modifier.size(10.dp),
                tint = blueBackground
            )
            // This spacer leaves a 6dp gap between the 10dp icon and the label.
            Spacer(modifier = Modifier.width(6.dp))
            // This text has its own clickable, which takes the tap before the row does; the word
            // and the rest of the row open the same location.
            Text(
                text = stringResource(R.string.location),
                modifier = Modifier.clickable(onClick = remember(item, context) { OpenVenueLocation(item, context) }),
                color = blueBackground,
                fontSize = 11.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = graphikFamily,
                lineHeight = 15.sp
            )
        }

        // Description
        val description = if (isLangAr) item.descriptionAr else item.description
        // Only start padding is set, so long descriptions can run to the right edge. The 12sp line
        // height sits just above the 11sp font size, which keeps the lines tight.
        Text(
            text = description,
            modifier = Modifier.padding(start = 16.dp, top = 10.dp),
            color = Color.Black,
            fontSize = 11.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = graphikFamily,
            lineHeight = 12.sp
        )

        // The column has no bottom padding of its own, so this 35dp gap is what separates this
        // entry from the next one in the list.
        Spacer(modifier = Modifier.height(35.dp))
    }
}
