/*
 * Shows the step where the user enters a one-time code to link a UAE Pass identity to an existing
 * account, and can ask for a new code after a countdown. The view model exposes two state flows:
 * one for resending the code and one for verifying it. Each flow is watched by its own
 * LaunchedEffect, and both write the same loader and logout-error flags. A verified code with
 * status 200 writes the returned profile into PrefManager and replaces the whole back stack with
 * HomeRoute. The email, socialId and uaePassEmail fields of the route key must be non-null before
 * either button is used, because they are read with !!.
 */
package com.pelrinia.abudhabimasters.authentication.screens.uaePassLink

import android.util.Log
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import com.pelrinia.abudhabimasters.R
import com.pelrinia.abudhabimasters.authentication.screens.uaePassLink.models.UaeMergeVerifyOTPRequest
import com.pelrinia.abudhabimasters.authentication.screens.uaePassLink.models.UserUAEMergeRequest
import com.pelrinia.abudhabimasters.authentication.screens.uaePassLink.viewModel.UAEMergeViewModel
import com.pelrinia.abudhabimasters.common.network.Status
import com.pelrinia.abudhabimasters.common.utils.Loader
import com.pelrinia.abudhabimasters.common.utils.PrefManager
import com.pelrinia.abudhabimasters.navigation.keys.SocialSignupRouteKey
import com.pelrinia.abudhabimasters.navigation.route.HomeRoute
import com.pelrinia.abudhabimasters.screens.home.LogoutError
import com.pelrinia.abudhabimasters.ui.customComposables.CommonRoundButton
import com.pelrinia.abudhabimasters.ui.customComposables.CustomIconTextField
import com.pelrinia.abudhabimasters.ui.theme.grayBackground
import com.pelrinia.abudhabimasters.ui.theme.graphikFamily
import kotlinx.coroutines.delay

