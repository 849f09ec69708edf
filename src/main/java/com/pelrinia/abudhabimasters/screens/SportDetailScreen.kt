/*
 * Shows one sport's detail screen. It asks the view model for the sport identified by the route's
 * id, then draws the loader, the error text or the loaded content based on the status and HTTP
 * code the view model reports. A successful 200 result renders a top bar, a hero image, the
 * description in the language chosen by the "selected_language" preference, an optional guidelines
 * card that pushes a PDFRoute, and one VenueItem per venue. Two standalone helpers follow: one
 * hands a PDF URL to an external viewer with a browser fallback, and one queues the file with the
 * system DownloadManager.
 */
package com.pelrinia.abudhabimasters.screens

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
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
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import coil.compose.AsyncImage
import com.pelrinia.abudhabimasters.R
import com.pelrinia.abudhabimasters.common.network.Status
import com.pelrinia.abudhabimasters.common.utils.Loader
import com.pelrinia.abudhabimasters.common.utils.PrefManager
import com.pelrinia.abudhabimasters.navigation.route.PDFRoute
import com.pelrinia.abudhabimasters.navigation.route.SportDetailRoute
import com.pelrinia.abudhabimasters.screens.challenge.TopBarWakingToMars
import com.pelrinia.abudhabimasters.screens.home.LogoutError
import com.pelrinia.abudhabimasters.ui.theme.graphikFamily
import com.pelrinia.abudhabimasters.viewmodel.SportDetailViewModel
import java.net.URLEncoder

