/*
 * Draws a half-circle progress gauge and puts distance text over it. The incoming progress is
 * clamped to 0–1 and animated. Each redraw paints a full white half-circle as the track, then a
 * yellow arc whose sweep is that animated fraction of 180 degrees. A centered column of texts
 * shares the same Box, so it overlays the canvas. It shows the caller's preformatted achieved
 * distance and the target distance scaled down by one million.
 */
package com.pelrinia.abudhabimasters.screens.home

import android.util.Log
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pelrinia.abudhabimasters.R
import com.pelrinia.abudhabimasters.ui.theme.graphikFamily
import com.pelrinia.abudhabimasters.ui.theme.yellowHome
import java.util.Locale

/**
 * Progress outside 0..1 is clamped before animating, so 1.5 draws a full half-circle and -0.2
 * draws none. widthSize sets the arc's horizontal diameter, and size sets the box and canvas
 * height.
 */
@Composable
fun CircularProgressGauge(
    progress: Float,
    widthSize: Dp,
    size: Dp,
    strokeWidth: Dp,
    achievedDistance: String,
    totalTargetDistance: Long
) {
    // Animate progress
    val animatedProgress by animateFloatAsState(
        targetValue = progress.coerceIn(0f, 1f), label = "progressAnimation"
    )

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(size), contentAlignment = Alignment.Center
    ) {
        Canvas(modifier = Modifier
            .width(widthSize)
            .height(size)) {
            val canvasWidth = widthSize.toPx()
            // The oval's height is fixed at 220 dp instead of following size. With a 180° start
            // and 180° sweep, only its upper half is drawn, from the left edge over the top to the
            // right.
            val canvasHeight = 220.dp.toPx()
            val arcSize = Size(canvasWidth, canvasHeight)
            // The bounds start at the canvas origin, and the stroke is centered on the oval edge,
            // so half its width lies outside the canvas on the left, top and right.
            val topLeft = Offset.Zero
            Log.d("TAG", "CircularProgressGauge: HomeContent progress :: $animatedProgress")

            // Background arc
            drawArc(
                color = Color.White,
                startAngle = 180f,
                sweepAngle = 180f,
                useCenter = false,
                topLeft = topLeft,
                size = arcSize,
                style = Stroke(width = strokeWidth.toPx(), cap = StrokeCap.Round)
            )

            // Progress arc
            drawArc(
                color = yellowHome,
                startAngle = 180f,
                sweepAngle = animatedProgress * 180f,
                useCenter = false,
                topLeft = topLeft,
                size = arcSize,
                style = Stroke(width = strokeWidth.toPx(), cap = StrokeCap.Round)
            )
        }

        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            // Fixed 46 dp and 26 dp spacers place the texts under the arc's top. They do not
            // derive from size or strokeWidth.
            Spacer(modifier = Modifier.height(46.dp))
            Text(
                text = achievedDistance,
                color = Color.White,
                fontSize = 32.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = graphikFamily
            )
            Text(
                text = stringResource(id = R.string.achieved_inkm),
                color = Color.White.copy(alpha = 0.5f),
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = graphikFamily
            )

            Spacer(modifier = Modifier.height(26.dp))

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                // Label
                Text(
                    text = stringResource(id = R.string.total_target_distance),
                    color = Color.White,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = graphikFamily
                )

                // Divided by 1,000,000 and formatted with one decimal in the default locale,
                // followed by the m_km string. For example, 12,340,000 becomes " 12.3". The
                // leading space separates the value from the label.
                Text(
                    text = " ${String.format(Locale.getDefault(),"%.1f",totalTargetDistance.div(1000000.0))} ${
                        stringResource(
                            id = R.string.m_km
                        )
                    }",
                    color = yellowHome,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = graphikFamily
                )

            }


        }
    }
}
