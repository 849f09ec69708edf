/*
 * Shows a modal confirmation before account deletion: a Dialog whose content fills the whole
 * window with a dimmed layer and centres a white card holding the question and two equal buttons.
 * The composable keeps no state of its own. The caller decides when to show it and must remove it
 * from composition through its callbacks. Only the confirm button reaches onDeleteConfirmed; the
 * cancel button and every dismiss request, such as the back key, go to onDismiss, so leaving the
 * dialog any other way never starts the deletion.
 */
package com.pelrinia.abudhabimasters.screens.menu_screen.delete

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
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
import com.pelrinia.abudhabimasters.ui.theme.grayDisconnectBg

/**
 * Asks for confirmation before the account deletion flow starts, over a dim layer that covers the
 * whole window. Cancel and a dismiss request call onDismiss; confirm calls onDeleteConfirmed.
 */
@Composable
fun FullScreenDeleteConfirm(
    onDismiss: () -> Unit,
    onDeleteConfirmed: () -> Unit
) {
    // The corner radius is half the button height, so 25dp on a 50dp button gives fully round
    // ends. Change the two values together to keep that shape.
    val buttonHeight = 50.dp
    val cornerRadius = 25.dp

    // usePlatformDefaultWidth = false lets the content take the full window width instead of the
    // platform's dialog width. decorFitsSystemWindows = false lets the dim layer reach under the
    // system bars. The back key sends a dismiss request and so calls onDismiss.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            usePlatformDefaultWidth = false,
            decorFitsSystemWindows = false
        )
    ) {
        // Black at 0.49 alpha dims everything behind the dialog, and the card is centred on top of
        // that layer.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.49f)),
            contentAlignment = Alignment.Center
        ) {
            // The card takes 80% of the window width and only the height its content needs.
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

                    // The question is centred above the buttons, with 24dp of space between them.
                    Text(
                        text = stringResource(R.string.are_you_sure_you_want_to_delete_this_account),
                        modifier = Modifier
                            .padding(bottom = 24.dp),
                        color = Color.Black,
                        fontSize = 22.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = graphikFamily,
                        textAlign = TextAlign.Center
                    )

                    // Each button has weight 1f, so both get half the row. Their 8dp end and start
                    // padding leave a 16dp gap between them. The padding comes after height, so it
                    // narrows the drawn button rather than adding to its 50dp height.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top
                    ) {
                        // Cancel Button
                        Button(
                            onClick = onDismiss,
                            modifier = Modifier
                                .weight(1f)
                                .height(buttonHeight)
                                .padding(end = 8.dp),
                            shape = RoundedCornerShape(cornerRadius),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = grayDisconnectBg
                            )
                        ) {
                            // The shared cancel string is shown in capitals to match the confirm
                            // label.
                            Text(
                                text = stringResource(R.string.cancel).uppercase(),
                                color = Color.White,
                                fontSize = 16.sp,
                                fontWeight = FontWeight.SemiBold,
                                fontFamily = graphikFamily
                            )
                        }

                        // Confirm Button
                        Button(
                            onClick = onDeleteConfirmed,
                            modifier = Modifier
                                .weight(1f)
                                .height(buttonHeight)
                                .padding(start = 8.dp),
                            shape = RoundedCornerShape(cornerRadius),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = brightRed
                            )
                        ) {
                            Text(
                                text = stringResource(R.string.confirm).uppercase(),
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
}
