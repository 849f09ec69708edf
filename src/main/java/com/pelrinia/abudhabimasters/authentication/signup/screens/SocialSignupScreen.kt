/*
 * Collects the remaining profile details after a social or UAE Pass sign-in and submits them as a
 * social signup, with some fields prefilled from the route key. RegistrationFormScreen keeps each
 * field in Compose state. When the submit button is pressed, it runs the closure from
 * rememberRegistrationValidator. If that passes, it copies the values into the view model's
 * socialSignUpRequestModel and calls callSocialSignUpAPI. The view model's socialSignupState comes
 * back through a LaunchedEffect. That effect toggles the loader and shows failure messages in the
 * snackbar. On a 200 response with data, it stores the session in PrefManager and replaces the
 * back stack with HomeRoute. Dropdowns hold localized string labels, which the validator and the
 * submit code compare against the same resources.
 */
package com.pelrinia.abudhabimasters.authentication.signup.screens

import android.icu.util.Calendar
import android.net.Uri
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
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Email
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextDecoration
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
import com.pelrinia.abudhabimasters.common.utils.uriToFile
import com.pelrinia.abudhabimasters.navigation.keys.SocialSignupRouteKey
import com.pelrinia.abudhabimasters.navigation.route.HomeRoute
import com.pelrinia.abudhabimasters.navigation.route.TermAndConditionsRoute
import com.pelrinia.abudhabimasters.ui.customComposables.CircularBackButton
import com.pelrinia.abudhabimasters.ui.customComposables.CommonRoundButton
import com.pelrinia.abudhabimasters.ui.customComposables.CustomCheckboxWithText
import com.pelrinia.abudhabimasters.ui.customComposables.CustomDropdownSelector
import com.pelrinia.abudhabimasters.ui.customComposables.CustomIconTextField
import com.pelrinia.abudhabimasters.ui.customComposables.DatePickerModal
import com.pelrinia.abudhabimasters.ui.customComposables.EIDInputWithButton
import com.pelrinia.abudhabimasters.ui.customComposables.ProfileImagePicker
import com.pelrinia.abudhabimasters.ui.theme.graphikFamily
import com.pelrinia.abudhabimasters.ui.theme.lightGray
import com.pelrinia.abudhabimasters.ui.theme.lightGreen
import io.sentry.android.core.SentryLogcatAdapter
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Renders the form with a fresh empty back stack and whatever defaults SocialSignupRouteKey()
 * supplies.
 */
@Composable
private fun RegistrationFormScreenPreview() {
    RegistrationFormScreen(navBackStack = NavBackStack<NavKey>(), route = SocialSignupRouteKey())
}

