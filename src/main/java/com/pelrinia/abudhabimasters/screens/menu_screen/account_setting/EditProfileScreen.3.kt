/*
 * Builds the edit-profile form as a Compose screen. It loads account details through
 * EditProfileViewModel, fills local state from them, and writes the edited values into the view
 * model's shared request model when the user saves. The fields live as remembered state in the
 * composable. A single LaunchedEffect fetches the details, a second copies them into the fields
 * once the status becomes SUCCESS, and a third reacts to the save result. Before saving, the
 * lambda built by rememberRegistrationValidator checks the inputs in a fixed order and stops at
 * the first failure, showing its message in a snackbar.
 */
package com.pelrinia.abudhabimasters.screens.menu_screen.account_setting

import android.net.Uri
import android.os.Build
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.RequiresApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import com.pelrinia.abudhabimasters.R
import com.pelrinia.abudhabimasters.common.utils.PrefManager
import com.pelrinia.abudhabimasters.common.utils.Utils
import com.pelrinia.abudhabimasters.common.utils.centimeterToInches
import com.pelrinia.abudhabimasters.common.utils.inchesToCentimeter
import com.pelrinia.abudhabimasters.common.utils.kgToPound
import com.pelrinia.abudhabimasters.common.utils.poundToKg
import com.pelrinia.abudhabimasters.common.utils.uriToFile
import com.pelrinia.abudhabimasters.common.network.Resource
import com.pelrinia.abudhabimasters.common.network.Response
import com.pelrinia.abudhabimasters.common.network.Status
import com.pelrinia.abudhabimasters.dashboard.home.models.GetAccountDetailsResponseModel
import com.pelrinia.abudhabimasters.datamodels.ProfileDetailModel
import com.pelrinia.abudhabimasters.viewmodel.EditProfileViewModel
import java.io.File
import java.time.LocalDate
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@RequiresApi(Build.VERSION_CODES.TIRAMISU)
@kotlin.OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EditProfileScreen(navBackStack: NavBackStack<NavKey>) {

    val context = LocalContext.current

    // Null until the first save is pressed. The button reads it as false through the elvis
    // operator, and the save-result effect sets it back to false on SUCCESS or ERROR.
    var isLoading by remember { mutableStateOf<Boolean?>(null) }

    val scope = rememberCoroutineScope()
    val snackbar: SnackbarHostState = remember { SnackbarHostState() }

    var profileData by remember {
        mutableStateOf<ProfileDetailModel?>(null)
    }

    // Holds the profile_image value from the loaded details. It is not shown in the form and is
    // copied back unchanged into the request's profile_image on save; a newly picked image goes
    // through imageFile instead.
    var profile_pic by remember {
        mutableStateOf("")
    }

    var first_name by remember {
        // The first name starts empty; the hint is shown by the entry.
        mutableStateOf("")
    }

    var last_name by remember {
        mutableStateOf("")
    }

    var emailID by remember {
        mutableStateOf("")
    }

    // Empty until the details load, so any comparison against the metric label fails at first.
    // After loading it always holds either the localized metric or imperial label, because the
    // load effect maps every server value to one of the two.
    var unitOfMeasurement by remember {
        mutableStateOf("")
    }

    var dateOfBirth2 by remember {
        mutableStateOf("")
    }

    var height by remember {
        mutableStateOf("")
    }

    var weight by remember {
        mutableStateOf("")
    }

    var selectedGender by remember { mutableStateOf("") }

    // Nationality sent with the profile update
    var selectedCountry by remember { mutableStateOf<String?>(null) }

    // Starts as the localized prompt text rather than empty. The load effect keeps the prompt when
    // the server's residency status is neither tourist nor resident, and the validator treats the
    // prompt as no choice.
    var ResidencyStatus by remember {
        mutableStateOf(context.getString(R.string.select_residency_status))
    }

    var paasNumber by remember {
        mutableStateOf("")
    }

    var contactNo by remember {
        mutableStateOf("")
    }

    var userMRN by remember {
        mutableStateOf("")
    }

    // Set only by the picker callback. ProfileImageView displays it, and on save it is turned into
    // a file for the request's imageFile.
    var imageUri by remember {
        mutableStateOf<Uri?>(null)
    }

    // Filled from the details' country field and from the country picker that appears for
    // tourists. The separate selectedCountry holds the nationality and has no control in this
    // form, so it is only loaded and sent back.
    var userCountry by remember {
        mutableStateOf("")
    }

    var bloodSugarLevelUnit by remember {
        mutableStateOf("")
    }

    // Units follow the selected measurement system
    val weightUnit = if (unitOfMeasurement == context.getString(R.string.metric)) {
        context.getString(R.string.kgs)
    } else {
        context.getString(R.string.lbs)
    }
    // Both labels are computed on every recomposition. While unitOfMeasurement is still empty they
    // fall to the imperial branch, giving lbs and inches, so the validator applies the inches
    // height range until the details arrive.
    val heightUnit = if (unitOfMeasurement == context.getString(R.string.metric)) {
        context.getString(R.string.cm)
    } else {
        context.getString(R.string.inches_short)
    }

    val uriHandler = LocalUriHandler.current

    var filePath: File? = null

    // The callback assigns the result directly, so cancelling the picker (a null uri) also clears
    // an image picked earlier.
    val imagePickerLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.PickVisualMedia(),
        onResult = { uri: Uri? ->
            imageUri = uri
        }
    )
    val paddingNormal: Dp = dimensionResource(id = R.dimen.padding_normal)

    val theme = ABUDHABIMOBILEAPPTheme.colors

    // The arguments are matched by position. userCountry goes into the validator's selectedCountry
    // parameter, and the nationality, defaulted to empty, goes into its nationality parameter. The
    // tourist-country check therefore tests the picked country, not the nationality.
    val isValidInputs = rememberRegistrationValidator(
        first_name,
        last_name,
        emailID,
        dateOfBirth2,
        height,
        weight,
        selectedGender,
        ResidencyStatus,
        userCountry,
        selectedCountry ?: "",
        paasNumber,
        heightUnit,
        scope,
        snackbar
    )

    // hiltViewModel() gives the instance scoped to the current ViewModelStoreOwner, so its
    // response flows and request model survive recomposition.
    val viewModel: EditProfileViewModel = hiltViewModel()

    val editProfileResponse: Resource<Response<ProfileDetailModel>> by viewModel.editProfileResponse.collectAsState()
    val accountDetailsResponse: Resource<GetAccountDetailsResponseModel> by viewModel.accountDetailsResponse.collectAsState()

    // Keyed on Unit, so this runs once when the screen enters composition. When offline there is
    // no fetch and no retry, and the form keeps its empty defaults.
    LaunchedEffect(Unit) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            viewModel.fetchAccountDetails()
        }
    }

    // Fills the form with the loaded details, server values turned into the labels shown.
    LaunchedEffect(accountDetailsResponse.status) {
        if (accountDetailsResponse.status == Status.SUCCESS) {
            accountDetailsResponse.data?.let { details ->
                first_name = details.first_name ?: ""
                last_name = details.last_name ?: ""
                emailID = details.email ?: ""
                dateOfBirth2 = details.dob ?: ""
                height = details.height ?: ""
                weight = details.weight ?: ""
                paasNumber = details.UAE_paas_number ?: ""
                contactNo = details.phone_number ?: ""
                profile_pic = details.profile_image ?: ""
                userCountry = details.country ?: ""
                selectedCountry = details.nationality
                // The match is exact and case-sensitive. Any other value, including null or
                // "male", leaves the gender blank, and the validator then asks the user to choose
                // one.
                selectedGender = when (details.gender) {
                    "Male" -> context.getString(R.string.male)
                    "Female" -> context.getString(R.string.female)
                    else -> ""
                }
                // The server value is lowercased before matching, so "Tourist" and "TOURIST" both
                // map to the tourist label. Anything else keeps the current value, which on first
                // load is the prompt text.
                ResidencyStatus = when (details.residency_status?.lowercase()) {
                    "tourist" -> context.getString(R.string.tourist)
                    "resident" -> context.getString(R.string.resident)
                    else -> ResidencyStatus
                }
                // Only the exact string "imperial" selects imperial. Null, "metric" or any other
                // value becomes metric, which also switches the unit labels to kg and cm.
                unitOfMeasurement = if (details.unit_of_measurement == "imperial") {
                    context.getString(R.string.imperial)
                } else {
                    context.getString(R.string.metric)
                }
            }
        }
    }

    // The save's outcome ends the button's loading and is told to the user.
    LaunchedEffect(editProfileResponse.status) {
        // Keyed on the status alone, so the effect runs only when the status value changes.
        // LOADING and any other state fall through to the empty branch and leave isLoading as it
        // is.
        when (editProfileResponse.status) {
            Status.SUCCESS -> {
                isLoading = false
                Toast.makeText(context, context.getString(R.string.profile_updated_successfully), Toast.LENGTH_LONG).show()
            }
            Status.ERROR -> {
                isLoading = false
                Toast.makeText(context, editProfileResponse.message, Toast.LENGTH_LONG).show()
            }
            else -> {}
        }
    }

    SyaherahmaTheme {

        ConstraintLayout(
            modifier = Modifier
                .fillMaxSize()
                .background(theme.themBackground)
                .wrapContentSize(),
        ) {


            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(theme.themBackground)
                    .verticalScroll(rememberScrollState())
                    .wrapContentHeight()

            ) {

                // Header Section
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            top = 47.dp,
                            bottom = 12.dp,
                            start = paddingNormal,
                            end = paddingNormal
                        ),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    IconButton(
                        onClick = {
                            // Nothing left to pop: close the activity
                            if (navBackStack.removeLastOrNull() == null) {
                                // Setting this shared flag, which lives on BaseActivity's
                                // companion, is the only effect of the back button when the back
                                // stack is already empty.
                                com.pelrinia.abudhabimasters.common.base.BaseActivity.backPressedActivityFinish.value = true
                            }
                        }
                    ) {
                        Icon(
                            painter = painterResource(id = R.drawable.arrow_back),
                            contentDescription = "Back",
                            tint = theme.tealPrimary,
                            modifier = Modifier.size(24.dp)
                        )
                    }

                    Text(
                        text = stringResource(id = R.string.edit_profile),
                        fontSize = 20.sp,
                        fontWeight = FontWeight.SemiBold,
                        color = theme.textColorPrimary,
                        modifier = Modifier.weight(1f)
                    )
                }
                // Remembered once for as long as this call stays in composition. A date of birth
                // picked against it must be at least 18 years before the day the screen was first
                // composed.
                val maxDate = remember {
                    val today = LocalDate.now()
                    val maxDate = today.minusYears(18)
                    maxDate
                }

                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = paddingNormal)
                ) {
                    Spacer(modifier = Modifier.height(10.dp))
                    Box(
                        modifier = Modifier
                            .fillMaxWidth(),
                        contentAlignment = Alignment.Center
                    ) {
                        Column(
                            horizontalAlignment = Alignment.CenterHorizontally,
                            verticalArrangement = Arrangement.spacedBy(20.dp)
                        ) {

                            Spacer(modifier = Modifier.height(24.dp))
                            ProfileImageView(
                                imageUri,
                                uriHandler
                            ) {
                                // The ImageOnly filter limits the system photo picker to images,
                                // and the result goes to imagePickerLauncher's callback.
                                imagePickerLauncher.launch(
                                    PickVisualMediaRequest(
                                        mediaType = ActivityResultContracts.PickVisualMedia.ImageOnly
                                    )
                                )
                            }
                        }
                    }

                    Spacer(modifier = Modifier.height(10.dp))
                    Text(
                        text = context.getString(R.string.personal_details),
                        modifier = Modifier.padding(4.dp),
                        fontSize = 16.sp,
                        fontFamily = Poppins,
                        fontWeight = FontWeight.Medium,
                        color = theme.textColorPrimary
                    )
                    Spacer(Modifier.height(20.dp))
                    DefaultEntry(
                        label = context.getString(R.string.first_name),
                        hint = context.getString(R.string.john)
                    ) {
                        TextFieldWithDetailIcons(
                            text = first_name,
                            onValueChange = { first_name = it },

                            icon = null,
                            keyboardOptions = KeyboardOptions(
                                keyboardType = KeyboardType.Text,
                                imeAction = ImeAction.Next
                            )
                        )
                    }
                    Spacer(modifier = Modifier.height(10.dp))
                    DefaultEntry(
                        label = context.getString(R.string.last_name),
                        "Doe"
                    ) {
                        TextFieldWithDetailIcons(
                            text = last_name,
                            onValueChange = { last_name = it },

                            icon = null,
                            keyboardOptions = KeyboardOptions(
                                keyboardType = KeyboardType.Text,
                                imeAction = ImeAction.Next
                            )
                        )
                    }

                    Spacer(modifier = Modifier.height(10.dp))
                    BasicDropDownTextFieldRegistration(
                        labelText = stringResource(R.string.residency_status),
                        items = listOf(
                            context.getString(R.string.resident),
                            context.getString(R.string.tourist)
                        ),
                        onValueChange = {
                            ResidencyStatus = it

                        },
                        value = ResidencyStatus,
                        preFilledList = listOf(ResidencyStatus),
                        shape = RoundedCornerShape(10.dp)
                    )

                    // The country entry is composed only while the tourist label is selected.
                    // Switching back to resident hides it but does not clear userCountry, which is
                    // still sent on save.
                    if (ResidencyStatus == context.getString(R.string.tourist)) {
                        Spacer(modifier = Modifier.height(10.dp))
                        DefaultEntry(
                            label = context.getString(R.string.country),
                            userCountry.ifEmpty { "Select Country" }
                        ) {
                            // The selectedCountry callback is left empty. The picked value comes
                            // through the trailing lambda and replaces userCountry.
                            CountryPickerDialog(
                                selectedCountry = { }) {
                                userCountry = it
                            }
                        }
                    }

                    Spacer(Modifier.height(10.dp))
                    DefaultEntry(
                        label = context.getString(R.string.phone_number),
                        "08123456789"
                    ) {
                        ContactInputWithBottomSheet(
                            contact = contactNo,
                            onContactChange = { contactNo = it },

                        )
                    }

                    Spacer(modifier = Modifier.height(10.dp))
                    RegistrationDatePicker(
                        dateOfBirth = dateOfBirth2,
                        onDateSelected = {
                            dateOfBirth2 = it
                        }, maximumDate = maxDate,
                        label = stringResource(R.string.date_of_birth)
                    )


                    Spacer(modifier = Modifier.height(10.dp))

                    DefaultEntry(
                        label = stringResource(R.string.email_address),
                        hint = stringResource(R.string.john_gmail_com)
                    )
                    {
                        TextFieldWithDetailIcons(
                            text = emailID,
                            icon = null,
                            onValueChange = {

                                emailID = it
                            }
                        )
                    }
                    Spacer(modifier = Modifier.height(10.dp))

                    DefaultEntry(
                        label = stringResource(R.string.paas_number),
                        hint = stringResource(R.string.hint_paas_number)
                    ) {
                        // Remembered inside the entry's content, so the error lives with this text
                        // field. It is set only when the text is non-blank and fails
                        // Utils.PaasNumber, and clearing the field clears the error. The message
                        // shown reuses the error_invalid_contact string.
                        var paasError by remember { mutableStateOf<String?>(null) }

                        TextFieldWithDetailIcons(
                            text = paasNumber,
                            onValueChange = {
                                paasNumber = it
                                paasError =
                                    if (it.isNotBlank() && !com.pelrinia.abudhabimasters.common.utils.Utils.PaasNumber(
                                            it
                                        )
                                    ) {
                                        context.getString(R.string.error_invalid_contact)
                                    } else {
                                        null
                                    }
                            },

                            keyboardOptions = KeyboardOptions(
                                keyboardType = KeyboardType.Number,
                                imeAction = ImeAction.Done,
                            ),
                            icon = null,
                            isError = !paasError.isNullOrEmpty(),
                            supportingText = paasError
                        )

                    }

                    Spacer(modifier = Modifier.height(10.dp))

                    DefaultEntry(
                        label = stringResource(R.string.mrn),
                        hint = stringResource(R.string.hint_mrn)
                    )
                    {
                        TextFieldWithDetailIcons(
                            text = userMRN,
                            onValueChange = { userMRN = it },
                            icon = null,
                            keyboardOptions = KeyboardOptions(
                                keyboardType = KeyboardType.Text,
                                imeAction = ImeAction.Done
                            )
                        )
                    }


                    Spacer(modifier = Modifier.height(10.dp))
                    BasicDropDownTextField(
                        labelText = stringResource(R.string.blood_sugar_level),
                        items = listOf(
                            stringResource(R.string.mmol_l),
                            stringResource(R.string.mg_dl)
                        ),
                        onValueChange = {
                            bloodSugarLevelUnit = it

                        },
                        paddingStart = 20.dp,
                        paddingEnd = 20.dp,
                        value = bloodSugarLevelUnit,
                        shape = RoundedCornerShape(10.dp)
                    )

                    Spacer(modifier = Modifier.height(10.dp))
                    BasicDropDownTextField(
                        labelText = stringResource(R.string.unit_of_measurement),
                        items = listOf(
                            stringResource(R.string.metric),
                            stringResource(R.string.imperial)
                        ),
                        value = unitOfMeasurement,
                        onValueChange = { newUnit ->
                            // Convert the entered height and weight to the newly chosen system
                            if (newUnit != unitOfMeasurement) {
                                // Conversion runs only when the chosen unit differs from the
                                // current one. Reselecting the same unit therefore leaves the
                                // numbers untouched, while the label assignment at the end always
                                // runs.
                                val heightValue = height.toFloatOrNull()
                                val weightValue = weight.toFloatOrNull()
                                // Empty, unparsable or non-positive values are left as typed. For
                                // example, "0" or "abc" keeps its text while the unit label
                                // switches.
                                if (heightValue != null && heightValue > 0f) {
                                    height = if (newUnit == context.getString(R.string.imperial)) {
                                        // Locale.ENGLISH forces a dot as the decimal separator, so
                                        // the result parses again with toFloatOrNull on the next
                                        // switch. For example, a converted 70.866 becomes "70.9".
                                        // Each switch back and forth rounds to one decimal again.
                                        String.format(Locale.ENGLISH, "%.1f", centimeterToInches(heightValue))
                                    } else {
                                        String.format(Locale.ENGLISH, "%.1f", inchesToCentimeter(heightValue))
                                    }
                                }
                                if (weightValue != null && weightValue > 0f) {
                                    weight = if (newUnit == context.getString(R.string.imperial)) {
                                        String.format(Locale.ENGLISH, "%.1f", kgToPound(weightValue))
                                    } else {
                                        String.format(Locale.ENGLISH, "%.1f", poundToKg(weightValue))
                                    }
                                }
                            }
                            unitOfMeasurement = newUnit
                        },
                        paddingStart = 20.dp,
                        paddingEnd = 20.dp,
                        shape = RoundedCornerShape(10.dp)
                    )
                    Spacer(modifier = Modifier.height(10.dp))

                    // The hint is the current height text, so an empty field also shows an empty
                    // hint.
                    DefaultEntry(
                        label = context.getString(R.string.height_text_s),
                        hint = height
                    ) {
                        TextFieldWithDetailIcons(
                            text = height,
                            onValueChange = {
                                height = it
                            },


                            icon = null,

                            keyboardOptions = KeyboardOptions(
                                keyboardType = KeyboardType.Number
                            )
                        )
                    }
                    Spacer(modifier = Modifier.height(10.dp))
                    DefaultEntry(
                        label = context.getString(R.string.weight_text_s),
                        hint = weight
                    ) {
                        TextFieldWithDetailIcons(
                            text = weight,
                            onValueChange = {
                                weight = it
                            },


                            icon = null,
                            keyboardOptions = KeyboardOptions(
                                keyboardType = KeyboardType.Number,
                                imeAction = ImeAction.Done
                            )
                        )
                    }
                    Spacer(modifier = Modifier.height(10.dp))
                    BasicDropDownTextField(
                        labelText = stringResource(R.string.select_gender),
                        items = listOf(
                            stringResource(R.string.male),
                            stringResource(R.string.female)
                        ),
                        onValueChange = {
                            selectedGender = it

                        },
                        paddingStart = 20.dp,
                        paddingEnd = 20.dp,
                        value = selectedGender,
                        shape = RoundedCornerShape(10.dp)
                    )

                    // Save changes button
                    Spacer(modifier = Modifier.height(24.dp))

                    // The button's spinner follows isLoading, which is true between the save call
                    // and the next SUCCESS or ERROR status change.
                    AuthScreenActionButtons(
                        isLoading = (isLoading ?: false),
                        onButtonContinueClickListener = {
                            if (isValidInputs()) {
                                // This writes into the view model's own request object rather than
                                // building a new one. Fields set here stay on the object between
                                // saves, including imageFile, which is assigned only when an image
                                // has been picked.
                                val updateProfileDetailsRequestModel =
                                    viewModel.updateProfileDetailsRequestModel
                                // The user id is read from preferences under the "User ID" key at
                                // save time, not taken from the loaded details.
                                updateProfileDetailsRequestModel._id =
                                    PrefManager.getString("User ID")
                                updateProfileDetailsRequestModel.weight = weight
                                updateProfileDetailsRequestModel.height = height
                                updateProfileDetailsRequestModel.first_name = first_name
                                updateProfileDetailsRequestModel.last_name = last_name
                                updateProfileDetailsRequestModel.email = emailID
                                updateProfileDetailsRequestModel.UAE_paas_number = paasNumber
                                updateProfileDetailsRequestModel.dob = dateOfBirth2

                                // Any gender other than the male label, matched
                                // case-insensitively, is sent as "Female". A blank gender never
                                // reaches this point because the validator rejects it first.
                                updateProfileDetailsRequestModel.gender = if (selectedGender.equals(
                                        context.getString(R.string.male),
                                        ignoreCase = true
                                    )
                                ) {
                                    "Male"
                                } else {
                                    "Female"
                                }
                                // Anything other than the tourist label is sent as Resident.
                                updateProfileDetailsRequestModel.residency_status =
                                    if (ResidencyStatus.equals(
                                            context.getString(R.string.tourist),
                                            ignoreCase = true
                                        )
                                    ) {
                                        "Tourist"
                                    } else {
                                        "Resident"
                                    }
                                // This maps the localized label back to the server's lowercase
                                // value, the reverse of the mapping done at load time.
                                updateProfileDetailsRequestModel.unit_of_measurement =
                                    if (unitOfMeasurement.equals(
                                            context.getString(R.string.metric),
                                            ignoreCase = true
                                        )
                                    ) {
                                        "metric"
                                    } else {

                                        "imperial"
                                    }
                                // Derived from the weightUnit label, which itself comes from
                                // unitOfMeasurement. With metric this sends "kg" and "cm", and
                                // with imperial "lbs" and "in".
                                updateProfileDetailsRequestModel.weight_unit =
                                    if (weightUnit.equals(
                                            context.getString(R.string.kgs),
                                            ignoreCase = true
                                        )
                                    ) {
                                        "kg"
                                    } else {

                                        "lbs"
                                    }
                                updateProfileDetailsRequestModel.height_unit =
                                    if (heightUnit.equals(
                                            context.getString(R.string.cm),
                                            ignoreCase = true
                                        )
                                    ) {
                                        "cm"
                                    } else {
                                        "in"
                                    }
                                updateProfileDetailsRequestModel.profile_image =
                                    profile_pic
                                updateProfileDetailsRequestModel.country = userCountry
                                updateProfileDetailsRequestModel.nationality =
                                    selectedCountry ?: ""
                                // The language name is computed from the stored selected_language
                                // preference through Utils.getLanguageName, not taken from any
                                // form field.
                                updateProfileDetailsRequestModel.language =
                                    Utils.getLanguageName(
                                        PrefManager.getString("selected_language")
                                    )
                                // Copying the delegated state into a local val lets the null check
                                // smart-cast it for the uriToFile call.
                                val selectedImageUri = imageUri
                                if (selectedImageUri != null) {
                                    updateProfileDetailsRequestModel.imageFile =
                                        uriToFile(context, selectedImageUri)
                                }
                                // Set before the request is started, so the button shows loading
                                // at once. Only the save-result effect above turns it off again.
                                isLoading = true
                                viewModel.editProfile(filePath)
                            }
                        },
                        buttonTextId = context.getString(R.string.save_changes)
                    )
                }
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
    // The context is also one of the remember keys, so a new context, for example after a
    // configuration change, rebuilds the check with fresh string lookups.
    val context = LocalContext.current
    // Only the values listed here refresh the check. firstName, lastName, email and nationality
    // are not keys, so any new check on them would see the values from when the lambda was last
    // created.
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
        eidValue
    ) {
        {
            // Launches the snackbar in the caller's scope and returns false at once without
            // waiting for it, so the when below yields false on the first failing branch. Only one
            // message is shown per press.
            fun showMessage(msg: String): Boolean {
                coroutineScope.launch {
                    snackbarHostState.showSnackbar(msg)
                }
                return false
            }

            // An unparsable or blank value becomes 0f. Each range check below is guarded by
            // isNotBlank on its low side, so an empty field passes.
            val heightValue = height.toFloatOrNull() ?: 0f
            val weightValue = weight.toFloatOrNull() ?: 0f

            when {
                dateOfBirth.isBlank() ->
                    showMessage(context.getString(R.string.please_enter_date_of_birth))

                // The && binds tighter than ||, so this reads: inches and (non-blank and below 30,
                // or above 110). For example, "25" fails, "" passes because 0 is not above 110,
                // and "150" fails.
                heightUnit.equals(context.getString(R.string.inches_short), ignoreCase = true) &&
                        (height.isNotBlank() && heightValue < 30f || heightValue > 110f) ->
                    showMessage(context.getString(R.string.please_enter_valid_height))

                // With cm the accepted range is 90 to 300. For example, "85" fails, "180" passes,
                // and an empty field passes.
                heightUnit.equals(context.getString(R.string.cm), ignoreCase = true) &&
                        (height.isNotBlank() && heightValue < 90f || heightValue > 300f) ->
                    showMessage(context.getString(R.string.please_enter_valid_height))

                // This check has no unit condition, so the same 5 to 400 range applies to both kg
                // and lbs. Because of how && and || group, any value above 400 fails even without
                // a blank check.
                weight.isNotBlank() && weightValue < 5f || weightValue > 400f ->
                    showMessage(context.getString(R.string.please_enter_valid_weight))

                gender.isBlank() ->
                    showMessage(context.getString(R.string.select_gender))

                // Residency starts as the prompt text, so both blank and the prompt count as no
                // choice.
                residencyStatus.isBlank() ||
                        residencyStatus == context.getString(R.string.select_residency_status) ->
                    showMessage(context.getString(R.string.select_residency_status))

                // The comparison with the tourist label is exact and case-sensitive, unlike the
                // save mapping, which ignores case.
                residencyStatus == context.getString(R.string.tourist) && selectedCountry.isBlank() ->
                    showMessage(context.getString(R.string.select_country))

                // The same Utils.PaasNumber rule as the field's inline error. A blank value is
                // accepted, so the field is optional.
                eidValue.isNotBlank() && !Utils.PaasNumber(eidValue) ->
                    showMessage(context.getString(R.string.error_invalid_contact))

                else -> true
            }
        }
    }
}
