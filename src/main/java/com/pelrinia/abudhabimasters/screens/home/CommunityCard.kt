/*
 * Stateless card: the caller gives the title and the click action, while the image and caption
 * come from app resources. Only the screen-reader label of the image changes between uses, and the
 * caption text is the same in every instance. It draws a fixed-height image over a centred caption
 * inside a white, elevated card, and it holds no state, so recomposition only redraws it.
 */
package com.pelrinia.abudhabimasters.screens.home

import androidx.compose.foundation.Image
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pelrinia.abudhabimasters.R
import com.pelrinia.abudhabimasters.ui.theme.graphikFamily

/**
 * Card that invites the user to the games: the community image with the "open master games" caption
 * below it. The title is the image's description for screen readers; a tap calls onClick.
 */
@Composable
fun CommunityCard(
    modifier: Modifier = Modifier,
    title: String,
    onClick: () -> Unit
) {
    // The caller's modifier comes before fillMaxWidth, so padding or offsets it carries apply
    // outside the card. Passing onClick to Card makes the whole surface one click target.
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
            // Fixed at 210dp with Crop, the drawable fills the width and any excess height is cut.
            // Its 34dp clip sits inside the card's 40dp corners.
            Image(
                painter = painterResource(id = R.drawable.community_img),
                contentDescription = title,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(210.dp)
                    .clip(RoundedCornerShape(34.dp)),
                contentScale = ContentScale.Crop
            )
            // This align overrides the column's Start alignment for the caption only.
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
}