@Composable
fun SportDetailScreen(
    navBackStack: NavBackStack<NavKey>,
    entry: SportDetailRoute,
    viewModel: SportDetailViewModel = hiltViewModel()
) {
    // Collecting the view model's flow as Compose state makes the screen recompose on every new
    // uiState emission, which is what moves it from LOADING to the final branch.
    val dataState = viewModel.uiState.collectAsState()
    // Read again on every recomposition, so a language change saved in PrefManager takes effect
    // the next time this function recomposes; only the exact value "ar" selects Arabic fields.
    var isArabic = PrefManager.getString("selected_language") == "ar"
    val context = LocalContext.current
    // Remembered so the same MutableState survives recompositions, and one instance is shared by
    // every VenueItem in the list below.
    val visibleState = remember { mutableStateOf(true) }
    // This scope is tied to this composition, and its coroutines are cancelled when the screen
    // leaves, so work launched by venue items stops with the screen.
    val coroutineScope = rememberCoroutineScope()


    // Keyed on Unit, so the fetch runs once when the screen enters composition, not on each
    // recomposition; leaving and re-entering the screen fetches again.
    LaunchedEffect(Unit) {
        viewModel.fetchSportDetail(entry.id)
    }

    // Holds the PDF link that the guidelines card passes to PDFRoute when clicked.
    var pdfUrl = ""
    // FillBounds stretches the background drawable to the box's full size regardless of its aspect
    // ratio.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .paint(
                painter = painterResource(id = R.drawable.ic_sports_bg),
                contentScale = ContentScale.FillBounds
            ), contentAlignment = Alignment.TopStart
    ) {

        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Status values other than the three handled here fall to the empty else branch and
            // render nothing.
            when (dataState.value.status) {
                // A null message from the state falls back to the fixed English text.
                Status.ERROR -> Text(
                    text = dataState.value.message ?: "Something went wrong",
                    modifier = Modifier.padding(20.dp)
                )
                Status.LOADING -> {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(10.dp),
                        contentAlignment = Alignment.Center
                    ) { Loader() }
                }
                Status.SUCCESS -> {
                    // Inside SUCCESS the HTTP code picks the UI: 200 renders content, 401 hands
                    // off to the logout flow, and any other code only shows a toast.
                    when (dataState.value.statusCode) {
                        200 -> {
                            // If a 200 response carries null data, nothing is drawn, not even the
                            // top bar.
                            dataState.value.data?.let { sportsData ->


                                val title = "${if (isArabic) sportsData.nameAr else sportsData.name} "

                                // The title is the localized name followed by a trailing space
                                // from the template; the back action pops the top entry and does
                                // nothing on an empty stack.
                                TopBarWakingToMars(title) {
                                    navBackStack.removeLastOrNull()
                                }

                                LazyColumn(
                                    modifier = Modifier.fillMaxSize(),
                                ) {
                                    item {
                                        Spacer(Modifier.height(12.dp))
                                        Box(
                                            modifier = Modifier
                                                .fillMaxWidth()
                                                .height(210.dp), contentAlignment = Alignment.TopStart
                                        ) {
                                            // Coil loads the image URL asynchronously and
                                            // stretches it over the whole 210 dp box.
                                            AsyncImage(
                                                model = sportsData.image,
                                                contentDescription = sportsData.name,
                                                modifier = Modifier.matchParentSize(),
                                                contentScale = ContentScale.FillBounds
                                            )


                                            // The badge is drawn over the top-end corner of the
                                            // image only when the sport is flagged as
                                            // disabled-friendly.
                                            if (sportsData.isDisabledFriendly) {
                                                Image(painterResource(R.drawable.ic_p_icon), contentDescription = "Overlay Icon",
                                                    modifier = Modifier
                                                        .align(Alignment.TopEnd)
                                                        .padding(8.dp)
                                                        .size(28.dp))
                                            }
                                        }
                                        Spacer(Modifier.height(20.dp))
                                        // The elvis binds inside each branch, so it reads as
                                        // (descriptionAr ?: "") or (description ?: ""): with
                                        // isArabic true and descriptionAr null, the text is empty
                                        // even if description is set.
                                        Text(
                                            text = if (isArabic) sportsData.descriptionAr ?: "" else sportsData.description ?: "",
                                            modifier = Modifier.padding(horizontal = 20.dp),
                                            color = Color.Black,
                                            fontSize = 17.sp,
                                            fontWeight = FontWeight.Bold,
                                            fontFamily = graphikFamily,
                                            lineHeight = 25.sp
                                        )

                                        // True only when pdf is non-null and non-empty: for null,
                                        // null == false is false, and for "" isEmpty() is true, so
                                        // neither shows the card.
                                        if (sportsData.pdf?.isEmpty() == false) {
                                            Spacer(Modifier.height(20.dp))

                                            // clip is applied before clickable, so the press
                                            // ripple stays within the 45 dp rounded shape; the
                                            // whole card navigates using the untranslated name as
                                            // the PDF title.
                                            Card(
                                                modifier = Modifier
                                                    .fillMaxWidth()
                                                    .padding(horizontal = 20.dp, vertical = 0.dp)
                                                    .clip(RoundedCornerShape(45.dp))
                                                    .clickable (
                                                        onClick = {
                                                            pdfUrl = sportsData.pdf
                                                            navBackStack.add(PDFRoute(pdfUrl,sportsData.name))
                                                        }
                                                    ),
                                                colors = CardDefaults.cardColors(
                                                    containerColor = Color.White
                                                )
                                            ) {
                                                Row(
                                                    modifier = Modifier.padding(16.dp),
                                                    horizontalArrangement = Arrangement.Start,
                                                    verticalAlignment = Alignment.CenterVertically
                                                ) {
                                                    Box(
                                                        modifier = Modifier
                                                            .size(45.dp)
                                                            .clip(CircleShape),
                                                        contentAlignment = Alignment.Center
                                                    ) {
                                                        Image(
                                                            painter = painterResource(R.drawable.ic_pdf),
                                                            contentDescription = null,
                                                        )
                                                    }


                                                    Spacer(Modifier.width(12.dp))

                                                    Column(
                                                        modifier = Modifier.weight(1f),
                                                        verticalArrangement = Arrangement.Top,
                                                        horizontalAlignment = Alignment.Start
                                                    ) {
                                                        Text(
                                                            text = stringResource(R.string.guildlines),
                                                            color = Color.Black,
                                                            fontSize = 14.sp,
                                                            fontWeight = FontWeight.Medium,
                                                            fontFamily = graphikFamily
                                                        )
                                                        Text(
                                                            text = stringResource(R.string.sport_detail_information, if(isArabic) sportsData.nameAr else sportsData.name),
                                                            color = Color.Black,
                                                            fontSize = 11.sp,
                                                            fontWeight = FontWeight.Normal,
                                                            fontFamily = graphikFamily,
                                                            lineHeight = 14.sp
                                                        )
                                                    }

                                                    // Pushes the same PDFRoute as tapping the card;
                                                    // because it sits inside the clickable card, a tap
                                                    // on this small 19 by 13 dp target is handled by the
                                                    // button itself.
                                                    IconButton(
                                                        onClick = {
                                                            navBackStack.add(PDFRoute(sportsData.pdf, sportsData.name))
                                                        },
                                                        modifier = Modifier
                                                            .width(19.dp)
                                                            .height(13.dp)
                                                    ) {
                                                        Image(
                                                            painter = painterResource(
                                                                id = R.drawable.ic_password_on,
                                                            ),
                                                            contentDescription = "Download PDF",
                                                        )
                                                    }
                                                }
                                            }
                                        }

                                        Spacer(Modifier.height(20.dp))

                                        Text(
                                            text = stringResource(R.string.venues),
                                            modifier = Modifier.padding(horizontal = 20.dp, vertical = 0.dp),
                                            color = Color.Black,
                                            fontSize = 16.sp,
                                            fontWeight = FontWeight.SemiBold,
                                            fontFamily = graphikFamily
                                        )

                                        Spacer(Modifier.height(10.dp))
                                    }
                                    // Items are keyed by venue id so rows keep their state when
                                    // the list changes; ids must be distinct, since LazyColumn
                                    // rejects duplicate keys.
                                    items(
                                        sportsData.venueList.size,
                                        key = { index -> sportsData.venueList[index].id }
                                    ) { index ->
                                        VenueItem(
                                            sportsData.venueList,
                                            index,
                                            navBackStack,
                                            sportsData,
                                            coroutineScope,
                                            isArabic,
                                            context,
                                            visibleState
                                        )
                                    }
                                }
                            }
                        }
                        401 -> {
                            // The 401 case renders LogoutError with the back stack instead of any
                            // sport content.
                            LogoutError(navBackStack)
                        }
                        else -> {
                            // Keyed on the state value, so the toast appears once per distinct
                            // error state rather than on every recomposition.
                            LaunchedEffect(dataState.value) {
                                Toast.makeText(context, dataState.value.message ?: "An unknown error occurred.", Toast.LENGTH_LONG).show()
                            }
                        }
                    }
                }

                else -> {}
            }
        }

    }
}


