/*
 * Renders a full-width, pill-shaped red button with a white, semi-bold, upper-case Graphik label.
 * Callers can change the height, enabled state and colors, and everything else is fixed here.
 */
package com.pelrinia.abudhabimasters.ui.customComposables

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pelrinia.abudhabimasters.ui.theme.graphikFamily
import com.pelrinia.abudhabimasters.ui.theme.primaryRed

/**
 * The default colors give the disabled container the same red as the enabled one, so disabling the
 * button does not gray out its background.
 */
@Composable
fun PrimaryButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    height: Dp = 58.dp,
    enabled:Boolean = true,
    colors: ButtonColors = ButtonDefaults.buttonColors(
        containerColor = primaryRed,
        disabledContainerColor = primaryRed
    )
) {


    // With the default 58 dp height and 14 dp of vertical padding on each side, 30 dp is left for
    // the label, and zero horizontal padding lets the text use the full width.
    Button(
        onClick = onClick,
        modifier = modifier
            .fillMaxWidth()
            .height(height),
        enabled = enabled,
        shape = RoundedCornerShape(35.dp),
        colors = colors,
        contentPadding = PaddingValues(horizontal = 0.dp, vertical = 14.dp)
    ) {
        Text(
            text = text.uppercase(),
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = graphikFamily,
            textAlign = TextAlign.Center
        )
    }
}
