/*
 * Builds the first signup step for email registration: name, email, password, profile photo and
 * two consent checkboxes, with the email verified by a one-time code before the user may continue.
 * Typed values live in saveable Compose state and are copied into SignupViewModel on every
 * recomposition. Verification runs as a chain of three effects: the email button checks
 * availability, a 200 answer asks OtpVerificationViewModel to send a code, a sent code opens the
 * dialog, and a verified code marks the current address as verified. Continue runs the remembered
 * validator, then packs the trimmed values into a route key and pushes the second signup route.
 */
package com.pelrinia.abudhabimasters.authentication.signup.screens

import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Log
import android.util.Patterns
import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import com.pelrinia.abudhabimasters.R
import com.pelrinia.abudhabimasters.authentication.screens.dialogs.OTPVerificationDialog
import com.pelrinia.abudhabimasters.authentication.signup.viewmodel.SignupViewModel
import com.pelrinia.abudhabimasters.common.imagepicker.rememberImagePickerDialog
import com.pelrinia.abudhabimasters.common.network.Status
import com.pelrinia.abudhabimasters.common.utils.Loader
import com.pelrinia.abudhabimasters.common.utils.Utils
import com.pelrinia.abudhabimasters.common.utils.meetsRequirements
import com.pelrinia.abudhabimasters.common.viewmodel.OtpVerificationViewModel
import com.pelrinia.abudhabimasters.navigation.keys.EmailSignupRouteKey
import com.pelrinia.abudhabimasters.navigation.route.SignupWithEmailSecondRoute
import com.pelrinia.abudhabimasters.navigation.route.TermAndConditionsRoute
import com.pelrinia.abudhabimasters.ui.customComposables.AuthTextFieldPassword
import com.pelrinia.abudhabimasters.ui.customComposables.CircularBackButton
import com.pelrinia.abudhabimasters.ui.customComposables.CommonRoundButton
import com.pelrinia.abudhabimasters.ui.customComposables.CustomCheckboxWithText
import com.pelrinia.abudhabimasters.ui.customComposables.CustomIconTextField
import com.pelrinia.abudhabimasters.ui.customComposables.TextFieldWithButton
import com.pelrinia.abudhabimasters.ui.theme.graphikFamily
import com.pelrinia.abudhabimasters.ui.theme.lightGray
import com.pelrinia.abudhabimasters.ui.theme.lightGreen
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Preview only: the screen is given a new empty back stack, so its back button and links act on a
 * stack with no entries.
 */
@Preview(showBackground = true)
@Composable
private fun SignupWithEmailScreenPreview() {
    SignupWithEmailScreen(NavBackStack())
}

/**
 * Hosts every piece of form state for this step and owns the three effects that react to the
 * check-email, send-code and verify-code results. It advances only by adding routes to
 * navBackStack.
 */
