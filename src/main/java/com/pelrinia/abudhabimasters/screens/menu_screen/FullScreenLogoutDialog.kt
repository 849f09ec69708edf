/*
 * Shows a full-screen logout confirmation dialog whose content follows the UI state of
 * LogoutViewModel. Tapping the confirm button calls attemptLogout. While the state is Loading,
 * both buttons are disabled and the confirm label is hidden. When the state turns into Success, an
 * effect calls onLogoutSuccess and then resets the view model. Cancel and dialog dismissal
 * requests both go to onDismiss, so the caller owns whether the dialog stays on screen.
 */
package com.pelrinia.abudhabimasters.screens.menu_screen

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
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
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
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.pelrinia.abudhabimasters.R
import com.pelrinia.abudhabimasters.ui.theme.brightRed
import com.pelrinia.abudhabimasters.ui.theme.graphikFamily
import com.pelrinia.abudhabimasters.ui.theme.grayDisconnectBg
import com.pelrinia.abudhabimasters.viewmodel.LogoutUiState
import com.pelrinia.abudhabimasters.viewmodel.LogoutViewModel

/**
 * The view model defaults to a Hilt instance from the nearest ViewModelStoreOwner, and callers can
 * pass their own.
 */
@Composable
fun FullScreenLogoutDialog(
    onDismiss: () -> Unit,
    onLogoutSuccess: () -> Unit,
    viewModel: LogoutViewModel = hiltViewModel()
) {
    // Collection pauses while the lifecycle is below STARTED, and the property delegate makes
    // every read of uiState recompose when the state changes.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    // Handle successful logout
    LaunchedEffect(uiState) {
        // The effect restarts on each new state, so this check runs once per change.
        if (uiState is LogoutUiState.Success) {
            onLogoutSuccess()
            // Resetting after the callback leaves Success out of the view model. Otherwise, a
            // dialog composed again with the same view model would fire onLogoutSuccess at once.
            viewModel.resetState()
        }
    }

    // The corner radius is half the button height (50dp / 2 = 25dp), which gives both buttons
    // fully round pill ends.
    val buttonHeight = 50.dp
    val cornerRadius = 25.dp

    // With the platform default width off, the content can span the whole window. With
    // decorFitsSystemWindows off, it can also draw behind the system bars, so the scrim below
    // covers the full screen.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            usePlatformDefaultWidth = false,
            decorFitsSystemWindows = false
        )
    ) {
        // This full-size box is the dimming layer (black at 49% alpha) and centres the card inside
        // it.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.49f)),
            contentAlignment = Alignment.Center
        ) {
            // The card takes 80% of the available width, for example 320dp on a 400dp-wide window,
            // and only as much height as its content needs.
            Card(
                modifier = Modifier
                    .fillMaxWidth(0.8f)
                    .wrapContentHeight(),
                shape = RoundedCornerShape(20.dp),
                colors = CardDefaults.cardColors(
                    containerColor = Color.White
                )
            ) {
                // Below the title, the two buttons each have weight 1f, so they split the row
                // width equally. Their 8dp end and start paddings leave a 16dp gap between them.
                Column(
                    modifier = Modifier
                        .padding(24.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {

                    Text(
                        text = stringResource(R.string.log_out_title),
                        modifier = Modifier
                            .padding(bottom = 24.dp),
                        color = Color.Black,
                        fontSize = 22.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = graphikFamily,
                        textAlign = TextAlign.Center
                    )

                    // Button Row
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
                            enabled = uiState != LogoutUiState.Loading,
                            shape = RoundedCornerShape(cornerRadius),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = grayDisconnectBg
                            )
                        ) {
                            // The cancel label sits on the grey button, which only calls onDismiss
                            // and never touches the view model.
                            Text(
                                text = stringResource(R.string.no),
                                color = Color.Black,
                                fontSize = 16.sp,
                                fontFamily = graphikFamily,
                                fontWeight = FontWeight.SemiBold)
                        }

                        // Logout Button
                        Button(
                            onClick = viewModel::attemptLogout,
                            modifier = Modifier
                                .weight(1f)
                                .height(buttonHeight)
                                .padding(start = 8.dp),
                            enabled = uiState != LogoutUiState.Loading,
                            shape = RoundedCornerShape(cornerRadius),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = brightRed
                            )
                        ) {
                            // While Loading, the button keeps its fixed 50dp height but shows no
                            // content, leaving a blank red pill. Every other state shows the yes
                            // label again, so the user can tap to try once more.
                            when (uiState) {
                                is LogoutUiState.Loading -> {
                                    // Empty content - no spinner
                                }
                                else -> Text(stringResource(R.string.yes),
                                    color = Color.White,
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight.SemiBold,
                                    fontFamily = graphikFamily)
                            }
                        }

                    }
                }
            }
        }
    }
}
