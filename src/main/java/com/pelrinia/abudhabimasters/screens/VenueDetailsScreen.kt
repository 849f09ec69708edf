/*
 * Shows one venue's details: the screen asks the view model to fetch the venue once, observes its
 * UI state and picks what to draw from the status and, on success, the status code. A 200 result
 * is handed to VenueDetailsContent, which shows a banner image, a strip of up to seven sport
 * icons, a localized title and description, and a location row that opens a map. Tapping a sport
 * icon pushes a SportDetailRoute onto the shared back stack, and the back button pops it, so all
 * navigation here works by changing that stack directly. ActivityCircularIcon draws each sport
 * thumbnail as a clickable circle.
 */
package com.pelrinia.abudhabimasters.screens

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.net.toUri
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import coil.compose.AsyncImage
import com.pelrinia.abudhabimasters.R
import com.pelrinia.abudhabimasters.common.utils.Loader
import com.pelrinia.abudhabimasters.common.utils.PrefManager
import com.pelrinia.abudhabimasters.datamodels.VenueDaum
import com.pelrinia.abudhabimasters.navigation.route.SportDetailRoute
import com.pelrinia.abudhabimasters.navigation.route.VenueDetailsRoute
import com.pelrinia.abudhabimasters.screens.home.LogoutError
import com.pelrinia.abudhabimasters.ui.customComposables.CircularBackButton
import com.pelrinia.abudhabimasters.ui.theme.blueBackground
import com.pelrinia.abudhabimasters.ui.theme.graphikFamily
import com.pelrinia.abudhabimasters.ui.theme.grayBackground
import com.pelrinia.abudhabimasters.ui.theme.lightGreyBackground
import com.pelrinia.abudhabimasters.viewmodel.VenueDetailViewModel

@SuppressLint("UseKtx")
@Composable

