/*
 * Wraps a Material3 Button as a full-width action button with white label text on buttonColor,
 * which defaults to the theme's primaryRed. The label is shown in uppercase unless isLowercase is
 * true.
 */
package com.pelrinia.abudhabimasters.ui.customComposables

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.pelrinia.abudhabimasters.ui.theme.graphikFamily
import com.pelrinia.abudhabimasters.ui.theme.primaryRed

@Composable
fun CommonRoundButton(
    modifier: Modifier = Modifier,
    text: String,
    onClick: () -> Unit,
    isLowercase: Boolean = false,
    buttonColor: Color = primaryRed
) {
    // fillMaxWidth is chained after the caller's modifier, so the button always stretches to the
    // widest width the caller's constraints allow.
    Button(onClick = onClick,
        modifier = modifier.fillMaxWidth(),
        colors = ButtonDefaults.buttonColors(
            containerColor = buttonColor,
            contentColor = Color.White
        )) {

        // uppercase() is locale-invariant, so "Sign in" becomes "SIGN IN" on any device. The 8dp
        // vertical padding adds height on top of the button's own content padding.
        Text(
            text = if (isLowercase) text else text.uppercase(),
            modifier = Modifier.padding(vertical = 8.dp),
            fontSize = 15.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = graphikFamily,
            textAlign = TextAlign.Center,
            lineHeight = 16.sp
        )
    }
}
