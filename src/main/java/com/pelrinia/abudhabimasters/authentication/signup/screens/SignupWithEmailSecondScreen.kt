/*
 * Second step of email sign-up: collects date of birth, unit system, height, weight, gender,
 * residency and country or nationality, on top of the name, email, password, consent and image
 * passed in from the first step through the route. When Get Started is pressed, the lambda from
 * signupValidater checks the inputs. If they pass, the screen fills the view model's shared
 * request object and calls callSignUp. A LaunchedEffect watches the view model's signupState and
 * turns each emitted Resource into loader visibility, snackbars, or, on a 200 response, saved
 * preferences and a reset back stack that leads to HomeRoute. showMessage lets each validation
 * rule show a snackbar and return false in a single expression.
 */
package com.pelrinia.abudhabimasters.authentication.signup.screens

import android.icu.util.Calendar
import android.os.Build
import android.util.Log
import androidx.annotation.RequiresApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import com.pelrinia.abudhabimasters.R
import com.pelrinia.abudhabimasters.authentication.signup.viewmodel.SignupViewModel
import com.pelrinia.abudhabimasters.common.network.Status
import com.pelrinia.abudhabimasters.common.utils.Loader
import com.pelrinia.abudhabimasters.common.utils.PrefManager
import com.pelrinia.abudhabimasters.common.utils.Utils
import com.pelrinia.abudhabimasters.navigation.keys.EmailSignupRouteKey
import com.pelrinia.abudhabimasters.navigation.route.HomeRoute
import com.pelrinia.abudhabimasters.navigation.route.SignupWithEmailSecondRoute
import com.pelrinia.abudhabimasters.ui.customComposables.CircularBackButton
import com.pelrinia.abudhabimasters.ui.customComposables.CommonRoundButton
import com.pelrinia.abudhabimasters.ui.customComposables.CustomDropdownSelector
import com.pelrinia.abudhabimasters.ui.customComposables.CustomIconTextField
import com.pelrinia.abudhabimasters.ui.customComposables.DatePickerModal
import com.pelrinia.abudhabimasters.ui.theme.graphikFamily
import com.pelrinia.abudhabimasters.ui.theme.lightGray
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope

/**
 * android.icu.util.Calendar, used below for the age calculation, only exists from API 24 (N), so
 * callers must meet that level.
 */