fun VenueDetailsScreen(
    navBackStack: NavBackStack<NavKey>,
    entry: VenueDetailsRoute,
    viewModel: VenueDetailViewModel = hiltViewModel()
) {
    // Collection pauses while the lifecycle is below STARTED, and each new state value recomposes
    // the status branch below.
    val state by viewModel.uiState.collectAsStateWithLifecycle()

    val context = LocalContext.current

    // 1. Fetch data on initial view composition
    LaunchedEffect(Unit) {
        // Keyed on Unit, so the fetch runs once each time this screen enters composition and is
        // not repeated on recomposition; a different venueId arriving while the screen stays
        // composed would not trigger a new fetch.
        viewModel.fetchVenueDetails(entry.venueId)
    }

    Scaffold(
        topBar = {

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Going back pops the top key off the stack; removeLastOrNull returns null instead
                // of throwing when the stack is already empty.
                CircularBackButton(
                    onClick = {
                        navBackStack.removeLastOrNull()
                    }
                )
                Spacer(modifier = Modifier.width(14.dp))
                Text(
                    text = stringResource(R.string.venue_detail),
                    color = Color.Black,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = graphikFamily
                )
            }
        },
        containerColor = grayBackground

    ) { innerPadding ->
        // State handler
        when (state.status) {
            com.pelrinia.abudhabimasters.common.network.Status.LOADING -> {
                // The loader replaces the whole body while loading and does not apply
                // innerPadding.
                Loader()
            }
            com.pelrinia.abudhabimasters.common.network.Status.SUCCESS -> {
                // A SUCCESS status alone does not mean the data can be shown; the status code
                // decides between the content, a logout, or a toast.
                when(state.statusCode){
                    200 -> {
                        // SUCCESS: Display the details
                        val daum = state.data!!
                        VenueDetailsContent(
                            venue = daum,
                            innerPadding = innerPadding,
                            navBackStack
                        )
                    }

                    401 -> {
                        // An unauthorized response hands control to LogoutError together with the
                        // back stack.
                        LogoutError(navBackStack)
                    }

                    else -> {
                        // Keyed on state, so the toast shows once per distinct state and not on
                        // every recomposition; the body stays empty apart from the top bar.
                        LaunchedEffect(state) {
                            Toast.makeText(context, state.message ?: "An unknown error occurred.", Toast.LENGTH_LONG).show()
                        }
                    }
                }

            }

            com.pelrinia.abudhabimasters.common.network.Status.ERROR -> {

                // A failed request shows the message centred inside the scaffold padding, with no
                // retry.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(innerPadding),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "Error loading details: ${state.message}",
                        color = MaterialTheme.colorScheme.error
                    )
                }
            }

            else -> {}
        }
    }
}
// --- Composable to Display Successful Data ---
@Composable
fun VenueDetailsContent(venue: VenueDaum,innerPadding : PaddingValues,navBackStack: NavBackStack<NavKey>) {

    // Needed so the location row's click handler can start the map or browser activity.
    val context = LocalContext.current

    // The preference is read on every composition, and only the exact value "ar" selects the
    // Arabic title and description; any other stored value, or none, falls back to the English
    // fields.
    val isArabic = PrefManager.getString(
        "selected_language"
    ) == "ar"

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(innerPadding)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The banner has a fixed height of 210dp, and Crop scales the image to fill that box and
        // cuts off whatever overflows.
        Box(
            Modifier
                .fillMaxWidth()
                .height(210.dp), contentAlignment = Alignment.TopStart,
        ) {
            AsyncImage(
                model = venue.image, // The URL string
                contentDescription = venue.title, // Accessibility text
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
        }
        // A fixed 70dp strip whose content is centred; only the first seven sports are shown, and
        // any beyond that are dropped.
        Box(
            Modifier
                .fillMaxWidth()
                .height(70.dp)
                .background(lightGreyBackground),
            contentAlignment = Alignment.Center
        ) {
            // Seven icons need 7 × 46dp + 6 × 16dp spacing = 418dp, plus 48dp of horizontal
            // padding, which can be wider than a phone screen, so the row scrolls sideways.
            Row(
                modifier = Modifier
                    .padding(horizontal = 24.dp)
                    .horizontalScroll(rememberScrollState()),
                horizontalArrangement = Arrangement.spacedBy(16.dp), // Spacing between icons
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Loop through the first seven sports
                venue.venueSports.take(7).forEach { sport ->
                    ActivityCircularIcon(
                        iconUrl = sport.sportId.image_thumbnail,
                        onClick = {
                            navBackStack.add(SportDetailRoute(sport.sportId.id))
                        }
                    )
                }
            }
        }
        // 1. Main content container for title, location, and description
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 15.dp)
                .padding(horizontal = 20.dp), // Outer padding for content alignment
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // 2. Title
            Text(
                text = if (isArabic) venue.titleAr else venue.title, // Arabic title when Arabic is selected
                color = Color.Black,
                fontSize = 20.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = null,
                modifier = Modifier.padding(bottom = 8.dp)
            )

            // Together with the title's 8dp bottom padding, this leaves a 23dp gap before the
            // location row.
            Spacer(modifier = Modifier.height(15.dp))

            // 3. Location Row
            Row(
                modifier = Modifier
                    .padding(bottom = 20.dp)
                    .clickable {
                        // The geo URI centres on the coordinates and pins them with the English
                        // title as its label. Uri.encode leaves parentheses unescaped, so they are
                        // replaced by hand to keep them from ending the label early; for example,
                        // "Hall (A)" becomes "Hall%20%28A%29".
                        val gmmIntentUri =
                            "geo:${venue.latitude},${venue.longitude}?q=${venue.latitude},${venue.longitude}(${Uri.encode(venue.title).replace("(", "%28").replace(")", "%29")})".toUri()
                        val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
                        // Limiting the intent to the Google Maps package means startActivity
                        // throws when that app is missing, which sends control to the catch block.
                        mapIntent.setPackage("com.google.android.apps.maps")
                        try {
                            context.startActivity(mapIntent)
                        } catch (e: Exception) {
                            // Fallback if Google Maps isn't installed
                            val browserIntent = Intent(
                                Intent.ACTION_VIEW,
                                "https://www.google.com/maps/search/?api=1&query=${venue.latitude},${venue.longitude}".toUri()
                            )
                            // The web search URL carries only the coordinates, without the title.
                            // This call is outside the try, so if no app can handle it, the
                            // exception leaves the click handler.
                            context.startActivity(browserIntent)
                        }
                    },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_location),
                    contentDescription = "Location",
                    modifier = Modifier.size(12.dp)
                )
                Spacer(modifier = Modifier.width(4.dp))
                // The label is a fixed string resource; the venue's address or coordinates are
                // never shown, only used when the row is tapped.
                Text(
                    text = stringResource(R.string.location),
                    color = blueBackground,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = graphikFamily,
                    lineHeight = 20.sp
                )
            }

            // 4. Description
            Text(
                text = if (isArabic) venue.descriptionAr else venue.description,
                modifier = Modifier.padding(bottom = 60.dp),
                color = Color.Black,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = graphikFamily,
                lineHeight = 22.sp
            )
        }
    }
}

// --- Composable Helper ---

@Composable
fun ActivityCircularIcon(
    iconUrl: String,
    onClick: () -> Unit
) {
    // Clipping before border and clickable keeps both the white ring and the touch ripple inside
    // the 46dp circle, and the image fills that clipped area.
    Box(
        modifier = Modifier
            .size(46.dp)
            .clip(CircleShape) // Apply circular clip
            .border(1.dp, Color.White, CircleShape) // White circular border
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        // Load the icon using Coil's AsyncImage
        AsyncImage(
            model = iconUrl,
            contentDescription = null,
            modifier = Modifier.fillMaxSize()
        )
    }
}