@Composable
fun SignupWithEmailScreen(
    navBackStack: NavBackStack<NavKey>
) {
    val context = LocalContext.current
    // Both ViewModels come from hiltViewModel, so they are scoped to the current ViewModel store
    // owner and keep their state across recompositions of this screen.
    val signupViewModel: SignupViewModel = hiltViewModel()
    val emailOtpViewModel: OtpVerificationViewModel = hiltViewModel()
    val focusManager = LocalFocusManager.current
    // checkMailState and verifyOtpState are read through ?.let below, so null means no request has
    // been made yet. sendOtpState is read directly and is always non-null here.
    val checkMailState by signupViewModel.checkMailState.collectAsStateWithLifecycle()
    val sendOtpState by emailOtpViewModel.sendOtpState.collectAsStateWithLifecycle()
    val verifyOtpState by emailOtpViewModel.verifyOtpState.collectAsStateWithLifecycle()


    // Store previously entered data (ensures data is preserved)
    var firstName by rememberSaveable { mutableStateOf(signupViewModel.firstName) }
    var lastName by rememberSaveable { mutableStateOf(signupViewModel.lastName) }
    var email by rememberSaveable { mutableStateOf(signupViewModel.email) }
    var password by rememberSaveable { mutableStateOf(signupViewModel.password) }
    // The confirmation field starts from the same stored password, so a user who comes back with a
    // saved password already passes the match rule without retyping.
    var reEnteredPassword by rememberSaveable { mutableStateOf(signupViewModel.password) }
    var isEmailVerified by rememberSaveable { mutableStateOf(signupViewModel.isEmailVerified) }
    // Holds the exact address that passed code verification. Any later edit to the email field
    // makes it differ from email, which clears the field's verified mark and fails validation
    // until the new address is verified.
    var verifiedEmail by rememberSaveable { mutableStateOf("") }
    // Shared by all three result effects: LOADING sets it, and every other handled status clears
    // it, so the overlay reflects whichever request reported last.
    var showLoader by rememberSaveable { mutableStateOf(false) }

    // State variables for checkboxes
    var agreeTerms by rememberSaveable { mutableStateOf(false) }
    var personalisedInfo by rememberSaveable { mutableStateOf(false) }
    // Controls both whether the code dialog is composed and whether the screen content behind it
    // is blurred.
    var showEmailVerifyDialog by rememberSaveable { mutableStateOf(false) }

    // Plain remember is enough here because a snackbar queue has nothing to restore after process
    // recreation.
    val snackbarHostState = remember { SnackbarHostState() }
    // Scope for launching snackbar calls from click handlers and from the validator, which cannot
    // suspend themselves.
    val coroutineScope = rememberCoroutineScope()

    // Keep the ViewModel in sync with the entered data
    signupViewModel.firstName = firstName
    // These writes run on every recomposition, so the ViewModel always holds the latest typed
    // name, email and flag when another screen reads it.
    signupViewModel.lastName = lastName
    signupViewModel.email = email
    signupViewModel.isEmailVerified = isEmailVerified

    // Returns a lambda that is rebuilt whenever any input changes. Nothing is checked until the
    // Continue button calls it.
    val validateInputs = rememberEmailSignupValidator(
        firstName = firstName,
        lastName = lastName,
        email = email,
        password = password,
        reEnteredPassword = reEnteredPassword,
        verifiedEmail = verifiedEmail,
        isEmailVerified = isEmailVerified,
        coroutineScope = coroutineScope,
        isTermsAndConditionChecked = agreeTerms,
        snackbarHostState = snackbarHostState
    )

    // Uri is Parcelable, so rememberSaveable can keep the picked photo across configuration
    // changes without a custom saver.
    var profileImageUri by rememberSaveable { mutableStateOf<Uri?>(null) }

    // Observe the OTP verification result
    LaunchedEffect(verifyOtpState) {
        verifyOtpState?.let { resource ->
            when (resource.status) {
                Status.LOADING -> {
                    Log.d("VerifyOTP", "LOADING")
                    showLoader = true
                }

                Status.ERROR -> {
                    Log.e("VerifyOTP", "ERROR: ${resource.message}")
                    showLoader = false
                    resource.message?.let {
                        Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
                    }
                    emailOtpViewModel.resetVerifyOtpState()
                }

                Status.SUCCESS -> {
                    Log.d("VerifyOTP", "SUCCESS: ${resource.data}")
                    showLoader = false
                    // SUCCESS alone is not enough: only statusCode 200 counts as verified. Any
                    // other code, for example 400, shows the server message or a fallback toast
                    // and leaves the email unverified.
                    when (resource.statusCode) {
                        200 -> {
                            // Mark the current email as verified
                            showEmailVerifyDialog = false
                            isEmailVerified = true
                            verifiedEmail = email
                            emailOtpViewModel.resetVerifyOtpState()
                        }

                        else -> {
                            Toast.makeText(
                                context,
                                resource.message ?: "Something went wrong",
                                Toast.LENGTH_SHORT
                            ).show()
                            emailOtpViewModel.resetVerifyOtpState()
                        }
                    }
                }

                // IDEAL is the idle status, and there is nothing to show for it.
                Status.IDEAL -> { /* No-op */
                }
            }
        }
    }




    // Observe the email availability check
    LaunchedEffect(checkMailState) {
        checkMailState?.let { resource ->
            when (resource.status) {
                Status.LOADING -> {
                    showLoader = true
                }

                Status.ERROR -> {
                    showLoader = false
                    Toast.makeText(
                        context,
                        resource.message ?: "Something went wrong",
                        Toast.LENGTH_SHORT
                    ).show()
                    signupViewModel.resetCheckMailState()
                }

                Status.SUCCESS -> {
                    showLoader = false
                    when (resource.statusCode) {
                        200 -> {
                            // Starts the send-code request for the current email. The sendOtpState
                            // effect below takes over, and the check state is reset so it is not
                            // handled again.
                            emailOtpViewModel.callGenerateOtpAPI(email)
                            signupViewModel.resetCheckMailState()
                        }

                        201 -> {
                            Toast.makeText(
                                context,
                                resource.message ?: "Email exists",
                                Toast.LENGTH_SHORT
                            )
                                .show()
                            signupViewModel.resetCheckMailState()
                        }

                        else -> {
                            Toast.makeText(
                                context,
                                resource.message ?: "Unknown state",
                                Toast.LENGTH_SHORT
                            ).show()
                            signupViewModel.resetCheckMailState()
                        }
                    }
                }

                Status.IDEAL -> { /* No-op */
                }
            }
        }
    }


    // Observe when code sent successfully but don't navigate automatically
    LaunchedEffect(sendOtpState) {
        when (sendOtpState.status) {
            Status.LOADING -> {
                showLoader = true
            }

            Status.ERROR -> {
                showLoader = false
                sendOtpState.message?.let {
                    Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
                }
                emailOtpViewModel.resetSendOtpState()
            }

            Status.SUCCESS -> {
                showLoader = false
                when (sendOtpState.statusCode) {
                    200 -> {
                        // Don't navigate yet - just show the verification dialog
                        showEmailVerifyDialog = true
                        emailOtpViewModel.resetSendOtpState()
                    }

                    else -> {
                        Toast.makeText(
                            context,
                            sendOtpState.message ?: "Something went wrong",
                            Toast.LENGTH_SHORT
                        ).show()
                        emailOtpViewModel.resetSendOtpState()
                    }
                }
            }

            Status.IDEAL -> { /* No-op */
            }
        }
    }

    Scaffold(
        topBar = {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // removeLastOrNull leaves an empty stack untouched instead of throwing.
                CircularBackButton(
                    onClick = {
                        navBackStack.removeLastOrNull()
                    }
                )
                Spacer(modifier = Modifier.width(14.dp))

                Text(
                    text = stringResource(R.string.account_details),
                    fontSize = 22.sp,
                    fontWeight = FontWeight.Bold,
                    color = Color.Black,
                )
            }
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
        containerColor = lightGray
    ) { paddingValues ->
        Box(
            Modifier
                .fillMaxSize()
                .then(if (showEmailVerifyDialog) Modifier.blur(radius = 14.dp) else Modifier)
        ) {
            // The enclosing Box blurs everything it draws, including this column and the loader,
            // while the code dialog flag is set. SpaceBetween together with the weighted inner
            // column lets the form scroll while the Continue button stays at the bottom.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(top = paddingValues.calculateTopPadding()),
                verticalArrangement = Arrangement.SpaceBetween
            ) {
                // Main content area with scrollable column
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .verticalScroll(rememberScrollState()),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Square crop is requested, and the picked Uri only replaces profileImageUri.
                    // Decoding happens in the avatar below.
                    val photoPickerState = rememberImagePickerDialog(
                        aspectRatioX = 1f,
                        aspectRatioY = 1f,
                        cropEnabled = true,
                        onImageSelected = { uri ->
                            profileImageUri = uri
                        },
                    )
                    Box(
                        modifier = Modifier.padding(top = 34.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        // The decorative icon is aligned to the end edge of the same Box, so it
                        // sits beside the avatar rather than under it.
                        Icon(
                            painter = painterResource(R.drawable.zigzag),
                            contentDescription = null,
                            modifier = Modifier.align(Alignment.CenterEnd),
                            tint = Color.Black
                        )
                        Column(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            // The whole 100 dp circle is the tap target that opens the picker. The
                            // clip comes before the background, so both the fill and the picture
                            // stay circular.
                            Box(
                                modifier = Modifier
                                    .size(100.dp)
                                    .clip(CircleShape)
                                    .background(Color.LightGray)
                                    .border(2.dp, Color.White, CircleShape)
                                    .clickable {
                                        photoPickerState.showPicker()
                                    },
                                contentAlignment = Alignment.Center
                            ) {
                                if (profileImageUri != null) {
                                    // The picked image is read from its content Uri and decoded
                                    // here, inside composition. An image that can no longer be
                                    // read or decoded leaves the circle empty.
                                    val bitmap = remember(profileImageUri) {
                                        runCatching {
                                            val inputStream = context.contentResolver.openInputStream(
                                                profileImageUri!!
                                            )
                                            // use closes the stream even when decoding throws, and
                                            // runCatching turns that exception into a null bitmap.
                                            inputStream.use { BitmapFactory.decodeStream(it) }
                                        }.getOrNull()
                                    }
                                    // With a null bitmap nothing is drawn, so only the light gray
                                    // circle shows. The person placeholder is used only when no
                                    // Uri has been picked at all.
                                    if (bitmap != null) Image(
                                        bitmap = bitmap.asImageBitmap(),
                                        contentDescription = stringResource(R.string.profile_picture),
                                        modifier = Modifier
                                            .size(100.dp)
                                            .clip(CircleShape),
                                        contentScale = ContentScale.Crop
                                    )
                                } else {
                                    Image(
                                        imageVector = Icons.Default.Person,
                                        contentDescription = stringResource(R.string.profile_picture),
                                        modifier = Modifier.size(64.dp),
                                        colorFilter = ColorFilter.tint(Color.DarkGray)
                                    )
                                }
                            }
                        }
                    }
                    Text(
                        text = stringResource(R.string.profile_picture),
                        modifier = Modifier.padding(top = 8.dp),
                        color = Color.Black,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = graphikFamily,
                        lineHeight = 14.sp
                    )

                    Text(
                        text = stringResource(R.string.click_to_add_new_image),
                        modifier = Modifier.padding(bottom = 25.dp),
                        color = Color.Black,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = graphikFamily,
                        lineHeight = 14.sp
                    )

                    // Form fields
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 26.dp)
                    ) {


                        // Both name fields are capped at 50 characters by the field itself. Blank
                        // values are caught later by the validator rather than here.
                        CustomIconTextField(
                            modifier = Modifier.padding(bottom = 14.dp),
                            value = firstName,
                            onValueChange = { firstName = it },
                            leadingIcon = ImageVector.vectorResource(R.drawable.ic_user),
                            hint = stringResource(R.string.first_name),
                            maxLength = 50,
                            isReadOnly = false,
                        )

                        CustomIconTextField(
                            modifier = Modifier.padding(bottom = 14.dp),
                            value = lastName,
                            onValueChange = { lastName = it },
                            leadingIcon = ImageVector.vectorResource(R.drawable.ic_user),
                            hint = stringResource(R.string.last_name),
                            maxLength = 50,
                            isReadOnly = false,
                        )

                        TextFieldWithButton(
                            modifier = Modifier.padding(bottom = 14.dp),
                            value = email,
                            onValueChange = { email = it },
                            leadingIcon = ImageVector.vectorResource(R.drawable.ic_email),
                            hint = stringResource(R.string.email_),
                            isVerified = isEmailVerified && verifiedEmail == email,
                            onBtnClick = {
                                focusManager.clearFocus(true)
                                if (email.isBlank()) {
                                    coroutineScope.launch {
                                        showEmailRequiredMessage(
                                            snackbarHostState,
                                            context
                                        )
                                    }
                                } else if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                                    // Entry point of the check-email, send-code, dialog, verify
                                    // chain handled by the effects above.
                                    signupViewModel.callCheckMail(email)
                                } else {
                                    coroutineScope.launch {
                                        showInvalidEmailMessage(
                                            snackbarHostState,
                                            context
                                        )
                                    }
                                }
                            },
                            keyboardType = KeyboardType.Email,
                        )

                        // Shows the dialog only after a code was sent with status 200. Dismissing
                        // it just hides it and leaves the verified state unchanged. Resend calls
                        // the generate API again, whose 200 result sets the dialog flag once more.
                        if (showEmailVerifyDialog) {
                            OTPVerificationDialog(
                                email = email,
                                onVerifyClick = { otp, isFieldBlank ->
                                    if (isFieldBlank) {
                                        Toast.makeText(
                                            context,
                                            context.getString(R.string.enter_otp),
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    } else {
                                        // A blank code is caught in the dialog callback with a
                                        // toast, so only a non-blank code reaches the verify
                                        // request for the current email.
                                        emailOtpViewModel.callVerifyOtpAPI(otp, email)
                                    }
                                },
                                onDismiss = {
                                    showEmailVerifyDialog = false
                                },
                                onResendClick = {
                                    emailOtpViewModel.callGenerateOtpAPI(email)
                                }
                            )
                        }


                        // Passwords are stored exactly as typed. They are compared untrimmed by
                        // the validator and trimmed only when the route key is built.
                        AuthTextFieldPassword(
                            modifier = Modifier.padding(bottom = 14.dp),
                            value = password,
                            onValueChange = { password = it },
                            placeholder = stringResource(R.string.create_password),
                            leadingIconRes = R.drawable.ic_password_lock,
                            keyboardType = KeyboardType.Password,
                        )

                        AuthTextFieldPassword(
                            modifier = Modifier.padding(bottom = 14.dp),
                            value = reEnteredPassword,
                            onValueChange = { reEnteredPassword = it },
                            placeholder = stringResource(R.string.re_enter_password),
                            leadingIconRes = R.drawable.ic_password_lock,
                            keyboardType = KeyboardType.Password,
                        )

                        // agreeTerms is required by the validator, and the last rule fails while
                        // it is unchecked.
                        CustomCheckboxWithText(
                            checked = agreeTerms,
                            onCheckedChange = { agreeTerms = it },
                            text = stringResource(R.string.i_agree_to_open_masters),
                            modifier = Modifier.fillMaxWidth()
                        )

                        Text(
                            modifier = Modifier
                                .padding(start = 28.dp, bottom = 14.dp)
                                .clickable {
                                    // Pushes the terms route on top of this one, so backing out
                                    // returns to this form.
                                    navBackStack.add(TermAndConditionsRoute())
                                },
                            text = stringResource(R.string.terms_and_conditions),
                            color = lightGreen,
                            fontWeight = FontWeight.Medium,
                            fontFamily = graphikFamily,
                            style = TextStyle(textDecoration = TextDecoration.Underline)
                        )

                        // personalisedInfo is optional: it is not validated and is passed on as
                        // privacyConsent.
                        CustomCheckboxWithText(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(bottom = 22.dp),
                            checked = personalisedInfo,
                            onCheckedChange = {
                                personalisedInfo = it
                            },
                            text = stringResource(R.string.i_would_like_to_receive_personalised_information_to_help_me_achieve_my_health_and_wellbeing_goals_as_well_as_event_information_based_on_my_preferences)
                        )
                    }
                }
                // Continue proceeds only when the validator returns true, and the email flag is
                // checked again before any data leaves this screen.
                CommonRoundButton(
                    modifier = Modifier
                        .padding(horizontal = 16.dp, vertical = 8.dp),
                    text = stringResource(R.string.continue_value).uppercase(),
                    onClick = {
                        if (validateInputs()) {
                            if (!isEmailVerified) {
                                coroutineScope.launch {
                                    showEmailNotVerifiedMessage(
                                        snackbarHostState,
                                        context
                                    )
                                }
                            } else {
                                // Trimmed names are written back to the ViewModel, overwriting the
                                // untrimmed values set on each recomposition.
                                signupViewModel.firstName = firstName.trim()
                                signupViewModel.lastName = lastName.trim()
                                // When a photo was picked, it is copied into internal storage and
                                // its absolute path is stored. If the copy returns null, or no
                                // photo was picked, an empty string is stored.
                                signupViewModel.profileImage = profileImageUri?.let {
                                    Utils.copyImageToInternalStorage(context, it)?.absolutePath ?: ""
                                } ?: ""

                                val signupDataHolder = EmailSignupRouteKey(
                                    firstName = firstName.trim(),
                                    lastName = lastName.trim(),
                                    email = email.trim().lowercase(),
                                    password = password.trim(),
                                    profileImage = profileImageUri?.let {
                                        Utils.copyImageToInternalStorage(context, it)?.absolutePath ?: ""
                                    } ?: "",
                                    privacyConsent = personalisedInfo
                                )

                                // Adds the second step on top, so this screen and its saved form
                                // stay on the stack for back navigation.
                                navBackStack.add(SignupWithEmailSecondRoute(signupDataHolder))
                            }
                        }
                    }
                )
            }
            // Drawn last inside the Box, so it covers the form while any of the three requests
            // reports LOADING.
            if (showLoader) {
                Loader()
            }
        }
    }
}

