/*
 * Draws the fixed 200dp white header of the home screen: a row with a menu icon that opens the
 * navigation drawer and an SOS badge that shows an emergency popup, then the app logo and the
 * countdown section. Two remembered flags drive the interaction: taps only set a flag, and
 * recomposition turns that flag into the popup or into a drawer open run on the caller's coroutine
 * scope. The saved language is read on every recomposition and switches how the SOS label is
 * formatted and placed.
 */
package com.pelrinia.abudhabimasters.screens.home

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.DrawerState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pelrinia.abudhabimasters.R
import com.pelrinia.abudhabimasters.common.utils.PrefManager
import com.pelrinia.abudhabimasters.ui.theme.graphikFamily
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun TopBar(
    scope: CoroutineScope,
    drawerState: DrawerState,
) {
    // Survives recomposition but not leaving composition; while true, the popup stays in the tree.
    var showPopup by remember { mutableStateOf(false) }
    // Acts as a one-shot trigger rather than holding drawer state; the effect below consumes it.
    var openDrawerClicked by remember { mutableStateOf(false) }
    // Compared only against "ar"; any other value takes the non-Arabic branch of the SOS label.
    val language = PrefManager.getString("selected_language")
    // Keyed on the flag, so a tap that flips it to true starts this block, and resetting it to
    // false restarts the effect with a no-op pass. Without the reset, a second tap would set true
    // again, the key would not change and the drawer would not open.
    LaunchedEffect(openDrawerClicked) {
        if (openDrawerClicked) {
            // Launched in the caller's scope so the reset on the next line happens at once instead
            // of waiting for the suspending open animation.
            scope.launch { drawerState.open() }
            openDrawerClicked = false
        }
    }

    if (showPopup) {
        // The callback handed to the popup clears the flag, which removes the popup on the next
        // recomposition.
        EmergencyHomePopupScreen({
            showPopup = false
        })
    }

    // A fixed 200dp height less 12dp padding on each side leaves 176dp for the icon row, spacers,
    // logo and countdown.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(200.dp)
            .background(Color.White)
            .padding(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(35.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(R.drawable.ic_menu),
                contentDescription = "Logo",
                modifier = Modifier
                    .height(30.dp)
                    .clickable {
                        openDrawerClicked = true
                    }
            )
            // Padding comes before clickable, so of the 65dp width only the inner 57dp responds to
            // taps and holds the centred badge.
            Box(
                modifier = Modifier
                    .width(65.dp)
                    .height(30.dp)
                    .padding(end = 8.dp)
                    .clickable {
                        showPopup = true
                    },
                contentAlignment = Alignment.Center
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_home_sos_svg),
                    contentDescription = "SOS Icon"
                )
                // Arabic keeps the string as is with eight trailing spaces and no start padding,
                // while every other language upper-cases it and pads 22dp from the start. The two
                // branches therefore place the label differently over the badge image.
                val sos = if (language == "ar") {
                    stringResource(R.string.sos) + "        "
                } else {
                    stringResource(R.string.sos).uppercase()
                }
                Text(
                    text = sos,
                    modifier = Modifier
                        .padding(start = if (language == "ar") 0.dp else 22.dp),
                    color = Color.White,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = graphikFamily
                )
            }
        }
        Spacer(modifier = Modifier.height(10.dp))
        // Spans the full width minus 24dp of column padding and 100dp of its own, and its height
        // follows from the image at that width.
        Image(
            painter = painterResource(R.drawable.app_icon_login),
            contentDescription = "Logo",
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 50.dp)
        )
        Spacer(modifier = Modifier.height(20.dp))
        // Placed last, so it gets whatever part of the 176dp the row, spacers and logo leave.
        CountdownSection()
    }

}
