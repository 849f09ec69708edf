/*
 * Draws a round back button: a fixed-size circle filled with backgroundColor, with a tinted
 * back-arrow drawable centered inside. Both the circle and the icon respond to taps, and each
 * calls the caller's onClick.
 */
package com.pelrinia.abudhabimasters.ui.customComposables

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.pelrinia.abudhabimasters.R

@Composable
fun CircularBackButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    buttonSize: Dp = 38.dp,
    backgroundColor: Color = Color.Gray,
    iconColor: Color = Color.White
) {
    val interactionSource by remember { mutableStateOf(MutableInteractionSource()) }

    // The caller's modifier comes first, ahead of the size and shape. The circular background is
    // painted before the clip, and the clip comes ahead of clickable so the press ripple stays
    // inside the circle rather than filling the square bounds.
    Box(
        modifier = modifier
            .size(buttonSize)
            .background(backgroundColor, CircleShape)
            .clip(CircleShape)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        // The icon has its own clickable with the same onClick. A tap on the arrow is handled
        // there, and a tap elsewhere in the circle is handled by the Box.
        Icon(
            painter = painterResource(id = R.drawable.ic_whole_back),
            contentDescription = "Back",
            modifier = Modifier.clickable(
                onClick = onClick
            ),
            tint = iconColor
        )
    }
}
