/*
 * Holds two composable lambdas as object properties, each built once and reused as button content
 * on the connected-devices screen. One is a small medium-weight label for a device that is already
 * connected; the other is a row with the connect label and a trailing arrow. Both are RowScope
 * extensions, so they fit a button's content slot directly, and both use the theme's graphikFamily
 * font.
 */
package com.pelrinia.abudhabimasters.dashboard.sidemenu.connectedDevices.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.pelrinia.abudhabimasters.R
import com.pelrinia.abudhabimasters.ui.theme.graphikFamily

/**
 * Because the lambdas live in an object, the same instances are passed on every recomposition
 * instead of new ones being created each time.
 */
internal object ComposableSingletonsConnectedDevicesScreenKt {
    // Label shown inside the button of an already connected device
    internal val connectedLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.connected), fontSize = 8.sp, fontWeight = FontWeight.Medium, fontFamily = graphikFamily)
    }

    // Content of the "connect" text button: label followed by an arrow icon
    internal val connectButtonContent: @Composable RowScope.() -> Unit = {
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
            // 12 sp here against 8 sp for the connected label makes the actionable text the larger
            // of the two.
            Text(stringResource(R.string.connect), fontSize = 12.sp, fontWeight = FontWeight.Normal, fontFamily = graphikFamily)
            Spacer(Modifier.width(4.dp))
            // AutoMirrored flips the arrow in right-to-left layouts. The icon has its own
            // "Connect" description, so a screen reader announces it separately from the text.
            Icon(imageVector =  Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = "Connect", modifier = Modifier.size(24.dp),)
        }
    }
}
