/*
 * Screen for checking a one-time code, then moving on to resetting the password. The typed code
 * lives in `digit`. Tapping Verify runs the checks from rememberOTPValidation and, if they pass,
 * asks VerifyOtpViewModel to verify the code. An effect keyed on the view model's status turns
 * results into loader, toast and navigation changes, then calls resetState. A second effect counts
 * down `timer` and keeps the resend link disabled until it reaches zero.
 */
package com.pelrinia.abudhabimasters.authentication.screens

import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import com.pelrinia.abudhabimasters.R
import com.pelrinia.abudhabimasters.authentication.viewmodel.VerifyOtpViewModel
import com.pelrinia.abudhabimasters.common.utils.Loader
import com.pelrinia.abudhabimasters.navigation.route.OtpVerifyRoute
import com.pelrinia.abudhabimasters.navigation.route.ResetPasswordRoute
import com.pelrinia.abudhabimasters.ui.customComposables.AuthTextFieldAll
import com.pelrinia.abudhabimasters.ui.customComposables.CircularBackButton
import com.pelrinia.abudhabimasters.ui.customComposables.PrimaryButton
import com.pelrinia.abudhabimasters.ui.theme.AbuDhabiMastersTheme
import com.pelrinia.abudhabimasters.ui.theme.darkText
import com.pelrinia.abudhabimasters.ui.theme.graphikFamily
import com.pelrinia.abudhabimasters.ui.theme.grayBackground
import com.pelrinia.abudhabimasters.ui.theme.lightGray
import com.google.gson.Gson
import kotlinx.coroutines.delay
import kotlin.collections.removeLastOrNull

/**
 * Takes the back stack, used both to push the next route and to pop back, and the route entry that
 * supplies `id` for verification and `email` for resending.
 */
