package com.pelrinia.abudhabimasters.screens.challenge

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pelrinia.abudhabimasters.ui.theme.graphikFamily

/**
 * Translucent black, so the line shades whatever background sits behind it.
 */
private val TableLineColor = Color.Black.copy(alpha = 0.1f)

@Composable
fun TableItem(label: String, value: String) {
    // The divider's fixed 50dp height sets the row height for short text; a label or value
    // wrapping taller than that makes the row taller and leaves the centered divider short of both
    // edges.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Both texts weigh 0.5f, so they split equally the width left after the fixed 1dp divider.
        Text(
            text = label,
            modifier = Modifier
                .weight(0.5f)
                .padding(
                    horizontal = 16.dp,
                    vertical = 12.dp
                ),
            fontSize = 13.sp,
            fontFamily = graphikFamily,
            fontWeight = FontWeight.Normal,
            color = Color.Black.copy(alpha = 0.8F)
        )
        // Vertical divider
        Spacer(
            modifier = Modifier
                .width(1.dp)
                .height(50.dp)
                .background(TableLineColor)
        )
        Text(
            text = value,
            modifier = Modifier
                .weight(0.5f)
                .padding(start = 26.dp),
            fontSize = 13.sp,
            fontFamily = graphikFamily,
            color = Color.Black,
            fontWeight = FontWeight.SemiBold
        )
    }
}