@Composable
fun RegistrationFormScreen(navBackStack: NavBackStack<NavKey>, route: SocialSignupRouteKey) {
    val context = LocalContext.current

    // Null route values become empty strings, so the fields and the later isEmpty and equals
    // checks never see null.
    val first_name = route.firstName ?: ""
    val last_name = route.lastName ?: ""
    val email = route.email ?: ""
    val receivedGender = route.gender
    val receivedDob = route.dob
    val receivedEid = route.eid
    val photoUrl = route.photoUrl ?: ""
    val signin_type = route.signInMethod ?: ""
    val socialId = route.socialId ?: ""
    val receivedIdn = route.idn ?: ""
    val uaePassEmail = route.uaePassEmail

    // Form states (Using rememberSaveable to maintain state across configuration changes)
    var firstName by rememberSaveable { mutableStateOf(first_name) }
    var lastName by rememberSaveable { mutableStateOf(last_name) }
    var emailID by rememberSaveable { mutableStateOf(email) }
    val metricLabel = stringResource(R.string.metric)
    // The default is the localized metric label, not an API token; heightUnitLabel,
    // weightUnitLabel and the submit mapping all compare against the same resource.
    var unitOfMeasurement by rememberSaveable { mutableStateOf(metricLabel) }
    var dob by rememberSaveable { mutableStateOf("") }
    var height by rememberSaveable { mutableStateOf("") }
    var weight by rememberSaveable { mutableStateOf("") }
    var gender by rememberSaveable { mutableStateOf("") }
    var nationality by rememberSaveable { mutableStateOf("") }
    var residencyStatus by rememberSaveable { mutableStateOf("") }
    // Starts from the received IDN passed through Utils.formatEID. The EID field further down is
    // drawn only while this value is non-empty.
    var eidNumber by rememberSaveable { mutableStateOf(Utils.formatEID(receivedIdn)) }
    var age by rememberSaveable { mutableStateOf("") }
    var isTermsAndConditionChecked by rememberSaveable { mutableStateOf(false) }
    var receivePersonalInfo by rememberSaveable { mutableStateOf(false) }

    // Image picker State
    var profileImageUri by remember { mutableStateOf<Uri?>(null) }

    var country by rememberSaveable { mutableStateOf("") }
    // Set by tapping the date box and cleared by the picker's dismiss callback; the
    // DatePickerModal is composed only while it is true.
    var showDatePickerDialog by rememberSaveable { mutableStateOf(false) }

    // Date Format
    val dateFormat = remember { SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH) }
    // Passed to the date box's clickable together with indication = null, so tapping the box shows
    // no ripple.
    val interactionSource = remember { MutableInteractionSource() }

    // Snackbar Host State
    val snackbarHostState = remember { SnackbarHostState() }
    // The validator uses this scope to launch snackbars from the button's click handler, which is
    // not itself a coroutine.
    val coroutineScope = rememberCoroutineScope()

    val model = hiltViewModel<SignupViewModel>()

    // Driven only by the statuses of socialSignupResource below: LOADING sets it, while SUCCESS
    // and ERROR clear it.
    var isLoading by rememberSaveable { mutableStateOf(false) }
    // Null until a signup call emits; each new value restarts the LaunchedEffect keyed on it.
    val socialSignupResource by model.socialSignupState.collectAsState()

    // Both labels follow the unit dropdown: Metric gives the cm and kgs labels, any other choice
    // gives inches and pounds. The validator and the request mapping read these labels, not
    // unitOfMeasurement.
    val heightUnitLabel = if (unitOfMeasurement == stringResource(R.string.metric)) stringResource(R.string.cm) else stringResource(R.string.inches_short)
    val weightUnitLabel = if (unitOfMeasurement == stringResource(R.string.metric)) stringResource(R.string.kgs) else stringResource(R.string.pound)

    // Returns a closure that is rebuilt as its inputs change. Calling it shows the first failing
    // check in the snackbar and returns false, or returns true when every check passes.
    val validateForm = rememberRegistrationValidator(
        firstName = firstName,
        lastName = lastName,
        email = emailID,
        dateOfBirth = dob,
        height = height,
        weight = weight,
        gender = gender,
        residencyStatus = residencyStatus,
        selectedCountry = country,
        nationality = nationality,
        eidValue = eidNumber,
        isTermsAndConditionChecked = isTermsAndConditionChecked,
        heightUnit = heightUnitLabel,
        coroutineScope = coroutineScope,
        snackbarHostState = snackbarHostState
    )

    // Dropdown Options
    val unitOptions = listOf(stringResource(R.string.metric), stringResource(R.string.imperial))
    // These option lists hold localized labels. The selected value is later compared against the
    // same resources to pick the Tourist or Resident token and the gender token.
    val genderOptions = listOf(stringResource(R.string.male), stringResource(R.string.female))
    val nationalityOptions = listOf(stringResource(R.string.resident), stringResource(R.string.tourist))

    // rememberSaveable builds the country list once and restores it after recreation, instead of
    // calling Utils.getCountiesName on every recomposition.
    val counties = rememberSaveable { Utils.getCountiesName(context) }

    // Prefill residency status and email for UAE Pass sign-in
    LaunchedEffect(signin_type) {
        // Runs when the screen first composes and whenever signin_type changes. Only a UAE Pass
        // sign-in, matched ignoring case, prefills residency: Resident when an IDN arrived,
        // Tourist otherwise.
        if (signin_type.equals("UAE_pass", ignoreCase = true)) {
            // Agar IDN null nahi hai to hi check karein
            residencyStatus = if (receivedIdn.isNotEmpty()) {
                // The localized label is stored so that it equals an entry of nationalityOptions,
                // which makes the matching resident or tourist section below appear.
                context.getString(R.string.resident).toString()
            } else {
                context.getString(R.string.tourist).toString()
            }

            // Email set karein
            emailID = route.uaePassEmail ?: route.email ?: ""
        }
    }

    // Loader Logic
    LaunchedEffect(socialSignupResource) {
        // Nothing happens while the state is still null, before any signup call.
        socialSignupResource?.let {
            when (it.status) {
                Status.LOADING -> {
                    // Shows the overlay Loader drawn at the end of the screen.
                    isLoading = true
                }

                Status.SUCCESS -> {
                    isLoading = false
                    val data = it.data
                    // A response counts as success only when the body exists and statusCode is
                    // 200. Any other code, or a null body, shows the message carried by the
                    // resource instead.
                    if (data != null && data.statusCode == 200) {
                        // Both flags are written false on every successful signup, before the
                        // session values are stored.
                        PrefManager.putBoolean("firstTimeDay30", false)
                        PrefManager.putBoolean("firstTimeDay60", false)
                        // Session values are stored only when the inner data object exists. If it
                        // is null, nothing is saved, the loader is already hidden and the screen
                        // stays put.
                        data.data?.let {
                            PrefManager.putString("user_resident_status",it.residency_status )
                            PrefManager.putString("country", it.country)
                            PrefManager.putString("nationality", it.nationality)
                            PrefManager.putString("user_resident_status",it.residency_status )
                            // The session token together with isSignedIn true, social_login true
                            // and guest_login false marks the user as signed in through social
                            // signup.
                            PrefManager.putString("Session_Token",it.sessionToken)
                            PrefManager.putBoolean("social_login", true)
                            PrefManager.putString("User ID",it._id)
                            PrefManager.putBoolean("isSignedIn", true)
                            PrefManager.putBoolean("guest_login", false)
                            PrefManager.putString("profile_img", it.profile_image)
                            PrefManager.putString("name", it.first_name)
                            PrefManager.putString("gender", it.gender)
                            PrefManager.putString("email_id", it.email)
                            PrefManager.putString("profile_img", it.profile_image)
                            // Clearing first leaves HomeRoute as the only entry, so back
                            // navigation cannot return to this form.
                            navBackStack.clear()
                            navBackStack.add(HomeRoute)
                        }
                    } else {
                        // showSnackbar suspends until the message is dismissed. A new resource
                        // emission restarts this effect and cancels the wait.
                        it.message?.let { message ->
                            snackbarHostState.showSnackbar(message)
                        }
                    }

                }

                // Errors hide the loader and show the message only when one is present.
                Status.ERROR -> {
                    isLoading = false
                    it.message?.let { message ->
                        snackbarHostState.showSnackbar(message)
                    }
                }

                // The IDEAL status needs no action.
                Status.IDEAL -> {

                }
            }
        }
    }

    Scaffold(
        topBar =
            {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp, 8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // Pops this screen off the back stack without submitting anything.
                    CircularBackButton(
                        onClick = { navBackStack.removeLastOrNull() },
                    )
                    Spacer(
                        modifier = Modifier
                            .width(14.dp)
                    )
                    Text(
                        text = stringResource(R.string.personal_info).toString(), // Title text
                        color = Color.Black,
                        fontSize = 22.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            },
        snackbarHost = { SnackbarHost(snackbarHostState) },
        containerColor = lightGray,
    )
    { innerPadding ->
        Box(
            modifier = Modifier.fillMaxSize()
        )
        {
            // SpaceBetween, combined with the weighted scroll column inside, keeps the submit
            // button at the bottom while the fields scroll above it.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(top = innerPadding.calculateTopPadding()),
                verticalArrangement = Arrangement.SpaceBetween
            ) {

                // weight(1f) gives the scrollable fields all the height left over after the submit
                // button.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .verticalScroll(rememberScrollState()),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {

                    // ProfileImagePicker
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 34.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        // A decorative icon with no content description, aligned to the box's end
                        // while the picker stays centred.
                        Icon(
                            painter = painterResource(R.drawable.zigzag),
                            contentDescription = null,
                            modifier = Modifier.align(Alignment.CenterEnd),
                            tint = Color.Black
                        )
                        // initialUrl is null, so the picker starts empty even when the route
                        // carries photoUrl. A picked image's Uri is kept in profileImageUri and
                        // turned into a file only on submit.
                        ProfileImagePicker(
                            context = context,
                            initialUrl = null,
                            selectedImageUri = profileImageUri
                        ) { newUri ->
                            profileImageUri = newUri
                        }
                    }

                    Text(
                        text = stringResource(R.string.profile_picture).toString(),
                        modifier = Modifier.padding(top = 8.dp),
                        color = Color.Black,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = graphikFamily,
                        lineHeight = 14.sp
                    )

                    Text(
                        text = stringResource(R.string.click_to_add_new_image).toString(),
                        color = Color.Black,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = graphikFamily,
                        lineHeight = 14.sp
                    )

                    // Holds every input field in order; all of them scroll inside the weighted
                    // column above.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(26.dp),
                        horizontalAlignment = Alignment.Start
                    ) {

                        // First Name
                        CustomIconTextField(
                            modifier = Modifier.padding(bottom = 14.dp),
                            value = firstName,
                            onValueChange = { firstName = it },
                            leadingIcon = ImageVector.vectorResource(R.drawable.ic_user),
                            hint = stringResource(R.string.first_name),
                        )

                        // Last Name
                        CustomIconTextField(
                            modifier = Modifier.padding(bottom = 14.dp),
                            value = lastName,
                            onValueChange = { lastName = it },
                            leadingIcon = ImageVector.vectorResource(R.drawable.ic_user),
                            hint = stringResource(R.string.last_name),
                        )

                        // Email
                        CustomIconTextField(
                            modifier = Modifier.padding(bottom = 14.dp),
                            value = emailID,
                            onValueChange = { emailID = it },
                            leadingIcon = Icons.Default.Email,
                            hint = stringResource(R.string.email_address),
                            keyboardType = KeyboardType.Email,
                            isReadOnly = false,
                        )

                        // Unit of Measurement Dropdown (Default: Metric)
                        CustomDropdownSelector(
                            selectedItem = unitOfMeasurement,
                            onItemSelected = { unitOfMeasurement = it },
                            items = unitOptions,
                            placeholder = stringResource(R.string.unit_of_measurement),
                            modifier = Modifier.padding(bottom = 14.dp)
                        )

                        // Date of Birth
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .heightIn(min = 60.dp)
                                .padding(bottom = 14.dp)
                                .background(Color.White, RoundedCornerShape(34.dp))
                                .clickable(
                                    interactionSource = interactionSource,
                                    indication = null,
                                    enabled = true
                                ) { showDatePickerDialog = true }
                                .padding(vertical = 18.dp, horizontal = 20.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Icon(
                                    painter = painterResource(R.drawable.ic_calender),
                                    contentDescription = "Select Date",
                                    modifier = Modifier.padding(end = 20.dp),
                                    tint = Color.Black
                                )
                                // An empty dob shows the dd/mm/yyyy hint through
                                // Utils.getRequiredAnnotatedString, at half opacity; otherwise the
                                // stored date text is shown.
                                if (dob.isEmpty()) {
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
                                        text = dob,
                                        color = Color.Black,
                                        fontSize = 16.sp,
                                        fontWeight = FontWeight.Medium,
                                        fontFamily = graphikFamily
                                    )
                                }
                            }
                        }

                        // The picker opens at the chosen date. dob is parsed back with the same
                        // dd/MM/yyyy format that wrote it, and an empty dob opens with no
                        // preselection.
                        if (showDatePickerDialog) {
                            val selectedDateMillis = if (dob.isNotEmpty()) {
                                try {
                                    dateFormat.parse(dob)?.time
                                } catch (e: Exception) {
                                    // A parse failure is logged through Sentry's logcat adapter,
                                    // and the picker then opens with no date preselected.
                                    SentryLogcatAdapter.e("RegistrationFormScreen", "Error parsing date: $e")
                                    null
                                }
                            } else {
                                null
                            }
                            // Positional arguments, in order: the initial millis, the callback
                            // that receives the chosen millis, and the callback that closes the
                            // dialog by clearing showDatePickerDialog.
                            DatePickerModal(
                                selectedDateMillis,
                                { selectedMillis ->
                                    if (selectedMillis != null) {
                                        // The date is stored as dd/MM/yyyy text, which is the form
                                        // the validator checks for blankness and the request sends
                                        // as dob. A null selection leaves dob and age unchanged.
                                        dob = dateFormat.format(selectedMillis)
                                        val calendar = Calendar.getInstance()
                                        calendar.timeInMillis = selectedMillis
                                        // The age is the difference in calendar years, less one
                                        // when this year's birthday has not yet passed. Only the
                                        // Google branch sends this value.
                                        val today = Calendar.getInstance()
                                        val birthdayPending = today.get(Calendar.MONTH) < calendar.get(Calendar.MONTH) ||
                                                (today.get(Calendar.MONTH) == calendar.get(Calendar.MONTH) && today.get(Calendar.DAY_OF_MONTH) < calendar.get(Calendar.DAY_OF_MONTH))
                                        // Example: born 15/08/2000 and today 10/08/2025. The
                                        // months match and 10 < 15, so the birthday is pending and
                                        // age = 2025 − 2000 − 1 = 24; on 20/08/2025 it would be
                                        // 25. Calendar.MONTH is zero-based in both values, so the
                                        // comparison is unaffected.
                                        age = (today.get(Calendar.YEAR) - calendar.get(Calendar.YEAR) - if (birthdayPending) 1 else 0).toString()
                                    }
                                },
                                { showDatePickerDialog = false }
                            )
                        }

                        // Height
                        CustomIconTextField(
                            modifier = Modifier.padding(bottom = 14.dp),
                            value = height,
                            onValueChange = { height = it },
                            hint = stringResource(R.string.height),
                            trailingText = heightUnitLabel,
                            keyboardType = KeyboardType.Number
                        )

                        // Weight
                        CustomIconTextField(
                            modifier = Modifier.padding(bottom = 14.dp),
                            value = weight,
                            onValueChange = { weight = it },
                            hint = stringResource(R.string.weight),
                            trailingText = weightUnitLabel,
                            keyboardType = KeyboardType.Number
                        )

                        // Gender Dropdown
                        CustomDropdownSelector(
                            selectedItem = gender,
                            onItemSelected = { gender = it },
                            items = genderOptions,
                            placeholder = stringResource(R.string.gender),
                            isRequired = true,
                            modifier = Modifier.padding(bottom = 14.dp)
                        )

                        // Residency Status Dropdown
                        CustomDropdownSelector(
                            selectedItem = residencyStatus,
                            onItemSelected = { residencyStatus = it },
                            items = nationalityOptions,
                            placeholder = stringResource(R.string.residency_status).toString(),
                            isReadOnly = signin_type == "UAE_pass",
                            isRequired = true,
                            modifier = Modifier.padding(bottom = 14.dp)
                        )

                        // Country of residence for tourists
                        if (residencyStatus == stringResource(R.string.tourist)) {
                            // Shown only while the residency equals the localized tourist label.
                            // Switching away hides the field but keeps its value; the request
                            // sends the country only for tourists.
                            CustomDropdownSelector(
                                selectedItem = country,
                                onItemSelected = { country = it },
                                items = counties,
                                placeholder = stringResource(R.string.country),
                                isRequired = true,
                                modifier = Modifier.padding(bottom = 14.dp)
                            )
                        }

                        // Nationality and EID for residents
                        if (residencyStatus == stringResource(R.string.resident)) {
                            // Shown only while the residency equals the localized resident label,
                            // grouping nationality and the EID field.
                            Column(
                                modifier = Modifier
                                    .padding(bottom = 14.dp)
                                    .fillMaxWidth()
                            ) {
                                // Fills nationality from the same country list used for tourists;
                                // the validator requires it for residents.
                                CustomDropdownSelector(
                                    selectedItem = nationality,
                                    onItemSelected = { nationality = it },
                                    items = counties,
                                    placeholder = stringResource(R.string.country),
                                    isRequired = true,
                                    modifier = Modifier.padding(bottom = 16.dp)
                                )
                                if (eidNumber.isNotEmpty()) {
                                    // Each edit replaces eidNumber. The value is sent as
                                    // UAE_paas_number in the non-Google branch only.
                                    EIDInputWithButton(
                                        eidNumber,
                                        { newValue -> eidNumber = newValue },
                                        stringResource(R.string.eid),
                                        "XXX-XXXX-XXXXXXX-X",
                                        true
                                    )
                                }
                            }
                        }

                        // Positional arguments: checked state, change callback, label and
                        // modifier. The validator blocks submission until this box is ticked.
                        CustomCheckboxWithText(
                            isTermsAndConditionChecked,
                            { isTermsAndConditionChecked = it },
                            stringResource(R.string.i_agree_to_open_masters),
                            Modifier.fillMaxWidth()
                        )

                        // Pushes the terms route on top of this one, so this screen stays on the
                        // back stack beneath it.
                        Text(
                            text = stringResource(R.string.terms_and_conditions),
                            modifier = Modifier
                                .padding(start = 24.dp, bottom = 14.dp)
                                .clickable { navBackStack.add(TermAndConditionsRoute()) },
                            color = lightGreen,
                            fontWeight = FontWeight.Medium,
                            fontFamily = graphikFamily,
                            style = TextStyle(textDecoration = TextDecoration.Underline)
                        )

                        // Not validated; its state is sent as the string "true" or "false" in
                        // marketing_notifications.
                        CustomCheckboxWithText(
                            receivePersonalInfo,
                            { receivePersonalInfo = it },
                            stringResource(R.string.i_would_like_to_receive_personalised_information_to_help_me_achieve_my_health_and_wellbeing_goals_as_well_as_event_information_based_on_my_preferences),
                            Modifier
                                .fillMaxWidth()
                                .padding(bottom = 22.dp)
                        )
                    }
                }

                // Submit Button
                CommonRoundButton(
                    modifier = Modifier.padding(16.dp, 8.dp),
                    text = stringResource(R.string.get_started),
                    onClick = {

                        if (validateForm()) {

                            // Exact, case-sensitive match on "google". Every other sign-in type,
                            // UAE Pass included, takes the else branch.
                            if (signin_type == "google") {
                                // The view model's request object is mutated in place. All fields
                                // here are written before callSocialSignUpAPI is called on the
                                // next statement.
                                model.socialSignUpRequestModel.apply {
                                    this.first_name = firstName
                                    this.last_name = lastName
                                    this.email = emailID
                                    // Sends the age worked out when the date was picked; it stays
                                    // empty if no date was picked in this session.
                                    this.age = age
                                    this.phone_number = ""
                                    this.social_id = socialId
                                    this.profile_image = photoUrl
                                    this.language = Utils.getLanguageName(PrefManager.getString("selected_language"))
                                    this.device_token = PrefManager.getString("instanceId")
                                    this.new_user = "1"
                                    this.social_type = "google"
                                    this.marketing_notifications = receivePersonalInfo.toString()
                                    // Maps localized labels to API tokens. The kgs label gives
                                    // "kg" and anything else "lbs"; on the next line, the cm label
                                    // gives "cm" and anything else "in".
                                    this.weight_unit = if (weightUnitLabel.equals(context.getString(R.string.kgs), ignoreCase = true)) "kg" else "lbs"
                                    this.height_unit = if (heightUnitLabel.equals(context.getString(R.string.cm), ignoreCase = true)) "cm" else "in"
                                    this.nationality = nationality
                                    this.country = country
                                    this.dob = dob
                                    // Any choice other than the localized male label is sent as
                                    // "Female"; the validator has already rejected an empty
                                    // choice.
                                    this.gender = if (gender.equals(context.getString(R.string.male), ignoreCase = true)) "Male" else "Female"
                                    this.height = height
                                    this.weight = weight
                                    // Uses the saved language, or the device locale's language
                                    // code when the saved value is null or empty, mapped through
                                    // Utils.getLanguageName.
                                    this.language = Utils.getLanguageName(PrefManager.getString("selected_language").orEmpty().ifEmpty { Locale.getDefault().language })
                                    // The country is sent only when the status equals the tourist
                                    // label exactly; residents send an empty string.
                                    this.country = if (residencyStatus == context.getString(R.string.tourist)) country else ""
                                    // Matched ignoring case, the tourist label yields "Tourist"
                                    // and any other non-blank status yields "Resident".
                                    // residency_status below gets the same token.
                                    this.location = if (residencyStatus.equals(context.getString(R.string.tourist), ignoreCase = true)) "Tourist" else "Resident"
                                    this.latitude = ""
                                    this.longitude = ""
                                    // The localized metric label becomes "metric"; any other
                                    // selection becomes "imperial".
                                    this.unit_of_measurement = if (unitOfMeasurement.equals(context.getString(R.string.metric), ignoreCase = true)) "metric" else "imperial"
                                    this.residency_status = if (residencyStatus.equals(context.getString(R.string.tourist), ignoreCase = true)) "Tourist" else "Resident"
                                    // imageFile is assigned only when an image was picked;
                                    // otherwise the request object keeps whatever value it already
                                    // held.
                                    profileImageUri?.let {
                                        this.imageFile = uriToFile(context, it)
                                    }
                                }
                                // Starts the request; its progress and result arrive through
                                // socialSignupState, which the LaunchedEffect above handles.
                                model.callSocialSignUpAPI(context)
                            } else {
                                model.socialSignUpRequestModel.apply {
                                    this.first_name = firstName
                                    this.last_name = lastName
                                    this.email = emailID
                                    // Age here comes from Utils.calculateAge applied to the dob
                                    // text, not from the age state.
                                    this.age = Utils.calculateAge(dob).toString()
                                    this.social_id = socialId
                                    this.language = Utils.getLanguageName(PrefManager.getString("selected_language"))
                                    this.device_token = PrefManager.getString("instanceId")
                                    this.new_user = "1"
                                    // The route's sign-in type is sent unchanged as social_type.
                                    this.social_type = signin_type
                                    this.marketing_notifications = receivePersonalInfo.toString()
                                    // Localized unit labels are mapped to fixed API tokens, as in
                                    // the Google branch.
                                    this.weight_unit = if (weightUnitLabel.equals(context.getString(R.string.kgs), ignoreCase = true)) "kg" else "lbs"
                                    this.height_unit = if (heightUnitLabel.equals(context.getString(R.string.cm), ignoreCase = true)) "cm" else "in"
                                    this.nationality = nationality
                                    // Same mapping as the Google branch: the tourist label,
                                    // ignoring case, gives "Tourist" and any other value gives
                                    // "Resident".
                                    this.residency_status = if (residencyStatus.equals(context.getString(R.string.tourist), ignoreCase = true)) "Tourist" else "Resident"
                                    this.dob = dob
                                    this.gender = if (gender.equals(context.getString(R.string.male), ignoreCase = true)) "Male" else "Female"
                                    this.height = height
                                    this.weight = weight
                                    this.country = if (residencyStatus == context.getString(R.string.tourist)) country else ""
                                    this.language = Utils.getLanguageName(PrefManager.getString("selected_language").orEmpty().ifEmpty { Locale.getDefault().language })
                                    // location is assigned only for a non-empty status; otherwise
                                    // the request object keeps its previous value.
                                    if (residencyStatus.isNotEmpty()) {
                                        this.location = if (residencyStatus.equals(context.getString(R.string.tourist), ignoreCase = true)) "Tourist" else "Resident"
                                    }
                                    this.latitude = ""
                                    this.longitude = ""
                                    this.unit_of_measurement = if (unitOfMeasurement.equals(context.getString(R.string.metric), ignoreCase = true)) "metric" else "imperial"
                                    this.nationality = nationality
                                    // Sends eidNumber as held: the formatted IDN or the user's
                                    // edit of it.
                                    this.UAE_paas_number = eidNumber
                                    // Sends the current email field value, which for UAE Pass was
                                    // prefilled from uaePassEmail, falling back to the route
                                    // email.
                                    this.uae_pass_email = emailID
                                    profileImageUri?.let {
                                        this.imageFile = uriToFile(context, it)
                                    }
                                }
                                model.callSocialSignUpAPI(context)
                            }
                        }
                    }
                )

            }

            // Drawn after the Column inside the same Box, so the loader sits over the whole form
            // while a call is loading.
            if (isLoading) {
                Loader()
            }
        }
    }
}

