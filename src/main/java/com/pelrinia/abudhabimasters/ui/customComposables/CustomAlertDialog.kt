/*
 * Shows a white AlertDialog with only a message body and one confirm button, and no title or
 * dismiss button. The dialog holds no visibility state of its own. It stays on screen for as long
 * as the caller keeps it in composition, so onDismiss has to remove it.
 */
package com.pelrinia.abudhabimasters.ui.customComposables

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.pelrinia.abudhabimasters.R
import com.pelrinia.abudhabimasters.ui.theme.darkText
import com.pelrinia.abudhabimasters.ui.theme.graphikFamily
import com.pelrinia.abudhabimasters.ui.theme.primaryRed

/**
 * Message dialog with a single OK button. Both the button and a tap outside the dialog call
 * onDismiss, so the caller decides what closing it does.
 */
@Composable
fun CustomAlertDialog(
    onDismiss: () -> Unit,
    message: String
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        text = {
            Text(
                text = message,
                color = darkText,
                fontSize = 16.sp,
                fontFamily = graphikFamily
            )
        },
        confirmButton = {
            TextButton(onClick = onDismiss) {
                // The label comes from R.string.ok, so it follows the app's locale.
                Text(
                    text = stringResource(R.string.ok),
                    color = primaryRed,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = graphikFamily
                )
            }
        },
        containerColor = Color.White
    )
}
