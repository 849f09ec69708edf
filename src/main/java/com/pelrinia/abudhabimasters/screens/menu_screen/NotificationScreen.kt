/*
 * Shows a settings screen with email, push and promotional notification switches, loads the user's
 * saved flags through NotificationViewModel and sends each later change back. A one-time effect
 * requests the details, and the collected state's status then drives the loader, error toasts, the
 * logout path on 401 and, on the first 200 response, the copying of server flags into local switch
 * state. Each switch has its own keyed effect that sends its value only after that copy has
 * happened. Turning push on goes through the POST_NOTIFICATIONS runtime permission on Android 13
 * and later. NotificationToggleItem draws one row and keeps no state of its own.
 */
package com.pelrinia.abudhabimasters.screens.menu_screen

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import com.pelrinia.abudhabimasters.R
import com.pelrinia.abudhabimasters.common.network.Status
import com.pelrinia.abudhabimasters.common.utils.Loader
import com.pelrinia.abudhabimasters.common.utils.PrefManager
import com.pelrinia.abudhabimasters.screens.challenge.TopBarWakingToMars
import com.pelrinia.abudhabimasters.screens.home.LogoutError
import com.pelrinia.abudhabimasters.ui.theme.graphikFamily
import com.pelrinia.abudhabimasters.ui.theme.grayToggle
import com.pelrinia.abudhabimasters.ui.theme.primaryRed
import com.pelrinia.abudhabimasters.viewmodel.NotificationViewModel

@Composable
fun NotificationScreen(navBackStack: NavBackStack<NavKey>) {
    val viewModel = hiltViewModel<NotificationViewModel>()
    // Carries status, statusCode, data and message; every recomposition re-reads it in the when
    // block below.
    val state by viewModel.getPreferencesDetails.collectAsStateWithLifecycle()
    // Not set by the user; it is written during composition to mirror the request status and
    // decides whether Loader is drawn.
    var isLoading by remember { mutableStateOf(false) }
    // Held with remember, so the fetch runs once while the screen stays composed, and again on a
    // fresh entry into composition.
    var isFirstTime by remember { mutableStateOf(true) }



    var isEmailEnabled by remember { mutableStateOf(false) }
    var isPushEnabled by remember { mutableStateOf(false) }
    var isPromotionalEnabled by remember { mutableStateOf(false) }
    // Set once the server's flags are in the switches; until then nothing is sent.
    var isApplied by remember { mutableStateOf(false) }

    LaunchedEffect(isFirstTime) {
        if (isFirstTime) {
            viewModel.getPreferenceDetails()
            // Flipping the key restarts the effect with false, which does nothing, so no second
            // request is made.
            isFirstTime = false
        }
    }

    // Runs on entry and on every change to the flag, including the one made when server data is
    // applied below; sends only once that data is applied.
    LaunchedEffect(isEmailEnabled) {
        if (isApplied) viewModel.updateEmailNotificationStatus(isEmailEnabled)
    }

    LaunchedEffect(isPushEnabled) {
        if (isApplied) viewModel.updatePushNotificationStatus(isPushEnabled)
    }

    LaunchedEffect(isPromotionalEnabled) {
        // The flag is sent as an int with the user ID stored under "User ID": switching on sends
        // 1, switching off sends 0.
        if (isApplied) viewModel.updateProfileDetails(PrefManager.getString("User ID"), if (isPromotionalEnabled) 1 else 0)
    }


    val context = LocalContext.current
    // The system grant result becomes the push flag. Because the effects are keyed on value, a
    // denial while the switch is already off changes nothing and sends nothing.
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        isPushEnabled = isGranted
        if (!isGranted) {
            Log.d("PushNotification", "Push notification permission denied.")
        }
    }


    // Maps the request status onto the loader and the three switch states. This runs on every
    // recomposition while the status is unchanged; the server's flags are applied once, so the
    // user's toggles stay.
    when (state.status) {
        Status.SUCCESS -> {

            when(state.statusCode) {
                200 -> if (!isApplied) {
                    // Assumes a 200 response holds non-null data with at least one entry; a
                    // missing userData only makes each flag fall back to false.
                    val userData = state.data!!.data!![0].userData
                    isEmailEnabled = userData?.emailNotificationStatus ?: false
                    isPushEnabled = userData?.pushNotificationStatus ?: false
                    // The promotional switch shows the consent flag it writes (share_data_consent).
                    isPromotionalEnabled = userData?.shareDataConsent ?: false
                    // Set after the three flags so this branch is skipped on every later
                    // recomposition while the status stays SUCCESS.
                    isApplied = true
                }
                401 -> {
                    // A composable called during composition, so it runs whenever the status code
                    // is 401 while this state is current.
                    LogoutError(navBackStack)
                }
                else -> {
                    // Keyed on state, so the toast shows once per new state object rather than on
                    // every recomposition.
                    LaunchedEffect(state) {
                        Toast.makeText(context, state.message ?: "An unknown error occurred.", Toast.LENGTH_LONG).show()
                    }
                }
            }
            // Cleared for every status code, including 401 and other error codes.
            isLoading = false
        }
        Status.LOADING -> {
            isLoading = true
        }
        Status.ERROR -> {
            isLoading = false
            // A null message from the view model falls back to the app's localized generic error
            // string.
            val errorMessage = state.message ?: context.getString(R.string.something_went_wrong)
            LaunchedEffect(state) {
                Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show()
            }
        }

        // The idle status before any request only hides the loader.
        Status.IDEAL -> {isLoading = false}
    }



    if (isLoading) {
        Loader()
    }


    // The background image is stretched to the full screen with FillBounds, so its aspect ratio is
    // not kept.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .paint(
                painter = painterResource(id = R.drawable.ic_setting_bg),
                contentScale = ContentScale.FillBounds
            ),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            TopBarWakingToMars(stringResource(id = R.string.push_notifications)) {
                // Pops this screen off the back stack; on an empty stack removeLastOrNull does
                // nothing.
                navBackStack.removeLastOrNull()
            }

            Spacer(modifier = Modifier.height(40.dp))

            // Changing the flag is enough here: the keyed effect above sends it once server data
            // has been applied.
            NotificationToggleItem(
                icon = R.drawable.ic_email,
                title = stringResource(id = R.string.email_notifications),
                isChecked = isEmailEnabled,
                onCheckedChange = {
                    isEmailEnabled = it
                }
            )

            Spacer(modifier = Modifier.height(10.dp))

            NotificationToggleItem(
                icon = R.drawable.ic_notification_2,
                title = stringResource(id = R.string.push_notifications),
                isChecked = isPushEnabled,
                onCheckedChange = {
                    if (it) {
                        // Before API 33 there is no runtime notification permission, so the switch
                        // turns on directly.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            when {
                                ContextCompat.checkSelfPermission(
                                    context,
                                    Manifest.permission.POST_NOTIFICATIONS
                                ) == PackageManager.PERMISSION_GRANTED -> {
                                    isPushEnabled = true
                                }
                                else -> {
                                    // The switch stays off until the launcher's callback reports
                                    // the user's choice.
                                    launcher.launch(Manifest.permission.POST_NOTIFICATIONS)
                                }
                            }
                        } else {
                            isPushEnabled = true
                        }
                    } else {
                        // Turning push off only changes the app's flag; the system permission is
                        // left granted.
                        isPushEnabled = false
                    }
                }
            )

            Spacer(modifier = Modifier.height(10.dp))

            NotificationToggleItem(
                icon = R.drawable.ic_prom_notification,
                title = stringResource(id = R.string.promotional_notification),
                isChecked = isPromotionalEnabled,
                onCheckedChange = {
                    isPromotionalEnabled = it
                }
            )


        }
    }
}

