/*
 * Shows an editable user profile form. On first entry it asks ShowOnLeaderViewModel to fetch the
 * account, then copies the returned model into saveable Compose states. The user edits those
 * states through text fields, dropdowns, a date picker, two country sheets and an image picker.
 * Two LaunchedEffects watch the fetch status and the save status; both drive the shared showLoader
 * spinner and set isLogOut, which swaps in LogoutError on a 401. Save runs the check from
 * rememberRegistrationValidator, sends the values and any picked image to EditProfileViewModel,
 * and on a 200 stores the result in PrefManager and pops the screen.
 */
package com.pelrinia.abudhabimasters.screens.menu_screen.account_setting

import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3ExpressiveApi
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import com.pelrinia.abudhabimasters.R
import com.pelrinia.abudhabimasters.common.imagepicker.rememberImagePickerDialog
import com.pelrinia.abudhabimasters.common.network.Status
import com.pelrinia.abudhabimasters.common.utils.PrefManager
import com.pelrinia.abudhabimasters.common.utils.Loader
import com.pelrinia.abudhabimasters.common.utils.Utils
import com.pelrinia.abudhabimasters.common.utils.uriToFile
import com.pelrinia.abudhabimasters.datamodels.ProfileDetailModel
import com.pelrinia.abudhabimasters.screens.home.LogoutError
import com.pelrinia.abudhabimasters.ui.customComposables.CustomTopBar
import com.pelrinia.abudhabimasters.ui.theme.black
import com.pelrinia.abudhabimasters.ui.theme.charcoal
import com.pelrinia.abudhabimasters.ui.theme.darkGold
import com.pelrinia.abudhabimasters.ui.theme.graphikFamily
import com.pelrinia.abudhabimasters.ui.theme.lightGray
import com.pelrinia.abudhabimasters.viewmodel.EditProfileViewModel
import com.pelrinia.abudhabimasters.viewmodel.ShowOnLeaderViewModel
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Design-time preview that builds the screen on an empty back stack, so the back arrow and the pop
 * after a successful save have no entry to remove.
 */
@Preview(name = "Edit Profile Screen Preview", showBackground = true)
@Composable
private fun EditProfileScreenPreview() {
    // An empty NavBackStack is enough here, because every navigation call in the screen uses
    // removeLastOrNull, which does nothing on an empty stack.
    val mockNavBackStack = NavBackStack<NavKey>()
    EditProfileScreen(navBackStack = mockNavBackStack)
}

/**
 * Entry point of the edit profile route; navBackStack is used both to leave the screen and to hand
 * LogoutError the stack it needs.
 */