/**
 * Opens url in an app that declares it handles application/pdf, or with a plain view intent when
 * none resolves; all failures end in a toast instead of a crash.
 */
fun openPdfInExternalViewer(context: Context, url: String) {

    try {
        // ✅ Create intent to view PDF
        val intent = Intent(Intent.ACTION_VIEW).apply {
            var encodedUrl = URLEncoder.encode(url, "UTF-8")
            encodedUrl = encodedUrl.replace("+", "%20")
            // The MIME type is set together with the parsed URL so only PDF-capable viewers match
            // the intent.
            setDataAndType(Uri.parse(url), "application/pdf")
            // A context that is not an Activity can only start an activity in a new task, so the
            // flag is required for callers passing such a context.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK // ✅ Required from non-activity context
        }

        // ✅ Check if a PDF reader app is available
        if (intent.resolveActivity(context.packageManager) != null) {
            // Reached only when resolveActivity found a handler for the URL and PDF type.
            context.startActivity(intent)
        } else {
            // If no app is found, fallback to opening in browser
            Toast.makeText(context, "No application found to view PDF. Opening in browser.", Toast.LENGTH_LONG).show()
            // Without a MIME type this intent matches any app that can view the URL, such as a
            // browser.
            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            context.startActivity(browserIntent)
        }

    } catch (e: Exception) {
        // Catches every exception from building or launching the intents, for example an
        // ActivityNotFoundException when even the fallback has no handler.
        e.printStackTrace()
        // The exception's own message is shown to the user; it may be null, which prints as
        // "null".
        Toast.makeText(context, "Error opening PDF: ${e.message}", Toast.LENGTH_LONG).show()
    }
}


/**
 * Hands url to the system download service and returns right away; a clock reading of 1234567 ms
 * yields the file name AbuDhabiMaster_1234567.pdf, so calls made in different milliseconds do not
 * collide.
 */
fun startPdfDownload(context: Context, url: String) {
    // The same name is used for the notification title and the saved file.
    val fileName = "AbuDhabiMaster_${System.currentTimeMillis()}.pdf"

    try {
        // The request allows metered and roaming networks, shows a notification that remains after
        // completion, and saves into the public Downloads directory; DownloadManager.Request
        // rejects URIs that are not http or https with an IllegalArgumentException, which the
        // catch below turns into a toast.
        val request = DownloadManager.Request(Uri.parse(url))
            .setTitle(fileName)
            .setDescription("Downloading PDF file...")
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setAllowedOverMetered(true)
            .setAllowedOverRoaming(true)
            .setDestinationInExternalPublicDir(
                Environment.DIRECTORY_DOWNLOADS,
                fileName
            )


        // The cast is needed because getSystemService returns Any; DOWNLOAD_SERVICE maps to
        // DownloadManager.
        val downloadManager =
            context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // The returned download id is discarded, so this function cannot query or cancel the
        // download; progress is left to the system notification.
        downloadManager.enqueue(request)

        // Confirms only that the request was queued, not that the download finished.
        Toast.makeText(
            context,
            "Downloading started...",
            Toast.LENGTH_SHORT
        ).show()

    } catch (e: Exception) {
        // Covers failures from building the request, such as an invalid URI or an unusable
        // destination, as well as failures from enqueue.
        e.printStackTrace()
        // The raw exception message is shown to the user in a long toast.
        Toast.makeText(
            context,
            "Error: ${e.message}",
            Toast.LENGTH_LONG
        ).show()
    }
}