/**
 * A stateless row: the Switch shows isChecked and only reports the requested value through
 * onCheckedChange, so the caller must update its own state for the switch to move.
 */
@Composable
fun NotificationToggleItem(
    icon: Int,
    title: String,
    isChecked: Boolean,
    onCheckedChange: (Boolean) -> Unit
) {
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 30.dp),
        shape = RoundedCornerShape(34.dp),
        color = Color.White,
        shadowElevation = 2.dp
    ) {
        Row(
            modifier = Modifier
                .padding(horizontal = 20.dp, vertical = 20.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Purely decorative icon with no content description; the minimum sizes keep small
                // drawables from collapsing.
                Image(
                    painter = painterResource(id = icon),
                    contentDescription = null,
                    modifier = Modifier
                        .heightIn(min = 15.dp)
                        .widthIn(min = 18.dp)
                )
                Spacer(modifier = Modifier.width(13.dp))
                Text(
                    text = title,
                    color = Color.Black,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = graphikFamily
                )
            }

            // requiredSize fixes the switch at 46 by 24 dp even when the parent's constraints
            // would make it larger or smaller.
            Switch(
                checked = isChecked,
                onCheckedChange = onCheckedChange,
                modifier = Modifier.requiredSize(width = 46.dp, height = 24.dp),
                thumbContent = null,
                colors = SwitchDefaults.colors(
                    checkedThumbColor = Color.White,
                    checkedTrackColor = primaryRed,
                    uncheckedThumbColor = primaryRed,
                    uncheckedTrackColor = grayToggle,
                    uncheckedBorderColor = Color.Transparent
                )
            )
        }
    }
}