@OptIn(ExperimentalMaterial3ExpressiveApi::class)
@Composable
fun EditProfileScreen(navBackStack: NavBackStack<NavKey>) {
    // Owns the save request: its uiState reports progress and the result of getProfilesDetails,
    // and its request model carries the optional image file.
    val editProfileViewModel: EditProfileViewModel = hiltViewModel()
    // Used here only to load the current account; its getUpdatedAccountDetailsResponse feeds the
    // fields once on first entry.
    val viewModel: ShowOnLeaderViewModel = hiltViewModel()
    // Needed outside composition for Toasts, string lookups inside effects, and turning the picked
    // image Uri into a file.
    val context = LocalContext.current
    // Keeps the whole fetched model next to the separate field states, which are what the form
    // actually edits and sends.
    val profileModel = remember {
        mutableStateOf<ProfileDetailModel?>(null)
    }
    lateinit var accountModel3: ProfileDetailModel
    // Remote photo URL from the fetched model; ProfileImage receives it together with any newly
    // picked local Uri.
    var receivedPhotoUrl = remember {
        mutableStateOf("")
    }
    // Saved across configuration changes, so the initial fetch in the effect below runs once per
    // screen entry and not again after a rotation.
    var isFirstTime = rememberSaveable {
        mutableStateOf(true)
    }
    var firstName = rememberSaveable {
        mutableStateOf("")
    }
    var lastName = rememberSaveable {
        mutableStateOf("")
    }
    // Every form value is held as its own String state, and the save button reads them all
    // directly when building the request.
    var emailState = rememberSaveable { mutableStateOf("") }
    val metricText = stringResource(R.string.metric)
    // Starts as the localized metric label, so heights and weights default to cm and kg until the
    // fetched unit or the user changes it.
    var unit = rememberSaveable { mutableStateOf(metricText) }
    var dateOfBirth = rememberSaveable {
        mutableStateOf("")
    }
    var heightState = rememberSaveable {
        mutableStateOf("")
    }
    var weightState = rememberSaveable {
        mutableStateOf("")
    }
    val genderState = rememberSaveable {
        mutableStateOf("")
    }
    var nationalityState = rememberSaveable {
        mutableStateOf("")
    }
    // Stores the localized label, such as the translated "Resident", not the server value; the
    // validator compares it with the tourist string resource.
    var residencyStatus = rememberSaveable { mutableStateOf("") }
    // Holds the EID already formatted by Utils.formatEID for display; the save step strips it back
    // down to digits.
    var eidValue = rememberSaveable {
        mutableStateOf("")
    }
    var pendingValue = rememberSaveable { mutableStateOf("") }
    var uaePassEmail = rememberSaveable { mutableStateOf("") }
    // A locally picked photo; it stays null until the picker returns, and only a non-null value is
    // attached to the save request.
    var profileImageUri = remember { mutableStateOf<Uri?>(null) }

    // Country of residence, chosen from the country sheet; the validator requires it only for
    // tourists.
    var selectedCountry = rememberSaveable { mutableStateOf("") }
    // Controls the date of birth picker dialog; the dialog's dismiss callback sets it back to
    // false.
    var isDialogVisible = rememberSaveable { mutableStateOf(false) }
    // The country sheet has its own flag, so the date of birth field does not open it as well.
    var isCountrySheetVisible = rememberSaveable { mutableStateOf(false) }
    // Nationality has its own sheet flag, so opening one of the two country sheets never opens the
    // other.
    var isNationalitySheetVisible = rememberSaveable { mutableStateOf(false) }
    // The sign-in provider name from the fetched model; it picks the icon shown in the account
    // permission card.
    var socialType = rememberSaveable { mutableStateOf("") }
    // formatter for parsing/storing date as dd/MM/yyyy
    val format = remember { SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH) }
    // Shared interaction source passed to the date of birth field.
    val source = remember { MutableInteractionSource() }
    // The validator posts its error messages into this host, which the Scaffold shows.
    val snackbarHostState = remember { SnackbarHostState() }
    // Scope bound to this composition; the validator launches showSnackbar in it because the click
    // handler is not a suspend context.
    val scope = rememberCoroutineScope()
    // Set by either effect when a call returns 401; once true, LogoutError is composed on every
    // recomposition.
    val isLogOut = remember { mutableStateOf(false) }
    // One flag shared by the fetch and the save: it drives both the button's loading state and the
    // full-screen Loader.
    val showLoader = rememberSaveable { mutableStateOf(false) }

    // Delegated with by, so reading profileResponse always gives the latest fetch result while the
    // lifecycle is at least STARTED.
    val profileResponse by viewModel.getUpdatedAccountDetailsResponse.collectAsStateWithLifecycle()
    // Kept as a State rather than delegated, so the effect below reads uiState.value each time.
    var uiState = editProfileViewModel.uiState.collectAsStateWithLifecycle()

    // Keyed on the flag: it runs on first composition, starts the fetch, then sets the flag to
    // false. That change restarts the effect, but the guard skips it.
    LaunchedEffect(isFirstTime.value) {
        if (isFirstTime.value) {
            viewModel.updateProfileDetails()
            isFirstTime.value = false
        }
    }

    // Composed inline before the Scaffold; any 401 from loading or saving leads here.
    if (isLogOut.value) {
        LogoutError(navBackStack = navBackStack)
    }

    // Keyed only on the status, so the block runs when the status changes. A second result with
    // the same status as the last one does not run it again.
    LaunchedEffect(profileResponse.status) {
        when (profileResponse.status) {
            Status.LOADING -> {
                // Show loader
                showLoader.value = true
            }

            Status.ERROR -> {
                // Hide loader & show error
                showLoader.value = false
                // A 401 sends the user to logout instead of showing the server message; any other
                // error code shows the message in a long Toast.
                if (profileResponse.statusCode == 401) {
                    isLogOut.value = true
                } else {
                    Toast.makeText(context, profileResponse.message, Toast.LENGTH_LONG).show()
                }
            }

            Status.SUCCESS -> {
                // Hide loader & populate the fields
                showLoader.value = false
                // Fields are filled only on a 200. A SUCCESS with 401 also logs out, and any other
                // code just hides the loader and leaves the fields as they are.
                if (profileResponse.statusCode == 200) {
                    // Requires both the response body and its inner data to be present; if the
                    // inner data is null, the !! throws NullPointerException inside this effect.
                    var accountModel = profileResponse.data?.data!!
                    profileModel.value = accountModel

                    //Populate all fields from fetched model
                    firstName.value = accountModel.firstName ?: ""
                    lastName.value = accountModel.lastName ?: ""
                    emailState.value = accountModel.email ?: ""
                    dateOfBirth.value = accountModel.dob ?: ""
                    heightState.value = accountModel.height ?: ""
                    weightState.value = accountModel.weight ?: ""

                    var uaePassapiNumber = accountModel.uaePaasNumber
                    val ssoType = accountModel.social_type
                    val nationality1 = accountModel.nationality
                    val country1 = accountModel.country
                    val uaePassEmail1 = accountModel.uaePassEmail
                    val updateProfileImage = accountModel.profileImage
                    var gender = accountModel.gender
                    var residencyStatus1 = accountModel.residencyStatus
                    var unitOfMeasurement = accountModel.unitOfMeasurement

                    // A missing uaePaasNumber leaves the EID empty.
                    eidValue.value = uaePassapiNumber?.let { Utils.formatEID(it) } ?: ""
                    socialType.value = ssoType ?: ""
                    nationalityState.value = nationality1 ?: ""
                    selectedCountry.value = country1 ?: ""
                    uaePassEmail.value = uaePassEmail1 ?: ""
                    receivedPhotoUrl.value = updateProfileImage ?: ""

                    // Matching is exact and case-sensitive, so only "Male" and "Female" map to
                    // localized labels; any other value, or null, gives "", which the validator
                    // then rejects as a missing gender.
                    gender = when (gender) {
                        "Male" -> context.getString(R.string.male)
                        "Female" -> context.getString(R.string.female)
                        else -> ""
                    }
                    genderState.value = gender

                    // Unlike gender, residency is matched without regard to case: "RESIDENT" and
                    // "resident" both become the localized resident label, and null becomes "".
                    val residencyStatusLower = residencyStatus1?.lowercase()
                    residencyStatus.value = when {
                        residencyStatusLower == "Tourist".lowercase() -> context.getString(R.string.tourist)
                        residencyStatusLower == "Resident".lowercase() -> context.getString(R.string.resident)
                        else -> ""
                    }

                    // Any unit other than "metric" or "imperial", including null, falls back to
                    // the metric label, so the unit dropdown always shows one of its two options.
                    unit.value =
                        when (unitOfMeasurement) {
                            "metric" -> context.getString(R.string.metric)
                            "imperial" -> context.getString(R.string.imperial)
                            else -> context.getString(R.string.metric)
                        }
                } else if (profileResponse.statusCode == 401) {
                    isLogOut.value = true
                }
            }

            else -> {
                showLoader.value = false
            }
        }
    }

    // Tracks the save request the same way the fetch is tracked, and is likewise keyed only on the
    // status value.
    LaunchedEffect(uiState.value.status) {
        when (uiState.value.status) {
            Status.LOADING -> {
                // Show loader
                showLoader.value = true
            }

            Status.ERROR -> {
                // Hide loader & show error message
                showLoader.value = false
                if (uiState.value.statusCode == 401) {
                    isLogOut.value = true
                } else {
                    Toast.makeText(context, uiState.value.message, Toast.LENGTH_LONG).show()
                }
            }

            Status.SUCCESS -> {
                // Hide loader & show success and navigate back
                showLoader.value = false
                // On a 200 the fields returned by the server are written to PrefManager, which
                // other screens read, and then the screen is popped. The pop happens even when
                // data is null and nothing is stored.
                if (uiState.value.statusCode == 200) {
                    uiState.value.data?.let { profileModel ->
                        Toast.makeText(
                            context,
                            context.getString(R.string.profile_updated_successfully),
                            Toast.LENGTH_LONG
                        ).show()

                        // The keys use the server's snake_case field names; "name" and
                        // "first_name" both receive first_name.
                        PrefManager.putString("country", profileModel.country)
                        PrefManager.putString("nationality", profileModel.nationality)
                        PrefManager.putString(
                            "user_resident_status",
                            profileModel.residency_status
                        )
                        PrefManager.putString("User ID", profileModel._id)
                        PrefManager.putString("profile_img", profileModel.profile_image)
                        PrefManager.putString("name", profileModel.first_name)
                        PrefManager.putString("first_name", profileModel.first_name)
                        PrefManager.putString("last_name", profileModel.last_name)
                        PrefManager.putString("email_id", profileModel.email)
                        PrefManager.putString("gender", profileModel.gender)
                        PrefManager.putString("user_unit_of_measurement", profileModel.unit_of_measurement)
                    }
                    // Leaves the edit screen only after the stores above, so the previous screen
                    // sees the updated preferences.
                    navBackStack.removeLastOrNull()
                } else if (uiState.value.statusCode == 401) {
                    isLogOut.value = true
                }
            }

            else -> {
                showLoader.value = false
            }
        }
    }

    // Rebuilt with the current field values on every recomposition. It returns a lambda that is
    // true when all checks pass and false after it posts the first error to the snackbar. The unit
    // argument uses the same cm or inches rule as heightUnit below.
    val validator = rememberRegistrationValidator(
        firstName = firstName.value,
        lastName = lastName.value,
        email = emailState.value,
        dateOfBirth = dateOfBirth.value,
        height = heightState.value,
        weight = weightState.value,
        gender = genderState.value,
        residencyStatus = residencyStatus.value,
        selectedCountry = selectedCountry.value,
        nationality = nationalityState.value,
        eidValue = eidValue.value,
        heightUnit = if (unit.value == stringResource(R.string.metric)) stringResource(R.string.cm) else stringResource(R.string.inches_short),
        coroutineScope = scope,
        snackbarHostState = snackbarHostState
    )

    // Shared by the units card and by the two small dropdowns on the height and weight fields, so
    // all three choose from the same pair of labels.
    var unitOptions = listOf(
        stringResource(R.string.metric),
        stringResource(R.string.imperial)
    )

    val genderOptions = listOf(stringResource(R.string.male), stringResource(R.string.female))
    val residencyOptions =
        listOf(stringResource(R.string.resident), stringResource(R.string.tourist))

    // Unit prefixes follow the unit label: metric gives cm and kg, and any other value gives
    // inches and pounds.
    var heightUnit =
        if (unit.value == stringResource(R.string.metric)) stringResource(R.string.cm) else stringResource(
            R.string.inches_short
        )
    var weightUnit =
        if (unit.value == stringResource(R.string.metric)) stringResource(R.string.kgs) else stringResource(
            R.string.pound
        )
    // Country list loaded once and saved; the country sheet and the nationality sheet both use it.
    val countryNames = rememberSaveable { Utils.getCountiesName(context) }
    // Picker with a square crop (1:1). The result only updates profileImageUri; it becomes a file
    // when the user saves.
    val imagePickerState = rememberImagePickerDialog(
        aspectRatioX = 1f,
        aspectRatioY = 1f,
        cropEnabled = true,
        onImageSelected = {
            profileImageUri.value = it
        }
    )

    // Zero content insets, so only the Scaffold's own padding (the parameter named it) is applied
    // to the scrolling column.
    Scaffold(
        snackbarHost = { SnackbarHost(snackbarHostState) },
        containerColor = lightGray,
        contentWindowInsets = WindowInsets(0, 0, 0, 0),
    )

    {
        // The Box layers the save button, dialogs, sheets and loader on top of the scrolling
        // column instead of placing them in its flow.
        Box(modifier = Modifier.fillMaxSize()) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(color = lightGray)
                    .verticalScroll(rememberScrollState())
                    .padding(it)
            )
            {
                // The back action pops the stack without saving; unsaved edits are lost.
                CustomTopBar(stringResource(R.string.edit_profile), { navBackStack.removeLastOrNull() })

                // Receives both the remote URL and the locally picked Uri; the edit action opens
                // the picker.
                ProfileImage(
                    showEdit = true,
                    currentImageUrl = receivedPhotoUrl.value,
                    profileImageUri = profileImageUri.value,
                    modifier = Modifier, onEditClick = {
                        imagePickerState.showPicker()
                    }
                )

                ThemeDoubleTextHeader(
                    text = stringResource(R.string.personal_information)
                )

                WhiteCard(
                    horizontalSpacing = 16,
                    header = stringResource(R.string.first_name)
                ) {
                    // The whole new text is accepted or rejected. On an English device it allows
                    // lowercase letters, uppercase characters, whitespace and '-'. Example:
                    // "Anne-Marie" is kept, while "Ann3" leaves the previous value. On any other
                    // device language, every character passes.
                    ThemeSimpleTextField(
                        value = firstName.value,
                        onValueChange = {
                            if (it.all { char ->
                                    char.isLetter() && char.isLowerCase() || char.isUpperCase() ||
                                            char.isWhitespace() || char == '-' || Utils.isDeviceLanguageEnglish() == false
                                })
                                firstName.value = it
                        },
                        placeholder = stringResource(R.string.first_name_placeholder),
                        modifier = Modifier
                            .padding(bottom = 16.dp, end = 16.dp)
                            .fillMaxWidth(),
                    )
                }

                WhiteCard(
                    horizontalSpacing = 16,
                    header = stringResource(R.string.last_name)
                ) {
                    // Same character rule as the first name field.
                    ThemeSimpleTextField(
                        value = lastName.value,
                        onValueChange = {
                            if (it.all { char ->
                                    char.isLetter() && char.isLowerCase() || char.isUpperCase() ||
                                            char.isWhitespace() || char == '-' || Utils.isDeviceLanguageEnglish() == false
                                })
                                lastName.value = it
                        },
                        placeholder = stringResource(R.string.last_name_placeholder),
                        modifier = Modifier
                            .padding(bottom = 16.dp, end = 16.dp)
                            .fillMaxWidth()

                    )
                }

                WhiteCard(
                    horizontalSpacing = 16,
                    header = stringResource(R.string.email_id)
                ) {
                    // Read-only when a UAE Pass email exists, because the email then comes from
                    // that provider and is shown as verified below.
                    ThemeSimpleTextField(
                        value = emailState.value,
                        onValueChange = { emailState.value = it },
                        placeholder = stringResource(R.string.email_address_hint),
                        isEnabled = uaePassEmail.value.isEmpty(),
                        modifier = Modifier
                            .padding(bottom = 16.dp, end = 16.dp)
                            .fillMaxWidth()
                    )
                }

                WhiteCard(
                    horizontalSpacing = 16,
                    header = stringResource(R.string.units_of_measurement)
                ) {
                    // Changing the unit here changes only labels, length limits and validation
                    // ranges; values already typed are not converted.
                    ThemeCommonDropdown(
                        selectedText = unit.value,
                        options = unitOptions,
                        header = unit.value,
                        modifier = Modifier
                            .padding(bottom = 16.dp, end = 16.dp)
                            .fillMaxWidth(),
                        onOptionSelected = {
                            unit.value = it
                        }
                    )
                }

                WhiteCard(
                    header = stringResource(R.string.date_of_birth),
                    horizontalSpacing = 16
                ) {
                    // A blank date shows the select_date text instead; tapping opens the date
                    // picker dialog further down.
                    ThemeInteractiveField(
                        value = dateOfBirth.value.takeIf { it.isNotBlank() }
                            ?: stringResource(R.string.select_date),
                        interactionSource = source,
                        modifier = Modifier
                            .padding(bottom = 16.dp, end = 16.dp)
                            .fillMaxWidth(),
                        onClicked = {
                            isDialogVisible.value = true
                        },
                        isError = dateOfBirth.value == stringResource(R.string.select_date)
                    )
                }

                WhiteCard(
                    header = stringResource(R.string.height),
                    horizontalSpacing = 16
                ) {
                    Box(
                        modifier = Modifier
                            .padding(bottom = 16.dp, start = 16.dp)
                    ) {
                        // Limits are 5 characters for metric and 6 otherwise, digits with at most
                        // one dot, and no leading dot. Example: "180.5" is accepted in metric,
                        // while "1.2.3" and ".5" are refused and the old value stays. An empty
                        // string passes, so the field can be cleared.
                        ThemeSimpleTextField(
                            value = heightState.value,
                            onValueChange = { value ->
                                val maxLength =
                                    if (unit.value == context.getString(R.string.metric)) 5 else 6
                                if (
                                    value.length <= maxLength &&
                                    value.all { char -> char.isDigit() || char == '.' } &&  // Digits and dots only
                                    value.count { char -> char == '.' } <= 1 &&
                                    !(value.startsWith(".")) // Prevent starting with dot
                                ) {
                                    heightState.value = value
                                }
                            },
                            placeholder = stringResource(R.string.type),
                            prefix = heightUnit,
                            isEnableColorChange = true,
                            bottomEnd = 0f,
                            topEnd = 0f,
                            modifier = Modifier.fillMaxWidth(0.78f),
                            imeAction = ImeAction.Done,
                            keyboardType = KeyboardType.Number
                        )

                        // A dropdown with empty text laid over the right 55% of the field. Its
                        // selection writes the shared unit.value, so picking here also switches
                        // the weight field and the units card.
                        ThemeCommonDropdown(
                            selectedText = "",
                            options = unitOptions,
                            header = "",
                            isDefaultHeight = false,
                            includeDropdown = false,
                            textStyle = themeTextStyle(
                                fontSize = 14.sp,
                                color = black,
                                fontWeight = FontWeight.Normal,
                                fontFamily = graphikFamily
                            ),
                            modifier = Modifier
                                .fillMaxWidth(0.55f)
                                .align(Alignment.CenterEnd),
                            onOptionSelected = {
                                unit.value = it
                            }
                        )
                    }
                }

                WhiteCard(
                    header = stringResource(R.string.weight),
                    horizontalSpacing = 16
                ) {
                    Box(
                        modifier = Modifier
                            .padding(bottom = 16.dp, start = 16.dp)
                    ) {
                        // Same input rule as height; with metric, "72.50" (5 characters) is
                        // accepted and "100.25" (6) is refused.
                        ThemeSimpleTextField(
                            value = weightState.value,
                            onValueChange = { value ->
                                val maxLength =
                                    if (unit.value == context.getString(R.string.metric)) 5 else 6
                                if (
                                    value.length <= maxLength &&
                                    value.all { char -> char.isDigit() || char == '.' } &&  // Digits and dots only
                                    value.count { char -> char == '.' } <= 1 &&
                                    !(value.startsWith(".")) // Prevent starting with dot
                                ) {
                                    weightState.value = value
                                }
                            },
                            placeholder = stringResource(R.string.type),
                            prefix = weightUnit,
                            isEnableColorChange = true,
                            bottomEnd = 0f,
                            topEnd = 0f,
                            modifier = Modifier.fillMaxWidth(0.78f),
                            imeAction = ImeAction.Done,
                            keyboardType = KeyboardType.Number
                        )

                        // Same overlay as on the height field, writing the same shared unit state.
                        ThemeCommonDropdown(
                            selectedText = "",
                            options = unitOptions,
                            header = "",
                            isDefaultHeight = false,
                            includeDropdown = false,
                            textStyle = themeTextStyle(
                                fontSize = 14.sp,
                                color = black,
                                fontWeight = FontWeight.Normal,
                                fontFamily = graphikFamily
                            ),
                            modifier = Modifier
                                .fillMaxWidth(0.55f)
                                .align(Alignment.CenterEnd),
                            onOptionSelected = {
                                unit.value = it
                            }
                        )
                    }
                }

                WhiteCard(
                    header = stringResource(R.string.gender),
                    horizontalSpacing = 16
                ) {
                    // Offers the two localized labels; the chosen label is stored and later sent
                    // as is.
                    ThemeCommonDropdown(
                        selectedText = genderState.value,
                        options = genderOptions,
                        header = stringResource(R.string.gender),
                        modifier = Modifier
                            .padding(bottom = 16.dp, end = 16.dp)
                            .fillMaxWidth(),
                        onOptionSelected = {
                            genderState.value = it
                        }
                    )
                }

                WhiteCard(
                    header = stringResource(R.string.residency_status),
                    horizontalSpacing = 16
                ) {
                    // Choosing the tourist label makes the validator require a country.
                    ThemeCommonDropdown(
                        selectedText = residencyStatus.value,
                        options = residencyOptions,
                        header = stringResource(R.string.residency_status),
                        modifier = Modifier
                            .padding(bottom = 16.dp, end = 16.dp)
                            .fillMaxWidth(),
                        onOptionSelected = {
                            residencyStatus.value = it
                        }
                    )
                }

                // Opens the country sheet; the field shows the stored country or "" with the
                // select_country placeholder.
                WhiteCard(header = stringResource(R.string.select_country)) {
                    ThemeInteractiveField(
                        value = selectedCountry.value.takeIf { it.isNotBlank() } ?: "",
                        placeholder = stringResource(R.string.select_country),
                        modifier = Modifier
                            .padding(bottom = 16.dp, end = 16.dp)
                            .fillMaxWidth(),
                        onClicked = {
                            isCountrySheetVisible.value = true
                        },
                        isError = selectedCountry.value.equals(stringResource(R.string.select_country))
                    )
                }

                // Opens the nationality sheet, which is a separate CommonCountryBottomSheet over
                // the same country list.
                WhiteCard(header = stringResource(R.string.nationality)) {
                    ThemeInteractiveField(
                        value = nationalityState.value.takeIf { it.isNotBlank() } ?: "",
                        placeholder = stringResource(R.string.nationality_hint),
                        interactionSource = MutableInteractionSource(),
                        modifier = Modifier
                            .padding(bottom = 16.dp, end = 16.dp)
                            .fillMaxWidth(),
                        onClicked = { isNationalitySheetVisible.value = true },
                        isError = nationalityState.value.equals(stringResource(R.string.nationality_hint))
                    )
                }

                ThemeDoubleTextHeader(
                    text = stringResource(R.string.account_permission)
                )

                // EID row: the left text gets the N/A suffix only when no EID is stored, and the
                // right text and its colour mark whether a number exists.
                WhiteCard(horizontalSpacing = 16) {
                    // The inner row picks its icon from socialType: Apple, Facebook or Google by
                    // comparing with their string resources, and the UAE Pass icon for anything
                    // else, including "".
                    ThemeTextWithIcon(
                        leftText = stringResource(
                            R.string.eid_id, if (eidValue.value.isEmpty()) stringResource(R.string.n_a)
                            else ""
                        ),
                        rightText = eidValue.value,
                        textStyle = themeTextStyle(
                            fontSize = 16.sp,
                            color = charcoal
                        ),
                        rightColor = if (eidValue.value.isEmpty()) charcoal else black,
                        fontWeight = FontWeight.Normal,
                        leadingChartIcon = {
                            ThemeTextWithIcon(
                                leftText = socialType.value,
                                leftColor = black,
                                textStyle = themeTextStyle(
                                    color = black,
                                    fontSize = 18.sp,
                                    fontWeight = FontWeight.Medium,
                                    fontFamily = graphikFamily
                                ),
                                manualTint = if (socialType.value == stringResource(R.string.google_str)) Color.Unspecified else null,
                                leftImage = ImageVector.vectorResource(
                                    if (socialType.value == stringResource(R.string.apple_social)) R.drawable.ic_social_apple else if (socialType.value == stringResource(
                                            R.string.facebook_social
                                        )
                                    ) R.drawable.ic_menu_facebook else if (socialType.value == stringResource(
                                            R.string.google_str
                                        )
                                    ) R.drawable.ic_social_google else R.drawable.ic_uaepass
                                ),
                                leftImageSize = if (socialType.value == stringResource(R.string.google_str)) 26.dp else 20.dp
                            )
                        }
                    )
                }

                // The verified email card appears only when a UAE Pass email was returned.
                uaePassEmail.value.takeIf { it.isNotEmpty() }?.let { email ->
                    WhiteCard(horizontalSpacing = 16) {
                        ThemeTextWithIcon(
                            leftText = email,
                            rightText = stringResource(R.string.verified),
                            textStyle = themeTextStyle(
                                fontSize = 16.sp,
                                color = charcoal
                            ),
                            rightColor = black,
                            fontWeight = FontWeight.Normal,
                            leadingChartIcon = {

                                Icon(
                                    imageVector = ImageVector.vectorResource(R.drawable.verified_tick),
                                    tint = Color.Unspecified,
                                    contentDescription = "down icon",
                                    modifier = Modifier
                                        .size(16.dp)
                                        .padding(end = 8.dp)
                                )
                            }
                        )
                    }
                }
            }

            // Pinned to the bottom of the Box, over the scrolling content. isLoading receives the
            // showLoader state itself, so the button follows both the fetch and the save.
            ThemeButton(
                text = stringResource(R.string.save_changes),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .padding(bottom = 16.dp)
                    .align(Alignment.BottomCenter),
                isLoading = showLoader,
                textStyle = themeTextStyle(
                    color = Color.White,
                    fontWeight = FontWeight.SemiBold,
                    fontSize = 18.sp,
                    fontFamily = graphikFamily
                ),
                buttonColor = darkGold,
                onClick = {

                    val validationError = validator()
                    if (!validationError) {
                        // if there was an error, it was already shown in snackbar by helper
                        return@ThemeButton
                    }
                    val number =
                        eidValue.value.toCharArray().filter { it.isDigit() }.joinToString("")
                    var firstName = firstName.value
                    var lastName = lastName.value
                    profileImageUri.value?.let { editProfileViewModel.updateProfileDetailsRequestModel.imageFile = uriToFile(context, it) }
                    editProfileViewModel.getProfilesDetails(
                        first_name = firstName,
                        last_name = lastName,
                        email = emailState.value,
                        dob = dateOfBirth.value,
                        country = selectedCountry.value,
                        nationality = nationalityState.value,
                        gender = genderState.value,
                        residencyStatus = residencyStatus.value,
                        size = "",
                        weight = weightState.value,
                        height = heightState.value,
                        eidNumber = number,
                        unitOfMeasurement = unit.value,
                        ssoType = "",
                        ssoID = "",
                        uaePassEmail = uaePassEmail.value
                    )
                }
            )

            // Limits the date of birth to ages between 10 and 80. The chosen date string replaces
            // dateOfBirth directly, and dismissing only hides the dialog.
            ThemeDatePickerDialog(
                isDialogVisible =  isDialogVisible.value,
                initialDate = dateOfBirth.value,
                maximumAge = 80,
                minimumAge = 10,
                onDismissRequest = {
                    isDialogVisible.value = false
                },
                onDoneDatePicker = { date ->
                    dateOfBirth.value = date
                }
            )

            // Country of residence sheet; it opens at the current choice and writes the picked
            // name into selectedCountry.
            CommonCountryBottomSheet(
                isSheetOpen = isCountrySheetVisible.value,
                countries = countryNames,
                initialSelectedCountry = selectedCountry.value,
                onDismiss = {
                    isCountrySheetVisible.value = false
                },
                onCountryChange = { country ->
                    selectedCountry.value = country
                }
            )

            // Nationality sheet; same list and behaviour, but it writes into nationalityState.
            CommonCountryBottomSheet(
                isSheetOpen = isNationalitySheetVisible.value,
                countries = countryNames,
                initialSelectedCountry = nationalityState.value,
                onDismiss = {
                    isNationalitySheetVisible.value = false
                },
                onCountryChange = { country ->
                    nationalityState.value = country
                }
            )

            // Full-screen loader drawn last, so it covers the form and the button while a request
            // runs.
            if (showLoader.value) {
                Loader()
            }
        }
    }
}