@RequiresApi(Build.VERSION_CODES.N)
@Composable
fun SignupWithEmailSecondScreen(
    navBackStack: NavBackStack<NavKey>,
    route: SignupWithEmailSecondRoute
) {
    val context = LocalContext.current
    // Holds the values entered on the first sign-up step; they are only read here, to seed the
    // saveable states below.
    val signupWithEmailFormData = route.formData
    val signupViewModel = hiltViewModel<SignupViewModel>()
    val state = signupViewModel.signupState.collectAsState()
    // rememberSaveable keeps these values across configuration changes; the route value is used
    // only as the initial value.
    val firstName = rememberSaveable {
        mutableStateOf(signupWithEmailFormData.firstName)
    }
    val lastName = rememberSaveable {
        mutableStateOf(signupWithEmailFormData.lastName)
    }
    val email = rememberSaveable {
        mutableStateOf(signupWithEmailFormData.email)
    }
    val password = rememberSaveable {
        mutableStateOf(signupWithEmailFormData.password)
    }
    val privacyConsent = rememberSaveable {
        mutableStateOf(signupWithEmailFormData.privacyConsent)
    }
    val profileImage = rememberSaveable {
        mutableStateOf(signupWithEmailFormData.profileImage)

    }
    // Unit, gender and residency choices are stored as localized labels, so every later comparison
    // and the request mapping go through the same string resources.
    val metricUnit = stringResource(R.string.metric)
    val selectedUnit = rememberSaveable { mutableStateOf(metricUnit) }
    // An empty string means "not chosen yet"; signupValidater treats blank values as missing,
    // except for height and weight.
    val dateOfBirth = rememberSaveable { mutableStateOf("") }
    val age = rememberSaveable { mutableStateOf("") }
    val height = rememberSaveable { mutableStateOf("") }
    val weight = rememberSaveable { mutableStateOf("") }
    val gender = rememberSaveable { mutableStateOf("") }
    val nationalityState = rememberSaveable { mutableStateOf("") }
    val residencyStatus = rememberSaveable { mutableStateOf("") }
    val selectedCountry = rememberSaveable { mutableStateOf("") }

    // Set by tapping the date-of-birth box and cleared by the picker's onDismiss; the picker is
    // composed only while this is true.
    val isDatePickerVisible = rememberSaveable { mutableStateOf(false) }
    // Written only by the LaunchedEffect that observes signupState, and read at the end to overlay
    // Loader.
    val showLoader = rememberSaveable { mutableStateOf(false) }

    // Locale.ENGLISH keeps the digits and separators fixed whatever the device locale is, so the
    // text written by format can be read back by parse when the picker reopens.
    val dateFormat = remember { SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH) }
    val interactionSource = remember { MutableInteractionSource() }

    val snackbarHostState = remember { SnackbarHostState() }
    // Passed to signupValidater so its snackbars can launch from a non-suspending click handler.
    val coroutineScope = rememberCoroutineScope()

    // Unit options
    val selectedUnitMetric = stringResource(id = R.string.metric)
    val imperialUnit = stringResource(id = R.string.imperial)
    val unitOptions = listOf(selectedUnitMetric, imperialUnit)

    // Gender options
    val male = stringResource(id = R.string.male)
    val female = stringResource(id = R.string.female)
    val genderOptions = listOf(male, female)

    // Residency options
    val resident = stringResource(id = R.string.resident)
    val tourist = stringResource(id = R.string.tourist)
    val residencyOptions = listOf(resident, tourist)

    // Units
    val metric = stringResource(id = R.string.metric)
    // Recomputed on every recomposition from selectedUnit. For example, choosing the imperial
    // label gives the inches label, which then drives the height field's trailing text, the height
    // range the validator checks, and the "in" value sent in the request.
    val heightUnit = if (selectedUnit.value == metric) {
        stringResource(id = R.string.cm)
    } else {
        stringResource(id = R.string.inches_short)
    }

    val weightUnit = if (selectedUnit.value== metric) {
        stringResource(id = R.string.kgs)
    } else {
        stringResource(id = R.string.pound)
    }

    // This does not validate anything yet; it returns a remembered lambda that the Get Started
    // button invokes, and that lambda is rebuilt whenever any of these inputs change, so it always
    // checks the current values.
    val isValid = signupValidater(
        dateOfBirth =dateOfBirth.value,
        height = height.value,
        weight = weight.value,
        gender = gender.value,
        residencyStatus = residencyStatus.value,
        selectedCountry = selectedCountry.value,
        nationalityState = nationalityState.value,
        heightUnit = heightUnit,
        coroutineScope = coroutineScope,
        snackbarHostState = snackbarHostState
    )

    // Get countries from the utility function
    val countries = rememberSaveable { Utils.getCountiesName(context = context) }

    // Keyed on the current Resource, so each new emission restarts this effect and cancels any
    // snackbar still suspended from the previous one.
    LaunchedEffect(state.value) {
        // A null state means no sign-up call has produced a result yet, so nothing happens.
        state.value?.let { resource ->
            when (resource.status) {
                Status.LOADING -> {
                    showLoader.value = true
                }

                Status.SUCCESS -> {
                    showLoader.value = false

                    // Only a body statusCode of 200 counts as a completed sign-up; a SUCCESS
                    // resource with any other code is shown to the user as a message.
                    if (resource.data?.statusCode == 200) {
                        // Both flags are written as false before the user data is saved.
                        PrefManager.putBoolean(
                            "firstTimeDay30",
                            false
                        )
                        PrefManager.putBoolean(
                            "firstTimeDay60",
                            false
                        )
                        // If the response carries no user data, nothing is saved and the screen
                        // stays put, with the loader already hidden.
                        val responseData = resource.data.data
                        if (responseData != null) {
                            PrefManager.putString(
                                "user_resident_status",
                                responseData.residency_status
                            )
                            PrefManager.putString(
                                "country",
                                responseData.country
                            )
                            PrefManager.putString(
                                "nationality",
                                responseData.nationality
                            )
                            PrefManager.putString(
                                "user_resident_status",
                                responseData.residency_status
                            )
                            // The session token and the id are stored under these exact keys,
                            // together with isSignedIn set to true and guest_login set to false a
                            // few lines below.
                            PrefManager.putString(
                                "Session_Token",
                                responseData.sessionToken
                            )
                            PrefManager.putString(
                                "User ID",
                                responseData._id
                            )
                            PrefManager.putBoolean(
                                "isSignedIn",
                                true
                            )
                            PrefManager.putBoolean(
                                "guest_login",
                                false
                            )
                            PrefManager.putString(
                                "profile_img",
                                responseData.profile_image
                            )
                            PrefManager.putString(
                                "name",
                                responseData.first_name
                            )
                            PrefManager.putString(
                                "gender",
                                responseData.gender
                            )
                            PrefManager.putString(
                                "email_id",
                                responseData.email
                            )
                            // Clearing the stack first means Back from Home cannot return to
                            // either sign-up step.
                            navBackStack.clear()
                            navBackStack.add(HomeRoute)
                        }
                    } else {
                        // A non-200 result shows the server message when there is one; otherwise
                        // it shows nothing.
                        resource.message?.let { message ->
                            snackbarHostState.showSnackbar(message)
                        }
                    }
                }

                // Hides the loader and, if the resource has a message, shows it in a snackbar; the
                // form keeps its values so the user can retry.
                Status.ERROR -> {
                    showLoader.value = false

                    val message = resource.message
                    message?.let { snackbarHostState.showSnackbar(it) }
                }

                // The idle state needs no UI change.
                Status.IDEAL -> {
                }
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
                // Pops only this entry, returning to the first sign-up step.
                CircularBackButton(
                    onClick = {
                        navBackStack.removeLastOrNull()
                    }
                )

                Spacer(modifier = Modifier.width(14.dp))

                Text(
                    text = stringResource(id = R.string.personal_info),
                    color = Color.Black,
                    fontSize = 22.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
        containerColor = lightGray

    ) { innerPadding ->
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // SpaceBetween combined with the weighted, scrollable inner column keeps the Get
            // Started button pinned at the bottom while the form scrolls above it.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(top = innerPadding.calculateTopPadding()),
                verticalArrangement = Arrangement.SpaceBetween
            ) {
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .verticalScroll(rememberScrollState()),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(26.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,

                        ) {
                        // Arguments are passed by position here: the current selection, the change
                        // callback, the options and the placeholder.
                        CustomDropdownSelector(
                            selectedUnit.value,
                            onItemSelected = { selectedUnit.value = it },
                            unitOptions,
                            stringResource(id = R.string.unit_of_measurement),
                            modifier = Modifier.padding(bottom = 14.dp)
                        )
                        // The date is never typed; tapping anywhere in this box opens the picker,
                        // and indication = null removes the press ripple.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .heightIn(min = 60.dp)
                                .padding(bottom = 14.dp)
                                .background(Color.White, RoundedCornerShape(34.dp))
                                .clickable(
                                    interactionSource = interactionSource,
                                    indication = null
                                ) {
                                    isDatePickerVisible.value = true
                                }
                                .padding(horizontal = 20.dp, vertical = 18.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Icon(
                                    painter = painterResource(id = R.drawable.ic_calender),
                                    contentDescription = "Select Date",
                                    modifier = Modifier.padding(end = 20.dp),
                                    tint = Color.Black,
                                )

                                // The hint is shown in the same dd/mm/yyyy shape that dateFormat
                                // produces once a date is picked.
                                if (dateOfBirth.value.isEmpty()) {
                                    Text(
                                        text = Utils.getRequiredAnnotatedString("dd/mm/yyyy"),
                                        modifier = Modifier.alpha(0.5f),
                                        color = Color.Black,
                                        fontSize = 16.sp,
                                        fontWeight = FontWeight.Medium,
                                        fontFamily = graphikFamily
                                    )
                                } else {
                                    Text(
                                        text = dateOfBirth.value,
                                        color = Color.Black,
                                        fontSize = 16.sp,
                                        fontWeight = FontWeight.Medium,
                                        fontFamily = graphikFamily
                                    )
                                }
                            }
                        }
                        if (isDatePickerVisible.value) {
                            // Converts the stored text back to millis so the picker opens on the
                            // current choice; if parsing fails, the error is logged and the picker
                            // opens with no preselection.
                            val selectedDateMillis = if (dateOfBirth.value.isNotEmpty()) {
                                try {
                                    dateFormat.parse(dateOfBirth.value)?.time
                                } catch (e: Exception) {
                                    Log.e(
                                        "RegistrationFormScreen",
                                        "Error parsing date: $e"
                                    )
                                    null
                                }
                            } else {
                                null
                            }

                            DatePickerModal(
                                currentSelectedDateMillis = selectedDateMillis,
                                onDateSelected = { millis ->
                                    if (millis != null) {
                                        // The text form is both what the box displays and the dob
                                        // value sent in the request.
                                        val formatted = dateFormat.format(millis)
                                        dateOfBirth.value = formatted

                                        val birthDate = Calendar.getInstance().apply {
                                            this.timeInMillis = millis
                                        }

                                        val currentDate = Calendar.getInstance()

                                        // Age is the difference of calendar years, less one while
                                        // this year's birthday is still ahead.
                                        val birthdayPending =
                                            currentDate[Calendar.MONTH] < birthDate[Calendar.MONTH] ||
                                                (currentDate[Calendar.MONTH] == birthDate[Calendar.MONTH] &&
                                                    currentDate[Calendar.DAY_OF_MONTH] < birthDate[Calendar.DAY_OF_MONTH])
                                        // For example, born on 15/08/2000 and today is 10/03/2025:
                                        // 2025 − 2000 = 25, March comes before August so the
                                        // birthday is still pending, and the age is 24.
                                        val calculatedAge =
                                            currentDate[Calendar.YEAR] - birthDate[Calendar.YEAR] - (if (birthdayPending) 1 else 0)

                                        // Age is kept as text and never displayed; it is only
                                        // copied into the request.
                                        age.value = calculatedAge.toString()
                                    }
                                },
                                onDismiss = {
                                    isDatePickerVisible.value = false
                                }

                            )
                        }

                        // KeyboardType.Number only changes the keyboard shown; the text is stored
                        // as typed, and signupValidater parses it to a float.
                        CustomIconTextField(
                            modifier = Modifier.padding(bottom = 14.dp),
                            value = height.value,
                            onValueChange = {
                               height.value = it
                            },
                            hint = stringResource(id = R.string.height),
                            trailingText = heightUnit,
                            keyboardType = KeyboardType.Number
                        )
                        CustomIconTextField(
                            modifier = Modifier.padding(bottom = 14.dp),
                            value = weight.value,
                            onValueChange = {
                                weight.value = it
                            },
                            hint = stringResource(id = R.string.weight),
                            trailingText = weightUnit,
                            keyboardType = KeyboardType.Number
                        )
                        // Stores the localized label; it is mapped to a fixed "Male" or "Female"
                        // only when the request is built.
                        CustomDropdownSelector(
                            selectedItem = gender.value,
                            onItemSelected = {
                                gender.value = it
                            },
                            items = genderOptions,
                            placeholder = stringResource(id = R.string.gender),
                            modifier = Modifier.padding(bottom = 14.dp)
                        )
                        CustomDropdownSelector(
                            selectedItem = residencyStatus.value,
                            onItemSelected = { selectedOption ->
                                residencyStatus.value = selectedOption

                            },
                            items = residencyOptions,
                            placeholder = stringResource(id = R.string.residency_status),
                            modifier = Modifier.padding(bottom = 14.dp)
                        )
                        // Tourists pick a country and residents pick a nationality. Switching
                        // residency does not clear the other field, but the request sends a
                        // country only for tourists.
                        if (residencyStatus.value == tourist)
                            CustomDropdownSelector(
                                selectedItem = selectedCountry.value,
                                onItemSelected = { selectedOption ->
                                    selectedCountry.value = selectedOption
                                },
                                items = countries,
                                placeholder = stringResource(id = R.string.country),
                                modifier = Modifier.padding(bottom = 14.dp)
                            )
                        if (residencyStatus.value == resident)
                            // Wraps the nationality dropdown in a column so it gets its own bottom
                            // padding and start alignment.
                            Column(
                                modifier = Modifier
                                    .padding(bottom = 14.dp)
                                    .fillMaxWidth(),
                                horizontalAlignment = Alignment.Start
                            ) {
                                // Uses the shared countries list and the country placeholder, and
                                // its selection is stored in nationalityState.
                                CustomDropdownSelector(
                                    selectedItem = nationalityState.value,
                                    onItemSelected = { selectedOption ->
                                        nationalityState.value = selectedOption
                                    },
                                    items = countries,
                                    placeholder = stringResource(id = R.string.country),
                                    modifier = Modifier.padding(bottom = 16.dp)
                                )
                            }

                    }
                }
                // isValid() shows its own snackbar on failure, so the click does nothing further
                // in that case.
                CommonRoundButton(
                    modifier = Modifier
                        .padding(horizontal = 16.dp, vertical = 8.dp),
                    text = stringResource(R.string.get_started),
                    onClick = {
                        if (isValid()) {
                            // The request object lives in the view model and is filled in place;
                            // callSignUp at the end reads it from there.
                            val mSignUpRequest = signupViewModel.signUpViewRequestModel
                            mSignUpRequest.first_name = firstName.value
                            mSignUpRequest.last_name = lastName.value
                            mSignUpRequest.email = email.value
                            mSignUpRequest.password = password.value
                            mSignUpRequest.weight_unit = weightUnit
                            mSignUpRequest.height_unit = heightUnit
                            mSignUpRequest.age = age.value
                            mSignUpRequest.height = height.value
                            mSignUpRequest.weight = weight.value
                            mSignUpRequest.dob = dateOfBirth.value
                            // Localized labels are mapped to fixed English values. A
                            // case-insensitive match with the male label gives "Male"; any other
                            // non-blank choice gives "Female".
                            mSignUpRequest.gender = if (gender.value.equals(context.getString(R.string.male), ignoreCase = true)) "Male" else "Female"
                            // This overwrites the localized unit set a few lines above with "kg"
                            // or "lbs", and the next line does the same for height with "cm" or
                            // "in".
                            mSignUpRequest.weight_unit = if (weightUnit.equals(context.getString(R.string.kgs), ignoreCase = true)) "kg" else "lbs"
                            mSignUpRequest.height_unit = if (heightUnit.equals(context.getString(R.string.cm), ignoreCase = true)) "cm" else "in"
                            mSignUpRequest.UAE_paas_number = ""

                            // Sent only for tourists. Residents send an empty country.
                            mSignUpRequest.country = if (residencyStatus.value == tourist) selectedCountry.value else ""
                            mSignUpRequest.location = if (residencyStatus.value.equals(context.getString(R.string.tourist), ignoreCase = true)) "Tourist" else "Resident"

                            // Coordinates are always sent as the fixed text "0.0".
                            mSignUpRequest.latitude = "0.0"
                            mSignUpRequest.longitude = "0.0"
                            // The request carries "metric" or "imperial" regardless of which
                            // language the label was shown in.
                            mSignUpRequest.unit_of_measurement = if (selectedUnit.value.equals(context.getString(R.string.metric), ignoreCase = true))
                                "metric"
                            else
                                "imperial"

                            // The saved language is used first; if it is missing or empty, the
                            // device locale's language code is used, and Utils.getLanguageName
                            // then converts that code.
                            val languageCode =
                                PrefManager.getString("selected_language").orEmpty().ifEmpty {
                                    Locale.getDefault().language
                                }
                            val language = Utils.getLanguageName(languageCode)

                            mSignUpRequest.language = language

                            mSignUpRequest.residency_status = if (residencyStatus.value.equals(context.getString(R.string.tourist), ignoreCase = true)) "Tourist" else "Resident"
                            mSignUpRequest.email_verified=true
                            // With no nationality chosen, this field is left as it already is on
                            // the shared request object.
                            if (nationalityState.value.isNotEmpty()) {
                                mSignUpRequest.nationality = nationalityState.value
                            }

                            mSignUpRequest.uae_pass_email=""
                            mSignUpRequest.privacy_consent=privacyConsent.value.toString()
                            // The picked image path becomes a File only when one exists; otherwise
                            // profile_image is left untouched.
                            if (profileImage.value.isNotEmpty()) {
                                mSignUpRequest.profile_image = File(profileImage.value)
                            }

                           // The result arrives asynchronously through signupState, where the
                           // LaunchedEffect above shows the loader and handles the outcome.
                           signupViewModel.callSignUp(context)
                        }
                    }
                )
            }
            // Drawn after the Column inside the same Box, so the loader sits on top of the form
            // while a request is running.
            if (showLoader.value) {
                Loader()
            }
        }
    }
}

