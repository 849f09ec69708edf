/*
 * Renders a scrollable detail page for one community activation over a full-screen background. The
 * data comes from a single ActivationDetail instance and from string resources.
 * CommunityEngagementDetailScreen stacks a header row, an image card and a details column inside a
 * vertical scroll, then overlays a register button pinned to the bottom of the same Box. A back
 * tap pops the top entry from the passed NavBackStack, and a register tap hands
 * detail.registrationUrl to the system as an ACTION_VIEW intent. EventDetailRow and MetaDataRow
 * are small label/value rows used by the details column, and the preview drives the screen with an
 * empty back stack.
 */
package com.pelrinia.abudhabimasters.screens

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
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
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import com.pelrinia.abudhabimasters.R
import com.pelrinia.abudhabimasters.ui.customComposables.CircularBackButton
import com.pelrinia.abudhabimasters.ui.customComposables.PrimaryButton
import com.pelrinia.abudhabimasters.ui.theme.grayBackground
import com.pelrinia.abudhabimasters.ui.theme.graphikFamily
import com.pelrinia.abudhabimasters.ui.theme.lightGreen

/**
 * Takes the back stack only so the header can pop this screen; nothing is pushed from here.
 */
@Composable
fun CommunityEngagementDetailScreen(navBackStack: NavBackStack<NavKey>) {

    // remember keeps one ActivationDetail across recompositions, so the title, dates, description
    // and registration URL read below all come from the same object for the life of this
    // composition.
    val detail = remember { ActivationDetail() }
    val scrollState = rememberScrollState()
    // The Context is captured here because the register callback runs outside composition, where
    // LocalContext cannot be read.
    val context = LocalContext.current

    // Build navigation callbacks
    val onBack: () -> Unit = remember(navBackStack) {
        {
            // pop top if we can
            navBackStack.removeLastOrNull()

        }
    }

    // Main container
    Box(
        modifier = Modifier
            .fillMaxSize()
            .paint(
                painterResource(id = R.drawable.ic_setting_bg),
                contentScale = ContentScale.FillBounds
            ),
        contentAlignment = Alignment.TopStart
    ) {

        // Scrollable Content Column
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(scrollState),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // Custom Header (Back Button and Title)
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(grayBackground)
                    .padding(horizontal = 20.dp, vertical = 10.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // onBack is remembered against navBackStack, so the button gets the same lambda on
                // each recomposition unless a different back stack is passed. removeLastOrNull
                // leaves an empty stack unchanged instead of throwing.
                CircularBackButton(onClick = onBack)

                Spacer(modifier = Modifier.width(14.dp))

                Text(
                    text = stringResource(R.string.community_engagement),
                    color = Color.Black,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = graphikFamily,
                )
            }

            // Image Container
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp, vertical = 10.dp),
                shape = RoundedCornerShape(40.dp),
                colors = CardDefaults.cardColors(containerColor = Color.White),
                elevation = CardDefaults.cardElevation(defaultElevation = 4.dp)
            ) {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Crop scales the drawable to cover the full width by 210dp and trims the
                    // overflow. The clip comes after the height, so the 34dp rounded corners apply
                    // to that 210dp box, slightly tighter than the card's 40dp corners.
                    Image(
                        painter = painterResource(id = R.drawable.community_img),
                        contentDescription = detail.title,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(210.dp)
                            .clip(RoundedCornerShape(34.dp)),
                        contentScale = ContentScale.Crop
                    )

                    // The caption is centered through its own align modifier, even though the
                    // enclosing column aligns its children to the start.
                    Text(
                        text = stringResource(R.string.open_master_games_abu_dhabi),
                        color = Color.Black,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = graphikFamily,
                        modifier = Modifier
                            .padding(vertical = 10.dp)
                            .align(Alignment.CenterHorizontally)
                    )
                }
            }

            //Activation Details
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp, vertical = 0.dp)
                    .padding(top = 10.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The enclosing column's two padding calls combine to 20dp on each side, 10dp on
                // top and 0dp at the bottom. The date uses the colored row, so both its label and
                // its value are drawn in lightGreen.
                EventDetailRow(
                    label = "Event Date:",
                    value = detail.eventDateRange,
                    color = lightGreen
                )

                Spacer(modifier = Modifier.height(5.dp))

                // No fontFamily is set on this title, so it uses the default family while the
                // surrounding text uses graphikFamily.
                Text(
                    text = detail.title,
                    color = Color.Black,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.SemiBold,
                    modifier = Modifier.padding(bottom = 12.dp)
                )

                // These three rows share MetaDataRow's fixed 80dp label column, so the age, gender
                // and location values all start at the same horizontal position.
                MetaDataRow(label = "Age:", value = detail.ageRange)
                MetaDataRow(label = "Gender:", value = detail.gender)
                MetaDataRow(label = "Location:", value = detail.location)

                Spacer(modifier = Modifier.height(10.dp))

                Text(
                    text = detail.description,
                    color = Color.Black,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = graphikFamily,
                    lineHeight = 18.sp,
                    modifier = Modifier.padding(bottom = 24.dp)
                )

                // The register button is drawn over this column in the same Box rather than placed
                // after it. This 100dp tail, together with the description's 24dp bottom padding,
                // gives the last text room to scroll up past the button instead of staying hidden
                // under it.
                Spacer(modifier = Modifier.height(100.dp))
            }
        }

        // Fixed Register Button at the Bottom
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter),
            contentAlignment = Alignment.BottomCenter
        ) {

            // Keyed on context only. detail is already remembered, so the lambda keeps reading the
            // same registrationUrl.
            val onRegister = remember(context) {
                {
                    // ACTION_VIEW with the parsed URI lets the system choose the handling app,
                    // which for an http or https address is normally a browser.
                    val intent =
                        Intent(Intent.ACTION_VIEW, Uri.parse(detail.registrationUrl))
                    context.startActivity(intent)
                }
            }
            // Declared after the scrolling Column, so inside the Box it is drawn on top and stays
            // at the bottom while the content scrolls beneath it.
            PrimaryButton(
                text = "REGISTER",
                onClick = onRegister,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp, vertical = 20.dp)
            )
        }
    }
}


