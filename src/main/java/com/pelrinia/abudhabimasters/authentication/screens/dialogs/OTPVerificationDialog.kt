/*
 * Displays a modal dialog where the user types a code sent to the given email, submits it, and can
 * ask for a new code once a countdown ends. The dialog keeps only two pieces of local state: the
 * typed text and a seconds counter. A LaunchedEffect keyed on the counter lowers it by one each
 * second until it reaches zero. While the counter is above zero, the resend text shows the time
 * left and cannot be clicked; at zero, clicking it calls onResendClick and starts the countdown
 * again. The actual checking, resending and closing are left to the caller's callbacks.
 */
package com.pelrinia.abudhabimasters.authentication.screens.dialogs

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.pelrinia.abudhabimasters.R
import com.pelrinia.abudhabimasters.ui.customComposables.CustomIconTextField
import com.pelrinia.abudhabimasters.ui.customComposables.PrimaryButton
import com.pelrinia.abudhabimasters.ui.theme.GrayBackground
import com.pelrinia.abudhabimasters.ui.theme.GraphikFamily
import kotlinx.coroutines.delay

/**
 * The verify button always passes the typed text to onVerifyClick, along with a flag that is true
 * only when the text is empty. The caller decides what an empty or wrong code means, so no
 * validation happens here.
 */
@Composable
fun OTPVerificationDialog(
    email: String,
    onVerifyClick: (String, Boolean) -> Unit,
    onDismiss: () -> Unit,
    onResendClick: () -> Unit,
) {
    // Held in remember, so the text survives recomposition but starts empty again whenever the
    // dialog leaves composition and is shown anew.
    var otp by remember { mutableStateOf("") }
    // Starting at 30 locks the resend action for the first 30 seconds after the dialog appears.
    var resendTimeSeconds by remember { mutableIntStateOf(30) }

    // Each decrement changes the key, which cancels this effect and relaunches it, so every run
    // waits one second and subtracts once. For example, the counter goes 30, 29, … down to 0 over
    // about 30 seconds. At 0 the body does nothing, so the chain stops until something sets a new
    // value.
    LaunchedEffect(resendTimeSeconds) {
        if (resendTimeSeconds > 0) {
            delay(1000)
            resendTimeSeconds--
        }
    }

    // A back press or a tap outside the card calls the same onDismiss as the close icon, so the
    // caller sees one dismissal path.
    Dialog(onDismissRequest = onDismiss) {
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            shape = RoundedCornerShape(28.dp),
            colors = CardDefaults.cardColors(containerColor = GrayBackground)
        ) {
            // The Box stacks the close icon over the content at the top-end corner. The column's
            // 42 dp top padding keeps the title clear of it.
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.TopStart
            ) {
                // Close Icon
                Icon(
                    imageVector = ImageVector.vectorResource(id = R.drawable.ic_close),
                    contentDescription = "Close",
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .clip(CircleShape)
                        .padding(16.dp)
                        .clickable { onDismiss() },
                    tint = Color.Unspecified
                )

                // Main Content
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 24.dp)
                        .padding(top = 42.dp, bottom = 24.dp)
                ) {
                    Text(
                        text = stringResource(id = R.string.otp_verification),
                        color = Color.Black,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = GraphikFamily,
                        textAlign = TextAlign.Center,
                        modifier = Modifier.padding(bottom = 12.dp),
                    )

                    Text(
                        text = stringResource(id = R.string.otp_sent_to_email),
                        color = Color.Black,
                        fontSize = 14.sp,
                        fontFamily = GraphikFamily,
                        textAlign = TextAlign.Center,
                    )

                    // The email is shown verbatim on its own line, with 30 dp of space below it
                    // before the input field.
                    Text(
                        text = email,
                        color = Color.Black,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = GraphikFamily,
                        textAlign = TextAlign.Center,
                        modifier = Modifier.padding(bottom = 30.dp),
                    )

                    Spacer(modifier = Modifier.height(8.dp))

                    // OTP Field
                    CustomIconTextField(
                        Modifier.padding(bottom = 14.dp),
                        value = otp,
                        onValueChange = { otp = it },
                        hint = stringResource(id = R.string.enter_otp),
                        maxLength = 5,
                        keyboardType = KeyboardType.Number
                    )

                    // Verify Button
                    PrimaryButton(
                        text = stringResource(id = R.string.verify).uppercase(),
                        onClick = {
                            if (otp.isEmpty()) onVerifyClick(otp, true) else onVerifyClick(otp, false)
                        }
                    )

                    Spacer(modifier = Modifier.height(32.dp))

                    // Resend OTP (clickable only if timer is 0)
                    val resendText = if (resendTimeSeconds > 0) {
                        // The minutes and seconds fill the resource's format arguments. Since the
                        // counter never exceeds 30 here, the minutes value is always 0; for
                        // example, 25 gives 0 and 25.
                        stringResource(
                            id = R.string.resend_otp_timer,
                            resendTimeSeconds / 60,
                            resendTimeSeconds % 60
                        )
                    } else {
                        // This text is used only once the counter has reached exactly 0.
                        stringResource(id = R.string.resend_otp)
                    }

                    // The click handler is attached only at zero; otherwise a bare Modifier is
                    // used, so taps during the countdown are ignored.
                    Text(
                        text = resendText,
                        color = Color.Black,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = GraphikFamily,
                        modifier = if (resendTimeSeconds == 0) {
                            // The callback runs first, and then the counter goes back to 30. That
                            // new value changes the LaunchedEffect key, which starts the
                            // one-second countdown again.
                            Modifier.clickable {
                                onResendClick()
                                resendTimeSeconds = 30
                            }
                        } else Modifier
                    )
                }
            }
        }
    }
}

/**
 * Draws the dialog over a half-transparent black backdrop so its look can be checked, with
 * callbacks that only print.
 */
@Preview(showBackground = true)
@Composable
private fun PreviewOTPVerificationDialog() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0x80000000)),
        contentAlignment = Alignment.Center
    ) {
        // Sample values stand in for real data, and each callback just logs what it received.
        OTPVerificationDialog(
            email = "jane.doe@mail.example",
            onVerifyClick = { otp, isInvalid -> println("Verifying OTP: $otp, isInvalid: $isInvalid") },
            onDismiss = { println("Dismissed") },
            onResendClick = { println("Resend clicked") }
        )
    }
}
