/*
 * Draws a circular, tappable icon button and gives it a design-time preview. A transparent
 * circular Card of one size is clickable as a whole and centres a drawable of that same size. The
 * preview shows it with a social drawable and a click that does nothing.
 */
package com.pelrinia.abudhabimasters.ui.customComposables

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.pelrinia.abudhabimasters.R
import com.pelrinia.abudhabimasters.ui.theme.transparent

@Composable
fun SocialIconButton(
    iconResId: Int,
    size: Dp = 42.dp,
    contentDescription: String,
    onClick: () -> Unit
) {
    // Clickable is applied after size on the Card's own modifier, so a tap anywhere in the
    // size-by-size box triggers onClick.
    Card (
        modifier = Modifier
            .size(size)
            .border(1.dp, transparent, CircleShape)
            .clickable(onClick = onClick),
        shape = CircleShape,
        colors = CardDefaults.cardColors(containerColor = transparent)
    ){
        Box(
            modifier = Modifier.fillMaxSize().background(transparent),
            contentAlignment = Alignment.Center
        ) {
            // The image takes the full button size, so the Card's circle shape crops its corners;
            // at the default 42.dp that is a 42dp square inside a 42dp circle.
            Image(
                painter = painterResource(id = iconResId),
                contentDescription = contentDescription,
                modifier = Modifier.size(size)
            )
        }
    }
}
@Preview(showBackground = true)
@Composable
fun PreviewSocialButton() {
    // No size is passed, so the preview uses the default 42.dp.
    SocialIconButton(
        iconResId = R.drawable.ic_social_google,
        contentDescription = "",
        onClick = {}
    )
}
