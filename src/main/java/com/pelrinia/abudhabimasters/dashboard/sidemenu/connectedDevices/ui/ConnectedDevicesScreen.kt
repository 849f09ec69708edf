/*
 * Renders a scrollable list of fitness-tracker cards and lets the user connect one tracker or
 * disconnect the current one. Connection state is read from two PrefManager keys,
 * "health_app_service" (the connected service name) and "is_health_app_connected", and copied into
 * remembered Compose state. Tapping a card either pushes a ConnectTrackerRoute for that
 * ServiceType when nothing is connected, or opens one of two disconnect dialogs. Confirming a
 * dialog calls a service-specific revoke helper for Google Fit or Health Connect, then clears both
 * preference keys and the in-memory state so every card redraws as not connected. While either
 * dialog is showing, the screen content is blurred.
 */
package com.pelrinia.abudhabimasters.dashboard.sidemenu.connectedDevices.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Log

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.blur
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.health.connect.client.HealthConnectClient
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey

import com.pelrinia.abudhabimasters.R
import com.pelrinia.abudhabimasters.common.utils.PrefManager
import com.pelrinia.abudhabimasters.common.utils.ServiceType
import com.pelrinia.abudhabimasters.navigation.route.ConnectTrackerRoute
import com.pelrinia.abudhabimasters.ui.customComposables.CustomTopBar
import com.pelrinia.abudhabimasters.ui.theme.GrayBlur
import com.pelrinia.abudhabimasters.ui.theme.GrayConnected
import com.pelrinia.abudhabimasters.ui.theme.LightGray
import com.pelrinia.abudhabimasters.ui.theme.LightGreen
import com.pelrinia.abudhabimasters.ui.theme.graphikFamily
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.fitness.Fitness

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Both preferences are read only when this composable first enters composition, because the values
 * sit inside remember. A change written to PrefManager elsewhere while the screen stays composed
 * is not seen until the screen is recreated. The local state is updated directly when a disconnect
 * is confirmed.
 */
