/*
 * Compose screen that takes a registered email and asks the merge view model to send an OTP that
 * links that account to a UAE Pass identity. The link button sets a saveable flag and calls the
 * view model. A LaunchedEffect keyed on the collected state then drives the loader. On success,
 * and only while the flag is set, it writes the email into the route key and pushes the third
 * linking step. A 401 error overlays the logout dialog, and other errors show a toast. The
 * register link replaces the whole back stack with onboarding followed by sign-up, carrying the
 * same route key.
 */
package com.pelrinia.abudhabimasters.authentication.screens.uaePassLink

import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import com.pelrinia.abudhabimasters.R
import com.pelrinia.abudhabimasters.authentication.screens.uaePassLink.models.UserUAEMergeRequest
import com.pelrinia.abudhabimasters.authentication.screens.uaePassLink.viewModel.UAEMergeViewModel
import com.pelrinia.abudhabimasters.common.network.Status
import com.pelrinia.abudhabimasters.common.utils.Loader
import com.pelrinia.abudhabimasters.navigation.keys.SocialSignupRouteKey
import com.pelrinia.abudhabimasters.navigation.route.OnboardingRoute
import com.pelrinia.abudhabimasters.navigation.route.SignUpRoute
import com.pelrinia.abudhabimasters.navigation.route.UAEPassThirdRoute
import com.pelrinia.abudhabimasters.screens.home.LogoutError
import com.pelrinia.abudhabimasters.ui.customComposables.CommonRoundButton
import com.pelrinia.abudhabimasters.ui.customComposables.CustomIconTextField
import com.pelrinia.abudhabimasters.ui.theme.graphikFamily
import com.pelrinia.abudhabimasters.ui.theme.grayBackground