@Composable
fun UAEPassManualLinkThirdScreen(navBackStack: NavBackStack<NavKey>,uaePassData: SocialSignupRouteKey
) {
    var otpCode by remember { mutableStateOf("") }
    // Starts at 30 and is reset to 30 after each resend request; the on-screen timer and the
    // clickability of the resend text both depend on this value.
    var resendTimeSeconds by remember { mutableIntStateOf(30) }
    // remember without keys keeps the first uaePassData passed in, so a different key given on a
    // later recomposition is ignored.
    var uaePassDataState by remember { mutableStateOf(uaePassData) }
    val viewModel: UAEMergeViewModel = hiltViewModel()
    // Carries the result of the verify call that logs the user in; the resend result arrives
    // separately through uaeMergeState.
    val uaeMergeVerifyOTPResponse by viewModel.uaeMergeVerifyState.collectAsState()
    var isLoader by remember { mutableStateOf(false) }
    var showLogoutError by remember { mutableStateOf(false) }
    val uaePassState by viewModel.uaeMergeState.collectAsState()

    val context = LocalContext.current
    // Countdown timer
    LaunchedEffect(key1 = resendTimeSeconds) {
        if (resendTimeSeconds > 0) {
            delay(1000)
            resendTimeSeconds--
        }
    }
    // First block: handle status only (LOADING / SUCCESS / ERROR)
    LaunchedEffect(key1 = uaePassState) {
        when (uaePassState.status) {
            Status.LOADING -> {
                isLoader = true
            }
            Status.SUCCESS -> {
                isLoader = false
            }
            Status.ERROR -> {
                isLoader = false
                // Check for 401 session expired
                if (uaePassState.data?.statusCode == 401) {
                    showLogoutError = true
                } else {
                    val message = uaePassState.data?.message ?: "An unknown error occurred."
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                }
            }
            Status.IDEAL -> {
                // do nothing
            }
        }
    }

    // Second block: handle data content (statusCode, messages etc.)
    LaunchedEffect(key1 = uaeMergeVerifyOTPResponse) {
        // data can be null even on SUCCESS, so every later use of it is null-checked.
        val resp = uaeMergeVerifyOTPResponse.data

        when (uaeMergeVerifyOTPResponse.status) {
            Status.LOADING -> {
                isLoader = true
            }

            Status.SUCCESS -> {
                isLoader = false
                // The two day flags are cleared for any 200 response. Profile fields are stored
                // and navigation happens only when resp.data is present, so a 200 with null data
                // leaves the user on this screen with no message.
                if (resp?.statusCode == 200) {
                    // user success: navigate to home
                    PrefManager.putBoolean("firstTimeDay30", false)
                    PrefManager.putBoolean("firstTimeDay60", false)

                    resp.data?.let { userData ->
                        PrefManager.putString("Session_Token", userData.sessionToken)
                        PrefManager.putString("User ID", userData._id)
                        PrefManager.putBoolean("isSignedIn", true)
                        PrefManager.putString("country", userData.country)
                        PrefManager.putString("nationality", userData.nationality)
                        PrefManager.putBoolean("guest_login", false)
                        PrefManager.putBoolean("social_login", true)
                        PrefManager.putString("social_id", userData.social_id)
                        PrefManager.putString("name", userData.first_name)
                        PrefManager.putString("first_name", userData.first_name)
                        PrefManager.putString("user_resident_status", userData.residency_status)
                        PrefManager.putString("uae_pass_no", userData.UAE_paas_number)
                        PrefManager.putString(
                            "tracker_last_date",
                            userData.last_saved_date ?: ""
                        )
                        PrefManager.putString("gender", userData.gender)
                        PrefManager.putString("email_id", userData.email)
                        PrefManager.putString(
                            "user_unit_of_measurement",
                            userData.unit_of_measurement
                        )
                        PrefManager.putString("profile_img", userData.profile_image)

                        // Clearing before adding HomeRoute leaves Home as the only entry, so back
                        // navigation cannot return to the linking screens.
                        navBackStack.clear()
                        navBackStack.add(HomeRoute)
                    }
                }else if (resp != null) {
                    resp.message?.let { msg ->
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
                    }
                }
            }

            Status.ERROR -> {
                isLoader = false
                if (uaeMergeVerifyOTPResponse.data?.statusCode == 401) {
                    showLogoutError = true
                } else {
                    val message = uaeMergeVerifyOTPResponse.data?.message ?: "An unknown error occurred."
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                }
            }

            Status.IDEAL -> {
                // nothing
            }
        }
    }
    Box(modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(color = grayBackground)
                .padding(horizontal = 38.dp),
            verticalArrangement = Arrangement.SpaceBetween,

            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // weight(1f) gives this scrollable column all the height left over after the note
            // text, which keeps the note pinned to the bottom of the outer column.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .weight(1f)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ){
                Text(
                    text = stringResource(R.string.uae_pass_profile_linking_title),
                    modifier = Modifier.padding(start = 0.dp, top = 26.dp, end = 0.dp, bottom = 160.dp),
                    textAlign = TextAlign.Center,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = graphikFamily,
                    fontSize = 22.sp,
                    color = Color.Black
                )


                // The field is given a maxLength of 5 and a numeric keyboard. The click handler
                // below only rejects an empty code, so a shorter non-empty code is still sent.
                CustomIconTextField(
                    value = otpCode,
                    onValueChange = { otpCode = it },
                    hint = stringResource(R.string.enter_otp),
                    maxLength = 5,
                    keyboardType = KeyboardType.Number
                )
                Spacer(modifier = Modifier.height(20.dp))
                CommonRoundButton(
                    text = stringResource(R.string.link_above_acc_with_uae),
                    onClick = {
                        Log.d("UAE_PASS_OTP", "socialId: ${uaePassDataState.socialId}, email: ${uaePassDataState.email}, uaePassEmail: ${uaePassDataState.uaePassEmail}")
                        if(otpCode.isEmpty()){
                            Toast.makeText(context, context.getString(R.string.enter_otp), Toast.LENGTH_SHORT).show()
                        }else{
                            // The device token comes from the stored "instanceId" preference. A
                            // missing idn is sent as an empty string, while the other three
                            // route-key fields throw if null.
                            viewModel.callVerifyUaePassMergeOTPAndLogin(
                                UaeMergeVerifyOTPRequest(
                                    device_token = PrefManager.getString("instanceId"),
                                    email = uaePassDataState.email!!,
                                    otp = otpCode,
                                    social_id = uaePassDataState.socialId!!,
                                    social_type = "UAE_pass",
                                    uae_pass_email = uaePassDataState.uaePassEmail!!,
                                    UAE_paas_number = uaePassDataState.idn ?: ""
                                ),context
                            )
                        }
                    },
                )

                Spacer(modifier = Modifier.height(60.dp))
                Row (modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically,){
                    Text(
                        text = if (resendTimeSeconds > 0) context.getString(R.string.resend_otp_timer , resendTimeSeconds/60,resendTimeSeconds%60)
                        else stringResource(R.string.resend_otp),
                        modifier = if (resendTimeSeconds == 0) Modifier.clickable {
                            viewModel.callUAEMergeSendOTPApi(UserUAEMergeRequest(
                                merge_type = "true",
                                social_type = "UAE_pass",
                                social_id = uaePassDataState.socialId!!,
                                email = uaePassDataState.email!!,
                                uae_pass_email = uaePassDataState.uaePassEmail!!
                            ),context)
                            // The countdown restarts as soon as the request is sent, not when it
                            // succeeds, so a failed resend still locks the button for 30 seconds.
                            resendTimeSeconds = 30
                        } else Modifier,
                        fontSize = 14.sp,
                        fontFamily = graphikFamily,
                        fontWeight = FontWeight.Normal,
                        color = Color.Black
                    )
                }
            }
            Text(
                text = stringResource(R.string.uae_pass_note),
                modifier = Modifier.padding(start = 0.dp, top = 40.dp, end = 0.dp, bottom = 26.dp),
                textAlign = TextAlign.Center,
                fontWeight = FontWeight.Normal,
                fontFamily = graphikFamily,
                fontSize = 12.sp,
                lineHeight = 16.sp,
                color = Color.Black.copy(alpha = 0.9f)
            )
        }
        // Drawn after the column inside the same Box, so the loader covers the form while either
        // request is in LOADING.
        if (isLoader) {
            Loader()
        }
        // Once set by a 401 from either flow, this flag is never cleared here, so the overlay
        // stays until LogoutError itself navigates away.
        if (showLogoutError) {
            LogoutError(navBackStack)
        }
    }

}

@Preview(showBackground = true)
@Composable
fun PreviewUAEPassThirdLinkScreen(){
    // Builds the screen with an empty back stack and a default route key. Only the initial layout
    // renders, because the OTP and resend actions need the non-null fields.
    UAEPassManualLinkThirdScreen(NavBackStack(), SocialSignupRouteKey())
}
