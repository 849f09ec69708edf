/*
 * Stateless card: the caller supplies the image URL, both texts and the click action, and none of
 * them is changed here. The image is fetched by Coil's AsyncImage while the card lays out at once
 * around a fixed-height slot. The texts stack under the image in a white, elevated card whose
 * whole surface is clickable.
 */
package com.pelrinia.abudhabimasters.screens.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.pelrinia.abudhabimasters.ui.theme.graphikFamily

/**
 * Card of the current challenge on the home screen: its image loaded from imageUrl, the label and
 * the challenge title below it. A tap anywhere on the card calls onClick.
 */
@Composable
fun WalkToMarsCard(
    modifier: Modifier = Modifier,
    label: String,
    title: String,
    imageUrl: String,
    onClick: () -> Unit
) {
    // The caller's modifier comes first, so its padding applies outside the card, and onClick
    // makes the entire card clickable.
    Card(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(40.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        onClick = onClick,
        elevation = CardDefaults.cardElevation(defaultElevation = 4.dp)
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The 200dp height reserves the slot before the image arrives, so the text below does
            // not jump when loading ends. With no placeholder or error drawable given, an empty or
            // failing URL leaves the slot blank. Only the top corners are clipped, matching the
            // card's 40dp radius.
            AsyncImage(
                model = imageUrl,
                contentDescription = title,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(200.dp)
                    .clip(RoundedCornerShape(topStart = 40.dp, topEnd = 40.dp)),
                contentScale = ContentScale.Crop
            )
            // At 60% black and 11sp, the label reads as secondary text above the title.
            Text(
                text = label,
                modifier = Modifier.padding(start = 20.dp, end = 20.dp, top = 12.dp),
                color = Color.Black.copy(alpha = 0.6f),
                fontSize = 11.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = graphikFamily
            )
            // The 16dp bottom padding is the only space between the title and the card's lower
            // edge.
            Text(
                text = title,
                modifier = Modifier.padding(start = 20.dp, end = 20.dp, top = 4.dp, bottom = 16.dp),
                color = Color.Black,
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = graphikFamily
            )
        }
    }
}
