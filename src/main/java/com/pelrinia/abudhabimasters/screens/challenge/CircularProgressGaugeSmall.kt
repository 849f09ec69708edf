/*
 * Draws a small ring gauge with a gray full-circle track, a red arc whose length follows the
 * progress fraction, and a days-left label centered inside. Progress is clamped to 0..1 and
 * animated toward each new value. The Canvas reads the animated value while drawing, so the arc
 * grows or shrinks smoothly across frames.
 */
package com.pelrinia.abudhabimasters.screens.challenge

import android.util.Log
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import com.pelrinia.abudhabimasters.R
import com.pelrinia.abudhabimasters.ui.theme.GraphikFamily
import com.pelrinia.abudhabimasters.ui.theme.LightGrayBorder
import com.pelrinia.abudhabimasters.ui.theme.PrimaryRed

@Composable
fun CircularProgressGaugeSmall(
    progress: Float, // 0f to 1f
    widthSize: Dp,
    size: Dp,
    strokeWidth: Dp,
    daysLeft: Int
) {
    // Clamping keeps the sweep between 0 and 360 degrees, so an input of 1.4 becomes 1f and draws
    // a full ring.
    val animatedProgress = animateFloatAsState(
        targetValue = progress.coerceIn(0f, 1f),
        label = "progressAnimation"
    )
    Box(
        modifier = Modifier
            .height(size)
            .width(widthSize),
        contentAlignment = Alignment.Center
    ) {
        Canvas(
            modifier = Modifier
                .width(widthSize)
                .height(size)
        ) {
            // Progress 0.25 gives 90 degrees. Compose measures angles clockwise from three
            // o'clock, so starting at 270 (twelve o'clock) this arc ends at three o'clock.
            val sweepAngle = 360f * animatedProgress.value
            // The oval fills the whole canvas, so unequal widthSize and size give an ellipse. The
            // stroke is centered on this edge, so half its width lies outside the canvas.
            val arcSize = Size(widthSize.toPx(), size.toPx())
            Log.d("TAG", "CircularProgressGauge: HomeContent progress :: $arcSize")

            // Background arc
            drawArc(
                color = LightGrayBorder,
                startAngle = 270f,
                sweepAngle = 360f,
                useCenter = false,
                topLeft = Offset.Zero,
                size = arcSize,
                style = Stroke(width = strokeWidth.toPx(), cap = StrokeCap.Round)
            )

            // Progress arc
            drawArc(
                color = PrimaryRed,
                startAngle = 270f,
                sweepAngle = sweepAngle,
                useCenter = false,
                topLeft = Offset.Zero,
                size = arcSize,
                style = Stroke(width = strokeWidth.toPx(), cap = StrokeCap.Round)
            )
        }

        // Zero shows a fixed label instead of a count. Any other value, negative included, is
        // placed before the localized days_left string.
        val days = if (daysLeft == 0) "Last Day" else "$daysLeft ${stringResource(R.string.days_left)}"

        // The Box's center alignment places this text in the middle of the ring.
        Text(
            text = days,
            color = Color.Black,
            fontSize = 12.sp,
            fontWeight = FontWeight.Medium,
            fontFamily = GraphikFamily,
            textAlign = TextAlign.Center
        )
    }
}