// Returns a check that shows the first invalid input in the snackbar and reports whether all inputs are valid.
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
    heightUnit: String,
    coroutineScope: CoroutineScope,
    snackbarHostState: SnackbarHostState
): () -> Boolean {
    // The context is one of the remember keys below, so a configuration change rebuilds the lambda
    // with fresh string lookups.
    val context = LocalContext.current
    // Every input that the checks read is a key, so the remembered lambda never tests old values
    // of those fields.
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
        selectedCountry
    ) {
        {
            // Starts the snackbar in the given scope and returns false at once, without waiting
            // for the snackbar to close, so the failing when branch itself yields false.
            fun showMessage(msg: String): Boolean {
                coroutineScope.launch {
                    snackbarHostState.showSnackbar(msg)
                }
                return false
            }

            // Text that does not parse, including "", counts as 0f. A blank field therefore passes
            // the range checks, because each lower bound applies only when the text is not blank,
            // and 0 is never above an upper bound.
            val heightValue = height.toFloatOrNull() ?: 0f
            val weightValue = weight.toFloatOrNull() ?: 0f

            // Branches are tested in order, and only the first failing check is reported; a
            // missing date of birth hides every later error.
            when {
                dateOfBirth.isBlank() ->
                    showMessage(context.getString(R.string.please_enter_date_of_birth))

                // Inches must be 30 to 110 when given. Example: "25" fails (25 < 30), "120" fails
                // (120 > 110), and "" passes.
                heightUnit.equals(context.getString(R.string.inches_short), ignoreCase = true) &&
                        (height.isNotBlank() && heightValue < 30f || heightValue > 110f) ->
                    showMessage(context.getString(R.string.please_enter_valid_height))

                // Centimetres must be 90 to 300 when given. Example: "85" fails, "180" passes.
                heightUnit.equals(context.getString(R.string.cm), ignoreCase = true) &&
                        (height.isNotBlank() && heightValue < 90f || heightValue > 300f) ->
                    showMessage(context.getString(R.string.please_enter_valid_height))

                // No unit check here, so the same 5 to 400 range applies to both kilograms and
                // pounds. Example: "3" fails and "450" fails.
                weight.isNotBlank() && weightValue < 5f || weightValue > 400f ->
                    showMessage(context.getString(R.string.please_enter_valid_weight))

                gender.isBlank() ->
                    showMessage(context.getString(R.string.select_gender))

                residencyStatus.isBlank() ->
                    showMessage(context.getString(R.string.select_residency_status))

                // Only tourists must pick a country; residents pass with selectedCountry blank.
                residencyStatus == context.getString(R.string.tourist) && selectedCountry.isBlank() ->
                    showMessage(context.getString(R.string.select_country))

                else -> true
            }
        }
    }
}