@Composable
fun OTPVerificationScreen(navBackStack: NavBackStack<NavKey>, entry: OtpVerifyRoute) {
    val context = LocalContext.current
    var digit by remember { mutableStateOf("") }
    // Seconds left before the resend link becomes clickable. Every new countdown starts at 30.
    var timer by remember { mutableIntStateOf(30) }
    // Key of the countdown effect. Turning it on starts a countdown, and turning it off lets the
    // resend text be clicked.
    var isTimerRunning by remember { mutableStateOf(true) }
    val vm: VerifyOtpViewModel = hiltViewModel()
    val verifyOtpState by vm.verifyOtpState.collectAsState()
    // Follows the view model status: true only while it is LOADING, and set back to false by every
    // other branch.
    var loader by remember { mutableStateOf(false) }// Loading

    // Validation logic
    val onVerifyClick = rememberOTPValidation(digit)

    // Loader is emitted ahead of the Scaffold in the same composition whenever loader is true.
    if (loader) {
        Loader()
    }

    // Splits the seconds into minutes and seconds for the format string. For example, 30 gives 30
    // / 60 = 0 and 30 % 60 = 30.
    val resendText = if (timer > 0) {
        context.getString(R.string.resend_otp_timer, (timer / 60), (timer % 60))
    } else {
        context.getString(R.string.resend_otp)
    }

    // Timer logic
    LaunchedEffect(isTimerRunning) {
        if (isTimerRunning) {
            // Resending is only possible once the countdown has stopped, so each resend relaunches
            // this effect from the new timer value of 30.
            while (timer > 0) {
                // Each pass waits one second and then takes one off. Because timer is state, each
                // change recomposes resendText. If the key changes or the screen leaves
                // composition, the effect is cancelled and the loop stops.
                delay(1000L)
                timer--
            }
            // The change of key relaunches the effect with false, which does nothing. It also
            // enables the resend click.
            isTimerRunning = false
        }
    }

    // Keyed on the status only, so this block runs again only when the status value changes.
    // Different data or a different code under the same status does not rerun it.
    LaunchedEffect(verifyOtpState.status) {
        when (verifyOtpState.status) {
            com.pelrinia.abudhabimasters.common.network.Status.SUCCESS -> {
                // A SUCCESS status alone is not enough. Only status code 200 moves forward, and
                // any other code is reported like an error.
                when (verifyOtpState.statusCode) {
                    200 -> {
                        loader = false
                        Log.d("TAG", "OTPVerificationScreen: ${Gson().toJson(verifyOtpState.data)}")
                        // Pushes the reset-password screen for the same id. Clearing digit means
                        // the field is empty if the user comes back to this screen.
                        navBackStack.add(ResetPasswordRoute(entry.id))
                        digit = ""
                        vm.resetState()
                    }
                    else -> {
                        // Falls back to a fixed English text when the response carries no message.
                        Toast.makeText(context, verifyOtpState.message ?: "An unknown error occurred.", Toast.LENGTH_LONG).show()
                        loader = false
                        vm.resetState()
                    }
                }
            }
            com.pelrinia.abudhabimasters.common.network.Status.ERROR -> {
                loader = false
                // The ERROR branch falls back to a string resource instead of the fixed text used
                // for non-200 codes.
                val errorMessage = verifyOtpState.message ?: context.getString(R.string.something_went_wrong)
                Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show()
                vm.resetState()
            }
            com.pelrinia.abudhabimasters.common.network.Status.LOADING -> {
                loader = true
            }
            com.pelrinia.abudhabimasters.common.network.Status.IDEAL -> {
                loader = false
            }
        }
    }

    AbuDhabiMastersTheme {
        Scaffold(
            topBar = {
                Row(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 20.dp)
                            .padding(top = 10.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Pops the top entry of the back stack. On an empty stack removeLastOrNull
                    // returns null and nothing is removed.
                    CircularBackButton(
                        onClick = { navBackStack.removeLastOrNull() },
                    )
                }
            },
            containerColor = lightGray,
            contentWindowInsets = WindowInsets(0,0,0,0)
        ) { paddingValues ->
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(grayBackground)
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = paddingValues.calculateTopPadding())
                        .padding(horizontal = 30.dp)
                        .verticalScroll(rememberScrollState()),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Spacer(modifier = Modifier.height(14.dp))

                    Box(modifier = Modifier.fillMaxWidth()
                        .height(230.dp)
                        .padding(horizontal = 10.dp) ,
                        contentAlignment = Alignment.Center) {
                        Image(
                            painter = painterResource(R.drawable.app_icon_login),
                            contentDescription = "Open Masters Games Logo"
                        )
                    }

                    Text(
                        stringResource(R.string.otp_verification),
                        modifier = Modifier.padding(vertical = 24.dp),
                        color = darkText,
                        fontSize = 25.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = graphikFamily,
                        style = MaterialTheme.typography.titleLarge
                    )

                    // Input limited to five characters on a NumberPassword keyboard. Each edit
                    // replaces digit, which also rebuilds the validator above.
                    AuthTextFieldAll(
                        Modifier.padding(bottom = 16.dp),
                        digit,
                        { digit = it },
                        stringResource(R.string.enter_otp),
                        null,
                        keyboardType = KeyboardType.NumberPassword,
                        imeAction = ImeAction.Done,
                        maxLength = 5,
                    )

                    // onVerifyClick shows a message and blocks the call for a blank or non-numeric
                    // code. The request sends entry.id with the current digit.
                    PrimaryButton(stringResource(R.string.verify), onClick = {
                        if (onVerifyClick()) {
                            //Handle successful verification
                            vm.verifyOtpCall(entry.id, digit)
                        }
                    })

                    Spacer(modifier = Modifier.height(32.dp))

                    // TIMER RESEND
                    Text(
                        text = resendText,
                        modifier = Modifier
                            .clickable(enabled = !isTimerRunning) {
                                // Resending is allowed only after the countdown has run out, and
                                // it resets the countdown to 30 seconds.
                                vm.sendOtpCall(entry.email)
                                // reset timer
                                timer = 30
                                // timer is set back to 30 before the key changes, so the
                                // relaunched effect counts down from 30.
                                isTimerRunning = true
                            }
                            .padding(horizontal = 4.dp, vertical = 8.dp),
                        color = darkText,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = graphikFamily
                    )

                    Spacer(modifier = Modifier.height(32.dp))
                }
            }
        }
    }
}


/**
 * Returns a check lambda remembered per digit and context, so it always sees the current text.
 * Blank input is checked first, then non-digit characters. In those branches the lambda returns
 * whatever showMessage returns. For example, "" gets the enter_otp message, "12a" gets the
 * digits-only message, and "12345" returns true. Length is not checked here, so "12" also passes.
 */
@Composable
fun rememberOTPValidation(
    digit: String,
): () -> Boolean {
    val context = LocalContext.current
    return remember(digit, context) {
        {
            when {
                digit.isBlank() -> showMessage(
                    context.getString(R.string.enter_otp),
                    context
                )
                !TextUtils.isDigitsOnly(digit) -> showMessage(
                    context.getString(R.string.enter_digit_only),
                    context
                )
                else -> true
            }
        }
    }
}

@Preview
@Composable
fun PreviewOTP() {
    // Renders the screen with an empty back stack and a route built from two empty values.
    OTPVerificationScreen(NavBackStack(), OtpVerifyRoute("", ""))
}