/**
 * Renders the screen in the IDE preview with a new empty back stack and fixed route data.
 */
@Preview
@Composable
private fun RegistrationFormScreenPreview() {
    SignupWithEmailSecondScreen(
        navBackStack = NavBackStack<NavKey>(),
        route = SignupWithEmailSecondRoute(
            EmailSignupRouteKey("","","","","T",true )
        )
    )
}

/**
 * Builds the click-time validator: the returned lambda checks the rules in a fixed order, and the
 * first one that fails shows one snackbar and returns false. The lambda returns true only when
 * none of the rules fail, so at most one message appears per tap.
 */
@Composable
fun signupValidater(
    dateOfBirth: String,
    height: String,
    weight: String,
    gender: String,
    residencyStatus: String,
    selectedCountry: String,
    nationalityState: String,
    heightUnit: String,
    coroutineScope: CoroutineScope,
    snackbarHostState: SnackbarHostState
): () -> Boolean {
    val context = LocalContext.current

    // Every input is a remember key because the lambda captures plain values rather than state
    // objects; without a key, it would keep checking stale input.
    return remember(dateOfBirth, height, weight, gender, residencyStatus, selectedCountry, nationalityState, heightUnit, coroutineScope, snackbarHostState, context) {
        {
            // Convert string values to float with safe defaults
            val heightValue = height.toFloatOrNull() ?: 0.0f
            val weightValue = weight.toFloatOrNull() ?: 0.0f

            when {
                // Date of birth validation
                dateOfBirth.isBlank() -> {
                    showMessage(
                        coroutineScope,
                        snackbarHostState,
                        context.getString(R.string.please_enter_date_of_birth)
                    )
                }
                // Height validation for inches
                heightUnit.equals(context.getString(R.string.inches_short), true) && heightValue !in 30.0f..110.0f && height.isNotBlank() -> {
                    showMessage(
                        coroutineScope,
                        snackbarHostState,
                        context.getString(R.string.please_enter_valid_height)
                    )
                }
                // Height validation for cm
                heightUnit.equals(context.getString(R.string.cm), true) && heightValue !in 90.0f..300.0f && height.isNotBlank() -> {
                    showMessage(
                        coroutineScope,
                        snackbarHostState,
                        context.getString(R.string.please_enter_valid_height)
                    )
                }
                // Weight validation
                weightValue !in 5.0f..400.0f && weight.isNotBlank() -> {
                    showMessage(
                        coroutineScope,
                        snackbarHostState,
                        context.getString(R.string.please_enter_valid_weight)
                    )
                }
                // Gender validation
                gender.isBlank() -> {
                    showMessage(
                        coroutineScope,
                        snackbarHostState,
                        context.getString(R.string.select_gender)
                    )
                }
                // Residency status validation
                residencyStatus.isBlank() -> {
                    showMessage(
                        coroutineScope,
                        snackbarHostState,
                        context.getString(R.string.select_residency_status)
                    )
                }
                // Nationality validation
                residencyStatus == context.getString(R.string.resident) && nationalityState.isBlank() -> {
                    showMessage(
                        coroutineScope,
                        snackbarHostState,
                        context.getString(R.string.please_select_nationality)
                    )
                }
                // Country validation
                residencyStatus == context.getString(R.string.tourist) && selectedCountry.isBlank() -> {
                    showMessage(
                        coroutineScope,
                        snackbarHostState,
                        context.getString(R.string.select_country)
                    )
                }
                // All validations passed
                else -> true
            }
        }
    }
}

/**
 * Returns false so that each failing when branch in signupValidater yields the validator's result
 * in one expression.
 */
private fun showMessage(
    coroutineScope: CoroutineScope,
    snackbarHostState: SnackbarHostState,
    message: String
): Boolean {
    // showSnackbar suspends and the validator runs inside a click handler, so the snackbar is
    // launched in the given scope and the function returns at once, before the message is shown.
    coroutineScope.launch {
        snackbarHostState.showSnackbar(message)
    }
    return false
}
