/*
 * Stateless card: all values come from the caller and go straight to CircularProgressGauge, apart
 * from the percentage, which is divided by 100. For example, 45 becomes 0.45. Values outside 0 to
 * 100 are not clamped here, so 150 is passed on as 1.5. The help button is the only clickable
 * part.
 */
package com.pelrinia.abudhabimasters.screens.home

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * The Walk to Mars card: a half-circle gauge filled to completionPercent (0 to 100) with the
 * achieved distance and the total target distance, and a help button in the top end corner.
 */
@Composable
fun WalkToMarsProgressCard(
    goalProgressDistanceAndUnit: String,
    totalDistanceOfTarget: Long,
    completionPercent: Float,
    onHelpCLick: () -> Unit
) {
    // The card itself has no onClick, so taps outside the help icon do nothing.
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(40.dp),
        colors = CardDefaults.cardColors(containerColor = Color.Black),
        elevation = CardDefaults.cardElevation(defaultElevation = 4.dp)
    ) {
        // TopCenter places the gauge centred at the top. The help button is layered over the same
        // Box through its own align rather than placed beside the gauge.
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopCenter
        ) {
            // The gauge takes a fraction, so the percentage is scaled down to 0..1.
            CircularProgressGauge(
                progress = completionPercent / 100f,
                widthSize = 220.dp,
                size = 170.dp,
                strokeWidth = 14.dp,
                achievedDistance = goalProgressDistanceAndUnit,
                totalTargetDistance = totalDistanceOfTarget
            )
            // The top and end padding keep the icon clear of the card's 40dp rounded corner.
            IconButton(
                onClick = onHelpCLick,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = 8.dp, end = 12.dp)
            ) {
                // The 50% white tint keeps the icon muted against the black card.
                Icon(
                    imageVector = Icons.Outlined.Info,
                    contentDescription = "Help",
                    tint = Color.White.copy(alpha = 0.5f),
                    modifier = Modifier.size(20.dp)
                )
            }
        }
    }
}