@Composable
fun ConnectedDevicesScreen(navBackStack : NavBackStack<NavKey>) {
    val context = LocalContext.current
    val showDisconnectDialog = remember { mutableStateOf(false) }
    val showConfirmDisconnectDialog = remember { mutableStateOf(false) }
    // Holds a service name compared against literals such as "HEALTH_CONNECT"; it is set to an
    // empty string on disconnect, which matches no card.
    val connectedTracker = remember { mutableStateOf(PrefManager.getString("health_app_service")) }
    val isHealthAppConnected = remember { mutableStateOf(PrefManager.getBoolean("is_health_app_connected")) }
    val scope = rememberCoroutineScope()
    // LaunchedEffect keyed on Unit runs once per entry into composition, so this logs the value
    // read at that moment, not later changes.
    LaunchedEffect(Unit) {
        Log.d("Connected Tracker", connectedTracker.value)
    }
    // The back action pops the top entry; removeLastOrNull leaves an empty stack unchanged instead
    // of throwing.
    Scaffold(
        topBar = {
            CustomTopBar(title = stringResource(id = R.string.connected_devices),
                onBackClick = {
                    navBackStack.removeLastOrNull()
            })
        },
        containerColor = LightGray
    ) { paddingValues ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .then(
                    if (showDisconnectDialog.value || showConfirmDisconnectDialog.value) {
                        // The blur is applied to the whole Box while either dialog flag is true;
                        // the plain Modifier in the other branch leaves the chain unchanged.
                        Modifier.blur(14.dp)
                    } else {
                        Modifier
                    }
                ),
            contentAlignment = Alignment.TopStart
        ) {
            // Drawn first inside the Box, so the card Column is laid out on top of this centered
            // background image.
            Image(
                imageVector = ImageVector.vectorResource(R.drawable.tracker_zigzags),
                contentDescription = "",
                modifier = Modifier
                    .align(Alignment.Center)
                    .alpha(8f)
                    .fillMaxSize()
            )
            // The padding from the Scaffold is applied before verticalScroll so the content stays
            // clear of the top bar, while the later padding sits inside the scrolled area as an
            // inset around the cards.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues)
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 30.dp, vertical = 8.dp)
            ) {
                // True only when the stored service name is exactly "HEALTH_CONNECT"; the other
                // cards make the same comparison inline.
                val areHealthConnect = connectedTracker.value == "HEALTH_CONNECT"
                // Every card's click follows the same rule. If no tracker is connected, it
                // navigates to the connect flow. If this card's service is the connected one, it
                // opens the confirm dialog. If another service is connected, it opens the
                // disconnect dialog. For example, with "STRAVA" stored and the flag true, tapping
                // this card opens the disconnect dialog, and confirming it disconnects Strava.
                TrackerCard(imgResId = R.mipmap.ic_health_connect,
                    name = stringResource(R.string.health_connect),
                    isConnected = areHealthConnect,
                    onConnectClicked = {
                        if (isHealthAppConnected.value) {
                            if (connectedTracker.value == "HEALTH_CONNECT") {
                                showConfirmDisconnectDialog.value = true
                            } else {
                                showDisconnectDialog.value = true
                            }
                        } else {
                            // Pushes the connect route on top of this screen, so this screen
                            // remains underneath on the back stack.
                            navBackStack.add(ConnectTrackerRoute(ServiceType.HEALTH_CONNECT))
                        }
                    })
                // Same click rule as the Health Connect card, keyed on "GOOGLE_FIT".
                TrackerCard(imgResId = R.mipmap.ic_googlefit,
                    name = stringResource(R.string.google_fit),
                    isConnected = connectedTracker.value == "GOOGLE_FIT",
                    onConnectClicked = {
                        if (isHealthAppConnected.value) {
                            if (connectedTracker.value == "GOOGLE_FIT") {
                                showConfirmDisconnectDialog.value = true
                            } else {
                                showDisconnectDialog.value = true
                            }
                        } else {
                            navBackStack.add(ConnectTrackerRoute(ServiceType.GOOGLE_FIT))
                        }
                    })
                // Same click rule, keyed on "STRAVA".
                TrackerCard(imgResId = R.mipmap.ic_strava,
                    name = stringResource(R.string.strava),
                    isConnected = connectedTracker.value == "STRAVA",
                    onConnectClicked = {
                        if (isHealthAppConnected.value) {
                            if (connectedTracker.value == "STRAVA") {
                                showConfirmDisconnectDialog.value = true
                            } else {
                                showDisconnectDialog.value = true
                            }
                        } else {
                            navBackStack.add(ConnectTrackerRoute(ServiceType.STRAVA))
                        }
                    })
                // Same click rule, keyed on "FITBIT".
                TrackerCard(imgResId = R.mipmap.ic_fitbit,
                    name = stringResource(R.string.fitbit),
                    isConnected = connectedTracker.value == "FITBIT",
                    onConnectClicked = {
                        if (isHealthAppConnected.value) {
                            if (connectedTracker.value == "FITBIT") {
                                showConfirmDisconnectDialog.value = true
                            } else {
                                showDisconnectDialog.value = true
                            }
                        } else {
                            navBackStack.add(ConnectTrackerRoute(ServiceType.FITBIT))
                        }
                    })

                // Same click rule, keyed on "GARMIN".
                TrackerCard(imgResId = R.mipmap.ic_connect_garmin,
                    name = stringResource(R.string.garmin),
                    isConnected = connectedTracker.value == "GARMIN",
                    onConnectClicked = {
                        if (isHealthAppConnected.value) {
                            if (connectedTracker.value == "GARMIN") {
                                showConfirmDisconnectDialog.value = true
                            } else {
                                showDisconnectDialog.value = true
                            }
                        } else {
                            navBackStack.add(ConnectTrackerRoute(ServiceType.GARMIN))
                        }
                    })

                // The card name is a literal here, not a string resource, so it is not localized;
                // the click rule is keyed on "WHOOP".
                TrackerCard(imgResId = R.mipmap.ic_whoop,
                    name = "Whoop",
                    isConnected = connectedTracker.value == "WHOOP",
                    onConnectClicked = {
                        if (isHealthAppConnected.value) {
                            if (connectedTracker.value == "WHOOP") {
                                showConfirmDisconnectDialog.value = true
                            } else {
                                showDisconnectDialog.value = true
                            }
                        } else {
                            navBackStack.add(ConnectTrackerRoute(ServiceType.WHOOP))
                        }
                    })
            }
            if (showDisconnectDialog.value) {
                // Shown when a card other than the connected one was tapped. The second button
                // hides the dialog, dispatches on the stored service name and then clears both
                // preferences and the local state. The clearing does not wait for the revoke
                // calls, so the UI shows "not connected" at once. For "STRAVA", "WHOOP", "FITBIT"
                // and "GARMIN", only the local and stored state is cleared.
                FitnessTrackerDialog(title = stringResource(R.string.disconnect_fitness_tracker_title),
                    description = stringResource(R.string.disconnect_fitness_tracker_description),
                    icon = R.drawable.tracker_watch,
                    firstButtonTitle = stringResource(R.string.close),
                    secondButtonTitle = stringResource(R.string.disconnect),
                    firstButtonClick = {
                        showDisconnectDialog.value = false
                    },
                    secondButtonClick = {
                        showDisconnectDialog.value = false
                        when (connectedTracker.value) {
                            "GOOGLE_FIT" -> {
                                disconnectGoogleFit(context)
                            }

                            "HEALTH_CONNECT" -> {
                                disconnectHealthConnect(context, scope)
                            }

                            "STRAVA" -> {}
                            "WHOOP" -> {}
                            "FITBIT" -> {}
                            "GARMIN" -> {}
                        }
                        PrefManager.putBoolean("is_health_app_connected", false)
                        PrefManager.putString("health_app_service", "")
                        connectedTracker.value = ""
                        isHealthAppConnected.value = false
                    })
            }
            if (showConfirmDisconnectDialog.value) {
                // Shown when the connected card itself was tapped. The confirm path is the same as
                // in the dialog above; this dialog has an empty description.
                FitnessTrackerDialog(title = stringResource(R.string.are_you_sure_want_to_disconnect_your_tracker),
                    description = "",
                    icon = R.drawable.tracker_watch,
                    firstButtonTitle = stringResource(R.string.close),
                    secondButtonTitle = stringResource(R.string.disconnect),
                    firstButtonClick = {
                        showConfirmDisconnectDialog.value = false
                    },
                    secondButtonClick = {
                        showConfirmDisconnectDialog.value = false
                        when (connectedTracker.value) {
                            "GOOGLE_FIT" -> {
                                disconnectGoogleFit(context)
                            }

                            "HEALTH_CONNECT" -> {
                                disconnectHealthConnect(context, scope)
                            }

                            "STRAVA" -> {}
                            "WHOOP" -> {}
                            "FITBIT" -> {}
                            "GARMIN" -> {}
                        }
                        PrefManager.putBoolean("is_health_app_connected", false)
                        PrefManager.putString("health_app_service", "")
                        connectedTracker.value = ""
                        isHealthAppConnected.value = false
                    })
            }
        }
    }
}