/**
 * Builds the submit-time check for the signup form. It takes the current field values plus the
 * scope and snackbar host used to report a failure, and returns a closure that yields true only
 * when every check passes.
 */
@Composable
fun rememberRegistrationValidator(
    firstName: String,
    lastName: String,
    email: String,
    dateOfBirth: String,
    height: String,
    weight: String,
    gender: String,
    residencyStatus: String,
    selectedCountry: String,
    nationality: String,
    eidValue: String,
    isTermsAndConditionChecked: Boolean,
    heightUnit: String,
    coroutineScope: CoroutineScope,
    snackbarHostState: SnackbarHostState
): () -> Boolean {
    // Used to resolve the localized labels compared against and the messages shown.
    val context = LocalContext.current
    // Every value the closure reads is a key here, so a fresh closure is built whenever one
    // changes and a button press never checks stale values.
    return remember(
        height,
        weight,
        coroutineScope,
        snackbarHostState,
        dateOfBirth,
        context,
        heightUnit,
        gender,
        residencyStatus,
        selectedCountry,
        nationality,
        isTermsAndConditionChecked
    ) {
        {
            // Blank or non-numeric input parses to 0, which the range checks below handle through
            // their isNotBlank guards.
            val heightValue = height.toFloatOrNull() ?: 0f
            val weightValue = weight.toFloatOrNull() ?: 0f

            // Shows the message in the snackbar and reports the form as invalid
            fun showMessage(msg: String): Boolean {
                coroutineScope.launch {
                    snackbarHostState.showSnackbar(msg)
                }
                return false
            }

            when {
                // Checks run top to bottom, and the first failing one decides the single message
                // shown; only when none fails does else return true.
                dateOfBirth.isBlank() ->
                    showMessage(context.getString(R.string.please_enter_date_of_birth))

                // && binds tighter than ||, so this reads unit is inches and ((non-blank and < 30)
                // or > 110). Example: "25" fails, "70" passes, a blank height passes, and "abc"
                // fails because it is non-blank and parses to 0.
                heightUnit.equals(context.getString(R.string.inches_short), ignoreCase = true) &&
                        (height.isNotBlank() && heightValue < 30 || heightValue > 110) ->
                    showMessage(context.getString(R.string.please_enter_valid_height))

                // The centimetre range is 90 to 300 with the same grouping. "175" passes, "85"
                // fails and "320" fails. If the label matches neither unit, height is not checked
                // at all.
                heightUnit.equals(context.getString(R.string.cm), ignoreCase = true) &&
                        (height.isNotBlank() && heightValue < 90 || heightValue > 300) ->
                    showMessage(context.getString(R.string.please_enter_valid_height))

                // Weight uses a single 5 to 400 range whatever the unit. "450" fails, "3" fails,
                // and a blank weight passes because it parses to 0 with its isNotBlank guard
                // false.
                weight.isNotBlank() && weightValue < 5 || weightValue > 400 ->
                    showMessage(context.getString(R.string.please_enter_valid_weight))

                // Gender and residency are required selections; a blank value fails with its own
                // message.
                gender.isBlank() ->
                    showMessage(context.getString(R.string.select_gender))

                residencyStatus.isBlank() ->
                    showMessage(context.getString(R.string.select_residency_status))

                // Tourists must choose a country; the status is compared exactly against the
                // localized tourist label.
                residencyStatus == context.getString(R.string.tourist) && selectedCountry.isBlank() ->
                    showMessage(context.getString(R.string.select_country))

                // Residents must choose a nationality; the EID value is not checked here.
                residencyStatus == context.getString(R.string.resident) && nationality.isBlank() ->
                    showMessage(context.getString(R.string.please_select_nationality))

                // Submission is refused until the terms checkbox is ticked.
                !isTermsAndConditionChecked ->
                    showMessage(context.getString(R.string.kindly_accept_all_terms))

                else -> true
            }
        }
    }
}