/**
 * Composable for displaying a row with a colored label (e.g., Event Date).
 */
@Composable
fun EventDetailRow(label: String, value: String, color: Color) {
    // Label and value share one color and the 13sp size, with a 4dp gap between them. Top
    // alignment lines up their top edges if the value wraps onto more lines.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = label,
            color = color,
            fontSize = 13.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = graphikFamily,
        )
        Spacer(modifier = Modifier.width(4.dp))
        Text(
            text = value,
            color = color,
            fontSize = 13.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = graphikFamily,
        )
    }
}

/**
 * Composable for displaying a key-value metadata pair.
 */
@Composable
fun MetaDataRow(label: String, value: String) {
    // Each row adds 5dp of padding below itself, so stacked rows are spaced apart without separate
    // spacers.
    Row(
        modifier = Modifier.fillMaxWidth().padding(bottom = 5.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Fixed-width Text for the label/key
        Text(
            text = label,
            color = Color.Black,
            fontSize = 12.sp,
            fontWeight = FontWeight.Medium,
            fontFamily = graphikFamily,
            modifier = Modifier.width(80.dp) // Enforce a fixed width for vertical alignment
        )
        // The value gets the width left after the 80dp label and wraps within it when longer.
        Text(
            text = value,
            color = Color.Black,
            fontSize = 12.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = graphikFamily,
        )
    }
}

@Preview
@Composable
fun PreviewCommunityEngagementScreen() {
    // An empty NavBackStack is enough for rendering, and a back tap in the preview has nothing to
    // pop.
    CommunityEngagementDetailScreen(navBackStack = NavBackStack())
}