/**
 * Returns immediately on every API level. Outside API 34, it launches revokeAllPermissions on the
 * composition scope. That coroutine is cancelled if the screen leaves composition before it
 * finishes. On API 34, it only opens this app's system details page, so the user must remove the
 * permissions there.
 */
private fun disconnectHealthConnect(context: Context, scope: CoroutineScope) {
    val healthConnectClient = HealthConnectClient.getOrCreate(context)
    if (Build.VERSION.SDK_INT != Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
        scope.launch {
            val permissionController = healthConnectClient.permissionController
            permissionController.revokeAllPermissions()
        }
    } else {
        // On Android 14 the permissions are managed from the app's system settings page
        val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS").apply {
            // The "package" scheme with this app's package name selects its own details page in
            // system settings.
            data = Uri.fromParts("package", context.packageName, null)
        }
        context.startActivity(intent)
    }
}

/**
 * Builds a sign-in client requesting the activity and body read/write Fitness scopes, then issues
 * revokeAccess and signOut one after the other. The returned Tasks are not awaited or checked, so
 * failures are not reported to the caller.
 */
private fun disconnectGoogleFit(context: Context) {
    val googleSignInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
        .requestScopes(Fitness.SCOPE_ACTIVITY_READ_WRITE, Fitness.SCOPE_BODY_READ_WRITE)
        .build()
    val googleSignInClient = GoogleSignIn.getClient(context, googleSignInOptions)
    googleSignInClient.revokeAccess()
    googleSignInClient.signOut()
}