// Small helpers that read and write the Compose state holders used by the edit profile screen.

private fun readProfileDetail(state: MutableState<ProfileDetailModel>): ProfileDetailModel = state.value

/**
 * Returns the current text. Reading value inside composition or a snapshot observer subscribes the
 * caller to later changes.
 */
private fun readText5(state: MutableState<String>): String = state.value

/**
 * Writes the flag. With the default structural policy of mutableStateOf, writing the same value
 * again does not notify readers.
 */
private fun writeFlag10(state: MutableState<Boolean>, flag: Boolean) { state.value = flag }

/**
 * Returns the current flag value, with the same read tracking as the text readers.
 */
private fun readFlag9(state: MutableState<Boolean>): Boolean = state.value

/**
 * Plain read of a String state; the readText helpers below are identical apart from their names.
 */
private fun readText13(state: MutableState<String>): String = state.value

private fun readText17(state: MutableState<String>): String = state.value

private fun readText21(state: MutableState<String>): String = state.value

private fun readText24(state: MutableState<String>): String = state.value

private fun readText28(state: MutableState<String>): String = state.value

private fun readText32(state: MutableState<String>): String = state.value

private fun readText36(state: MutableState<String>): String = state.value

private fun readText40(state: MutableState<String>): String = state.value

private fun readText44(state: MutableState<String>): String = state.value

