/*
 * Shows the final notice after account deletion as a full-window Dialog: a dimmed layer with a
 * centred white card holding the message and a single okay button. It keeps no state. The caller
 * decides when to show it and what onOk does next, and both ways out, the button and a dismiss
 * request such as the back key, go through onOk.
 */
package com.pelrinia.abudhabimasters.screens.menu_screen.delete

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.pelrinia.abudhabimasters.R
import com.pelrinia.abudhabimasters.ui.theme.brightRed
import com.pelrinia.abudhabimasters.ui.theme.graphikFamily

/**
 * Tells the user the account was deleted. The account is already gone, so the okay button and a
 * dismiss request both call onOk.
 */
@Composable
fun FullScreenDeleteSuccess(
    onOk: () -> Unit
) {
    // The window setup matches FullScreenDeleteConfirm: content as wide as the window and drawn
    // under the system bars.
    Dialog(
        onDismissRequest = onOk,
        properties = DialogProperties(
            usePlatformDefaultWidth = false,
            decorFitsSystemWindows = false
        )
    ) {
        // A black layer at 0.49 alpha dims the screen behind the card and centres it.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.49f)),
            contentAlignment = Alignment.Center
        ) {
            // The card is 80% of the window width, with its height taken from its content.
            Card(
                modifier = Modifier
                    .fillMaxWidth(0.8f)
                    .wrapContentHeight(),
                shape = RoundedCornerShape(20.dp),
                colors = CardDefaults.cardColors(
                    containerColor = Color.White
                )
            ) {
                Column(
                    modifier = Modifier
                        .padding(24.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {

                    Text(
                        text = stringResource(R.string.account_deleted_msg),
                        modifier = Modifier
                            .padding(bottom = 24.dp),
                        color = Color.Black,
                        fontSize = 22.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = graphikFamily,
                        textAlign = TextAlign.Center
                    )

                    // The single button fills the card width. Its 25dp radius is half the 50dp
                    // height, which gives it round ends like the confirm dialog's buttons.
                    Button(
                        onClick = onOk,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(50.dp),
                        shape = RoundedCornerShape(25.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = brightRed
                        )
                    ) {
                        // The okay string is shown in capitals, like the labels of the confirm
                        // dialog.
                        Text(
                            text = stringResource(R.string.okay).uppercase(),
                            color = Color.White,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.SemiBold,
                            fontFamily = graphikFamily
                        )
                    }
                }
            }
        }
    }
}