@Composable
fun UAEPassLinkSecondScreen(
    backStack: NavBackStack<NavKey>,
    socialSignupRouteKey: SocialSignupRouteKey
) {
    // With enabled set to false this handler never intercepts, so back presses fall through to
    // whatever handler sits below it.
    BackHandler(enabled = false) { }
    // Held with plain remember, so the typed email is lost when the activity is recreated, while
    // mergeRequested below uses rememberSaveable and survives.
    var email by remember { mutableStateOf("") }
    val context = LocalContext.current

    // The key object itself is mutated before navigation, so the same instance reaches the third
    // step and the sign-up route with whatever email was last written into it.
    var route by remember { mutableStateOf(socialSignupRouteKey) }

    val model = hiltViewModel<UAEMergeViewModel>()

    // collectAsState yields the view model's current value immediately, so a SUCCESS left over
    // from an earlier request is seen as soon as this screen composes again.
    val uiState by model.uaeMergeState.collectAsState()

    var showLoader by remember { mutableStateOf(false) }

    var showLogoutDialog by remember { mutableStateOf(false) }

    // Set when the link button sends a request and cleared once its success has been handled.
    var mergeRequested by rememberSaveable { mutableStateOf(false) }

    // Restarts every time a new state value is emitted, so each status change is handled once per
    // emission rather than once per recomposition.
    LaunchedEffect(uiState) {
        when(uiState.status){
            Status.LOADING -> {
                showLoader = true
            }
            Status.SUCCESS -> {
                showLoader = false
                // Guards against stale success. For example, the user reaches the third step and
                // comes back while the view model still holds SUCCESS. The flag is false by then,
                // so no second route is pushed.
                if (!mergeRequested) return@LaunchedEffect
                // Cleared before pushing the route so that a later restart of this effect with the
                // same SUCCESS value cannot add UAEPassThirdRoute twice.
                mergeRequested = false
                route.email = email
                backStack.add(UAEPassThirdRoute(route))
            }
            Status.ERROR -> {
                showLoader = false
                // A 401 read from the response data switches to the logout dialog instead of a
                // toast. Any other error shows the server message, or the fixed fallback text when
                // the message is null.
                if(uiState.data?.statusCode == 401){
                    showLogoutDialog = true
                }else{
                    Toast.makeText(
                        context,
                        uiState.message ?: "An unknown error occurred.",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            // Nothing changes here, so showLoader keeps whatever value the previous status left it
            // with.
            Status.IDEAL -> {

            }
        }
    }

    Box(modifier = Modifier.fillMaxSize()) {
        // SpaceBetween, together with the weighted inner column, keeps the UAE Pass note pinned at
        // the bottom while the form takes the remaining height.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(grayBackground)
                .padding(horizontal = 38.dp),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // weight(1f) gives this column all height not used by the note, and verticalScroll
            // lets the form scroll inside that space on small screens.
            Column(
                modifier = Modifier.fillMaxSize().weight(1f).verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(R.string.uae_pass_profile_linking_title),
                    fontSize = 22.sp,
                    fontWeight = FontWeight.SemiBold,
                    color = Color.Black,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.padding(top = 26.dp, bottom = 8.dp),
                    fontFamily = graphikFamily,
                )

                Text(
                    text = stringResource(R.string.login_with_registered_email),
                    fontSize = 20.sp,
                    fontWeight = FontWeight.SemiBold,
                    color = Color.Black,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.padding(top = 60.dp, bottom = 50.dp),
                    fontFamily = graphikFamily,
                )

                CustomIconTextField(
                    value = email,
                    onValueChange = {
                        email = it
                    },
                    leadingIcon = ImageVector.vectorResource(R.drawable.ic_email),
                    hint = stringResource(R.string.enter_your_email),
                    keyboardType = KeyboardType.Email
                )

                Spacer(modifier = Modifier.height(20.dp))

                CommonRoundButton(
                    text = stringResource(R.string.link_above_acc_with_uae),
                    onClick = {
                        when{
                            // Only an empty string is rejected, so whitespace or a malformed
                            // address is still sent to the API.
                            email.isEmpty() -> {
                                Toast.makeText(
                                    context,
                                    context.getString(R.string.please_enter_email_address),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                            else -> {
                                // Set before the call so the LOADING and SUCCESS states produced
                                // by this request are recognised by the effect above.
                                mergeRequested = true
                                // The !! operators throw a NullPointerException if the route key
                                // arrives without socialId or uaePassEmail. merge_type is sent as
                                // the string "true", not as a boolean.
                                model.callUAEMergeSendOTPApi(
                                    UserUAEMergeRequest(
                                        merge_type = "true",
                                        social_type = "UAE_pass",
                                        social_id = route.socialId!!,
                                        email = email,
                                        uae_pass_email = route.uaePassEmail!!
                                    ),
                                    context
                                )
                            }
                        }
                    },
                )

                Spacer(modifier = Modifier.height(60.dp))

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The plain and bold spans form one Text, so a tap anywhere on the sentence,
                    // not just on the bold part, triggers navigation.
                    Text(
                        text = buildAnnotatedString {
                            append(stringResource(id = R.string.dont_have_an_account))
                            withStyle(
                                style = SpanStyle(
                                    color = Color.Black,
                                    fontWeight = FontWeight.SemiBold
                                )
                            ) {
                                append(stringResource(id = R.string.register_now))
                            }
                        },
                        color = Color.Black,
                        fontSize = 14.sp,
                        modifier = Modifier.clickable {
                            // Clearing first leaves the stack as exactly [OnboardingRoute,
                            // SignUpRoute]. Back from sign-up therefore returns to onboarding
                            // rather than to this screen.
                            backStack.clear()
                            backStack.add(OnboardingRoute)
                            backStack.add(SignUpRoute(route))
                        },
                        fontFamily = graphikFamily
                    )
                }

            }

            Text(
                text = stringResource(R.string.uae_pass_note),
                fontSize = 12.sp,
                fontWeight = FontWeight.Normal,
                color = Color.Black.copy(alpha = 0.9f),
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(top = 40.dp, bottom = 26.dp),
                fontFamily = graphikFamily,
                lineHeight = 16.sp
            )
        }

        // Drawn after the column inside the Box, so the dialog overlays the form.
        if (showLogoutDialog) {
            LogoutError(backStack)
        }

        // Placed last in the Box so the loader sits above both the form and any logout dialog
        // while a request is in flight.
        if(showLoader){
            Loader()
        }
    }
}

@Preview
@Composable
fun PreviewUAEPassLinkScreen() {
    // Renders with an empty back stack and a default-constructed route key, so the navigation
    // actions have nothing meaningful to act on in the preview.
    UAEPassLinkSecondScreen(backStack = NavBackStack<NavKey>(), SocialSignupRouteKey())
}