/**
 * Checks the rules in a fixed order. The first rule that fails shows one snackbar and returns
 * false, and true comes back only when every rule passes. With firstName "Ann" and lastName "",
 * the result is the enter_last_name message and false. The lambda is remembered and keyed on every
 * input, so it always sees current values.
 */
@Composable
fun rememberEmailSignupValidator(
    firstName: String,
    lastName: String,
    email: String,
    password: String,
    reEnteredPassword: String,
    verifiedEmail: String,
    isEmailVerified: Boolean,
    coroutineScope: CoroutineScope,
    isTermsAndConditionChecked: Boolean,
    snackbarHostState: SnackbarHostState
): () -> Boolean {
    val context = LocalContext.current

    return remember(
        firstName,
        lastName,
        email,
        password,
        reEnteredPassword,
        verifiedEmail,
        isEmailVerified,
        isTermsAndConditionChecked,
        coroutineScope,
        snackbarHostState,
        context
    ) {
        {
            when {
                firstName.isBlank() ->
                    showMessage(coroutineScope, snackbarHostState, context.getString(R.string.enter_first_name))

                lastName.isBlank() ->
                    showMessage(coroutineScope, snackbarHostState, context.getString(R.string.enter_last_name))

                email.isBlank() ->
                    showMessage(coroutineScope, snackbarHostState, context.getString(R.string.please_enter_email_address))

                !Patterns.EMAIL_ADDRESS.matcher(email).matches() ->
                    showMessage(coroutineScope, snackbarHostState, context.getString(R.string.enter_valid_email_id))

                // Both parts must hold: the flag is set, and the verified address equals the typed
                // one. A user who verified and then edited the email lands here.
                !isEmailVerified || verifiedEmail != email ->
                    showMessage(coroutineScope, snackbarHostState, context.getString(R.string.please_verify_email))

                password.isBlank() ->
                    showMessage(coroutineScope, snackbarHostState, context.getString(R.string.enter_your_password))
                // A non-blank password still has to pass the meetsRequirements extension before
                // the confirmation is looked at.
                !password.meetsRequirements ->
                    showMessage(coroutineScope, snackbarHostState, context.getString(R.string.password_validation))
                reEnteredPassword.isBlank() ->
                    showMessage(coroutineScope, snackbarHostState, context.getString(R.string.confirm_your_password))

                // Compared exactly, so case and spaces count: "abc " and "abc" do not match.
                password != reEnteredPassword ->
                    showMessage(coroutineScope, snackbarHostState, context.getString(R.string.password_do_not_match))

                !isTermsAndConditionChecked ->
                    showMessage(coroutineScope, snackbarHostState, context.getString(R.string.kindly_accept_all_terms))

                else -> true
            }
        }
    }
}

/**
 * Launches the snackbar without waiting for it and returns false at once, so a call can serve
 * directly as the value of a when branch in the validator.
 */
private fun showMessage(
    coroutineScope: CoroutineScope,
    snackbarHostState: SnackbarHostState,
    message: String
): Boolean {
    coroutineScope.launch { snackbarHostState.showSnackbar(message) }
    return false
}
