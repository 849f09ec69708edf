/*
 * Shows the confirmation step of account deletion as a Compose screen: a fixed top bar, a
 * scrollable warning text stamped with today's date, and a red Delete button pinned at the bottom.
 * The screen only changes the shared navigation back stack. Back removes its last entry, and
 * Delete pushes DeleteReasonRoute to move on to the next step.
 */
package com.pelrinia.abudhabimasters.screens.menu_screen.delete

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey

import com.pelrinia.abudhabimasters.R
import com.pelrinia.abudhabimasters.navigation.route.DeleteReasonRoute
import com.pelrinia.abudhabimasters.screens.challenge.TopBarWakingToMars
import com.pelrinia.abudhabimasters.ui.theme.grayBackground
import com.pelrinia.abudhabimasters.ui.theme.primaryRed
import com.pelrinia.abudhabimasters.ui.theme.graphikFamily

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Composable
fun DeleteAccountScreen(
    navBackStack: NavBackStack<NavKey>,
) {
    // Remembered so the text's scroll position survives recompositions. Only the inner Column uses
    // it, so the top bar stays fixed while the text scrolls.
    val scrollState = rememberScrollState()

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(grayBackground),
        contentAlignment = Alignment.TopStart
    ) {
        // The 80dp bottom padding keeps the column's content clear of part of the bottom area
        // where the button is drawn.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(bottom = 80.dp),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top
        ) {
            TopBarWakingToMars(stringResource(R.string.delete_account)) {
                // Pops the top entry, which is normally this screen. On an empty stack
                // removeLastOrNull returns null rather than throwing.
                navBackStack.removeLastOrNull()
            }

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(scrollState)
                    .padding(horizontal = 30.dp, vertical = 20.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    modifier = Modifier.padding(bottom = 16.dp),
                    text = stringResource(R.string.are_you_sure_you_want_to_delete_this_account),
                    color = Color.Black,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = graphikFamily
                )

                // Recomputed on every recomposition, using the device's default locale and the
                // day-month-year pattern. The fifth day of the third month yields "05-03-"
                // followed by the four-digit year.
                val currentDate = SimpleDateFormat("dd-MM-yyyy").format(Date(System.currentTimeMillis()))
                // The date string and the default Locale are passed as format arguments. Which of
                // them shows up depends on the placeholders in the string resource.
                val dynamicText =
                    stringResource(R.string.delete_account_description, currentDate, Locale.getDefault())

                Text(
                    text = dynamicText,
                    color = Color.Black.copy(alpha = 0.8f),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = graphikFamily,
                    textAlign = TextAlign.Justify,
                    lineHeight = 15.sp
                )

            }
        }

        // Declared after the Column inside the Box, so it is drawn on top of it. Its bottom edge
        // sits 20 + 58 = 78dp above the Box bottom, and it is 55dp tall.
        Button(
            onClick = {
                navBackStack.add(DeleteReasonRoute)
            },
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .padding(horizontal = 30.dp, vertical = 20.dp)
                .padding(bottom = 58.dp)
                .height(55.dp),
            shape = MaterialTheme.shapes.extraLarge,
            colors = ButtonDefaults.buttonColors(containerColor = primaryRed),
            elevation = ButtonDefaults.buttonElevation(defaultElevation = 5.dp)
        ) {
            // No fontFamily is set here, so unlike the body texts it uses the theme's default font
            // rather than graphikFamily.
            Text(
                text = stringResource(R.string.delete),
                color = Color.White,
                fontSize = 17.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}
