/*
 * Renders a home-screen summary row of two equally wide cards, one for steps and one for distance.
 * DailySnapshot picks the titles and icons and hands the caller's values to SnapshotCard, which
 * stacks an icon, title and value inside a rounded card. Both values default to the disconnected
 * string, and SnapshotCard shrinks any value containing that string, so a caller that passes
 * nothing gets the placeholder look.
 */
package com.pelrinia.abudhabimasters.screens.home

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pelrinia.abudhabimasters.R
import com.pelrinia.abudhabimasters.ui.theme.cardBackground
import com.pelrinia.abudhabimasters.ui.theme.graphikFamily

/**
 * The defaults are resolved from resources during composition, so the disconnected text follows
 * the current locale. An empty distance unit selects the title without a unit.
 */
@Composable
fun DailySnapshot(
    valueStep: String = stringResource(R.string.disconnected),
    valueDistance: String = stringResource(R.string.disconnected),
    distanceUnit: String = "",
    onClick: () -> Unit = {},
) {
    // The click handler sits on the row, so a tap on either card or on the 20dp gap between them
    // fires the same onClick.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick() },
        horizontalArrangement = Arrangement.spacedBy(20.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // Equal weights split the width left after the gap evenly between the two cards.
        SnapshotCard(
            modifier = Modifier.weight(1f),
            contentDesc = "Steps",
            icon = R.mipmap.ic_steps,
            title = stringResource(R.string.step_count),
            value = valueStep,
        )
        SnapshotCard(
            modifier = Modifier.weight(1f),
            contentDesc = "Distance",
            icon = R.mipmap.ic_distance,
            title = if (distanceUnit.isNotEmpty()) {
                // With a unit such as "km", the title comes from a format string that takes the
                // unit as its argument.
                stringResource(R.string.distance_in_unit, distanceUnit)
            } else {
                stringResource(R.string.distance)
            },
            value = valueDistance,
        )
    }
}

@Composable
fun SnapshotCard(
    modifier: Modifier = Modifier,
    contentDesc: String,
    @DrawableRes icon: Int,
    title: String,
    value: String,
) {
    // Zero elevation leaves the card flat, set apart only by the theme's card background and its
    // 34dp corners.
    Card(
        modifier = modifier,
        shape = RoundedCornerShape(34.dp),
        colors = CardDefaults.cardColors(containerColor = cardBackground),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The icon stays at 32dp whatever the card width, and accessibility services use
            // contentDesc to describe it.
            Image(
                painter = painterResource(icon),
                contentDescription = contentDesc,
                modifier = Modifier
                    .size(32.dp),
            )

            Text(
                text = title,
                color = Color.Black,
                fontSize = 11.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = graphikFamily,
            )

            // Smaller text while the "disconnected" placeholder is shown
            Text(
                text = value,
                color = Color.Black,
                fontSize = if (value.contains(stringResource(R.string.disconnected))) 16.sp else 24.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = graphikFamily,
            )
        }
    }
}