/**
 * Stateless row for one tracker; the screen supplies the connected flag and the click action. The
 * card and its trailing button both call onConnectClicked, so a tap anywhere on the row triggers
 * the same action.
 */
@Composable
fun TrackerCard(
    imgResId: Int,
    name: String,
    isConnected: Boolean,
    onConnectClicked: () -> Unit = {}
) {
    // RoundedCornerShape with a Float takes the corner size in pixels. At 175 px it fully rounds
    // both ends of any card up to 350 px tall, giving a pill shape.
    Card(
        onClick = {
            onConnectClicked()
        },
        shape = RoundedCornerShape(175.0f),
        colors = CardDefaults.cardColors(
            containerColor = if (isConnected) Color.White.copy(alpha = 0.5f) else GrayBlur.copy(alpha = 0.8f),
            contentColor = if (isConnected) Color.Black else Color.Black, // text color
        ),
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 20.dp),
        border = if (isConnected) BorderStroke(2.dp, Color.White) else null
    ) {
        // Holds the logo, the name and status column, and the trailing button in one horizontal
        // line, vertically centered.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
        ) {
            // The end padding is taken out of the 48 dp size, so the visible logo is narrower than
            // 48 dp, and the padding acts as the gap before the text.
            Image(
                painter = painterResource(id = imgResId),
                contentDescription = null,
                modifier = Modifier
                    .size(48.dp)
                    .padding(end = 12.dp)
            )
            // Weight 1 gives the text column all the width left over, which pushes the button to
            // the row's end.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = name,
                    color = Color.Black,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = graphikFamily,
                    lineHeight = 17.sp
                )
                // The status line switches between the "active" text in green and the "not
                // connected" text in dark gray, based only on isConnected.
                Text(
                    text = (if (isConnected) stringResource(R.string.active) else stringResource(R.string.not_connected)),
                    color = if (isConnected) LightGreen else Color.DarkGray,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Normal,
                    lineHeight = 14.sp
                )
            }
            // A connected card shows a filled, bordered button with the "connected" label;
            // otherwise it shows a plain text button with "connect".
            if (isConnected) {
                Button(
                    onClick = { onConnectClicked() },
                    colors = ButtonDefaults.buttonColors(
                        containerColor = GrayConnected,
                        contentColor = Color.White,
                        disabledContainerColor = GrayConnected,
                        disabledContentColor = Color.White
                    ),
                    contentPadding = PaddingValues(horizontal = 16.dp, vertical = 0.dp),
                    modifier = Modifier.height(36.dp),
                    border = BorderStroke(2.dp, Color.White)
                ) {
                    Text(stringResource(R.string.connected), fontSize = 14.sp)
                }
            } else {
                // Zero horizontal content padding keeps the "connect" label aligned to the row's
                // end edge.
                TextButton(
                    onClick = { onConnectClicked() },
                    colors = ButtonDefaults.textButtonColors(
                        contentColor = Color.Black
                    ),
                    contentPadding = PaddingValues(horizontal = 0.dp),
                    modifier = Modifier.height(36.dp)
                ) {
                    Text(stringResource(R.string.connect), color = Color.Black, fontSize = 14.sp)
                }
            }
        }
    }
}