private fun readText48(state: MutableState<String>): String = state.value

private fun readText52(state: MutableState<String>): String = state.value

private fun readText56(state: MutableState<String>): String = state.value

private fun readText60(state: MutableState<String>): String = state.value

/**
 * Reads a state typed as non-null Uri; the screen's profileImageUri state is nullable and so has a
 * different type.
 */
private fun readUri63(state: MutableState<Uri>): Uri = state.value

private fun readText67(state: MutableState<String>): String = state.value

/**
 * Returns the current flag value.
 */
private fun readFlag71(state: MutableState<Boolean>): Boolean = state.value

/**
 * Sets the flag; readers recompose only when the new value differs from the old one.
 */
private fun writeFlag72(state: MutableState<Boolean>, flag: Boolean) { state.value = flag }

private fun readText75(state: MutableState<String>): String = state.value

/**
 * Returns the current flag value.
 */
private fun readFlag81(state: MutableState<Boolean>): Boolean = state.value

/**
 * Sets the flag, with the same change rule as the other write helpers.
 */
private fun writeFlag82(state: MutableState<Boolean>, flag: Boolean) { state.value = flag }

private fun readFlag85(state: MutableState<Boolean>): Boolean = state.value

/**
 * Sets the flag; like every helper here it only touches value and keeps no state of its own.
 */
private fun writeFlag86(state: MutableState<Boolean>, flag: Boolean) { state.value = flag }
