/*
 * Draws the edit-profile form in Jetpack Compose and writes each field edit straight into
 * MutableState holders passed in by the caller, so the caller owns the form data and this code
 * only reads and updates it. The layout is a scrolling column of fields above a save button that
 * stays in place, with a loading overlay drawn on top. Picking a different unit of measurement
 * rewrites the height and weight text between a centimetre/kilogram form and a
 * feet-and-inches/pound form. Tapping the date field opens a date picker that fills in the date of
 * birth and an age based on the year alone. Save passes every holder, the view model and the
 * callbacks to onSaveClicked.
 */
package com.pelrinia.abudhabimasters.screens.menu_screen.account_setting

import android.content.Context
import android.icu.util.Calendar
import android.net.Uri
import android.util.Patterns
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Email
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import com.pelrinia.abudhabimasters.R
import com.pelrinia.abudhabimasters.common.imagepicker.ImagePickerState
import com.pelrinia.abudhabimasters.common.utils.Loader
import com.pelrinia.abudhabimasters.common.utils.Utils
import com.pelrinia.abudhabimasters.ui.customComposables.CircularBackButton
import com.pelrinia.abudhabimasters.ui.customComposables.CommonRoundButton
import com.pelrinia.abudhabimasters.ui.customComposables.CustomDropdownSelector
import com.pelrinia.abudhabimasters.ui.customComposables.CustomIconTextField
import com.pelrinia.abudhabimasters.ui.customComposables.DatePickerModal
import com.pelrinia.abudhabimasters.ui.customComposables.EIDInputWithButton
import com.pelrinia.abudhabimasters.ui.customComposables.ProfileImagePicker
import com.pelrinia.abudhabimasters.ui.theme.GraphikFamily
import com.pelrinia.abudhabimasters.viewmodel.EditProfileViewModel
import io.sentry.android.core.SentryLogcatAdapter
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.jvm.internal.Ref
import kotlin.math.floor

/**
 * Lays out the whole form. Nearly all its state comes from the caller as MutableState holders, and
 * each input's callback writes into the matching holder. The only state created here is the scroll
 * position and the flag that keeps the Emirates ID field visible. Because the holders are shared
 * with the caller, changing a field's behaviour here also changes what the caller later reads and
 * saves.
 */
@Composable
private fun EditProfileScreenContent(
    stack: NavBackStack<NavKey>,
    context: Context,
    imagePickerState: ImagePickerState,
    imagePath: MutableState<String>,
    imageUri: MutableState<Uri?>,
    firstName: MutableState<String>,
    lastName: MutableState<String>,
    email: MutableState<String>,
    unit: MutableState<String>,
    height: MutableState<String>,
    weight: MutableState<String>,
    units: List<String>,
    interactionSource: MutableInteractionSource,
    showDatePicker: MutableState<Boolean>,
    dateFormat: SimpleDateFormat,
    dateOfBirth: MutableState<String>,
    age: MutableState<String>,
    heightSupportingText: String,
    weightSupportingText: String,
    gender: MutableState<String>,
    genders: List<String>,
    residency: MutableState<String>,
    residencies: List<String>,
    country: MutableState<String>,
    countries: List<String>,
    eid: MutableState<String>,
    nameError: MutableState<String>,
    residencyError: MutableState<String>,
    residentCountry: MutableState<String>,
    onComplete: () -> Unit,
    model: EditProfileViewModel,
    updateProfileResponse: Ref.ObjectRef<*>,
    isLoading: MutableState<Boolean>,
    paddingValues: PaddingValues
) {

    // Root Box, so the Loader at the end can be drawn over the form instead of being placed after
    // it in a column.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {

        // Main content column
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = paddingValues.calculateTopPadding()),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start
        ) {
            // Scrollable content
            Column(
                modifier = Modifier
                    .weight(1f)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                // Back button
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, top = 8.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The back lambda is remembered per stack instance, so recomposition does not
                    // pass a new callback to the button unless the stack object itself changes.
                    CircularBackButton(
                        onBack = remember(stack) {
                            {
                                // Pops the top entry to go back. removeLastOrNull does nothing on
                                // an empty stack instead of throwing.
                                stack.removeLastOrNull()
                            }
                        }
                    )
                }

                // Profile image picker with zigzag
                Box(
                    modifier = Modifier
                        .fillMaxWidth(),
                    contentAlignment = Alignment.Center
                ) {

                    // Decorative shape pinned to the right edge behind the picker. Its null
                    // content description keeps screen readers from announcing it.
                    Icon(
                        painter = painterResource(R.drawable.zigzag),
                        contentDescription = null,
                        modifier = Modifier.align(Alignment.CenterEnd),
                        tint = Color.Black
                    )

                    // Inner Box sized by the picker, so the camera badge's BottomEnd alignment
                    // refers to the picture's corner and not the full row.
                    Box(
                        contentAlignment = Alignment.Center
                    ) {

                        // The picker gets both the stored path and any newly chosen Uri. Picking
                        // an image only sets imageUri, and imagePath is left unchanged. This
                        // callback is remembered with no keys, so it keeps writing to the imageUri
                        // holder it captured first.
                        ProfileImagePicker(
                            context = context,
                            imagePath = imagePath.value,
                            imageUri = imageUri.value,
                            onImagePicked = remember {
                                { uri ->
                                    imageUri.value = uri
                                }
                            }
                        )

                        // Camera badge over the picture's bottom-right corner. It is clipped to a
                        // circle before clickable, so the touch ripple is round too.
                        Box(
                            modifier = Modifier
                                .align(Alignment.BottomEnd)
                                .size(32.dp)
                                .clip(CircleShape)
                                .clickable {
                                    // Opening the picker is delegated to the shared
                                    // imagePickerState. This Box only triggers it and does not
                                    // handle the result.
                                    imagePickerState.showPicker.invoke()
                                },
                            contentAlignment = Alignment.Center
                        ) {

                            // Color.Unspecified keeps the drawable's own colours instead of
                            // tinting it one colour.
                            Icon(
                                painter = painterResource(id = R.drawable.ic_camera),
                                contentDescription = "Add photo",
                                modifier = Modifier.size(32.dp),
                                tint = Color.Unspecified
                            )
                        }

                    }
                }

                // Caption under the picture. Its 14sp line height matches its font size, so the
                // two captions sit tightly together.
                Text(
                    text = stringResource(R.string.profile_picture),
                    modifier = Modifier.padding(top = 8.dp),
                    color = Color.Black,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = GraphikFamily,
                    lineHeight = 14.sp
                )

                Text(
                    text = stringResource(R.string.click_to_add_new_image),
                    color = Color.Black,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = GraphikFamily,
                    lineHeight = 14.sp
                )

                // Column for all form fields. Its 26dp padding applies on every side, inside the
                // scrolling area.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(26.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {

                    // Both name fields show the error style whenever nameError holds any text, so
                    // one message marks first and last name together. The error text itself is not
                    // shown here.
                    CustomIconTextField(
                        modifier = Modifier.padding(bottom = 14.dp),
                        value = firstName.value,
                        onValueChange = remember(firstName) {
                            {
                                // Each keystroke replaces the whole value in the caller's holder.
                                // The 50-character limit is passed to the field, which enforces
                                // it.
                                firstName.value = it
                            }
                        },
                        hint = stringResource(R.string.first_name),
                        isError = nameError.value.isNotEmpty(),
                        imageVector = ImageVector.vectorResource(R.drawable.ic_user),
                        maxLength = 50,
                        isPassword = false,
                        isCapitalization = true
                    )

                    // Unlike the first-name field, this one passes no isCapitalization flag, so it
                    // uses the field's default.
                    CustomIconTextField(
                        modifier = Modifier.padding(bottom = 14.dp),
                        value = lastName.value,
                        onValueChange = remember(lastName) {
                            {
                                lastName.value = it
                            }
                        },
                        hint = stringResource(R.string.last_name),
                        isError = nameError.value.isNotEmpty(),
                        imageVector = ImageVector.vectorResource(R.drawable.ic_user),
                        maxLength = 50,
                        isPassword = false
                    )
                    // An empty email is not flagged. The error style appears only when there is
                    // text that fails Android's Patterns.EMAIL_ADDRESS match.
                    CustomIconTextField(
                        modifier = Modifier.padding(bottom = 14.dp),
                        value = email.value,
                        onValueChange = remember(email) {
                            {
                                email.value = it
                            }
                        },
                        hint = stringResource(R.string.email_address),
                        isError = email.value.isNotEmpty() && !Patterns.EMAIL_ADDRESS.matcher(email.value).matches(),
                        keyboardType = KeyboardType.Email,
                        imageVector = Icons.Default.Email
                    )

                    // Unit selector. Changing it converts the height and weight already typed so
                    // they stay the same physical amounts in the new unit.
                    CustomDropdownSelector(
                        selectedValue = unit.value,
                        onValueSelected = remember(context, unit, height, weight) {
                            // The labled lambda lets the early exit return from this callback
                            // only. It is remembered per context and per holder, so it always
                            // writes to the current height and weight holders.
                            select@{ newUnit ->
                                val res = context.resources
                                // The metric label is read from resources on every selection, so
                                // the comparison below follows the current locale's text.
                                val metricLabel = res.getString(R.string.metric)

                                // Picking the unit already shown returns before any conversion.
                                // Without this, picking metric again would run the back-conversion
                                // on values already in centimetres.
                                if (newUnit == unit.value) return@select
                                // The unit is stored before converting. A height or weight that
                                // cannot be parsed keeps its old text under the new unit.
                                unit.value = newUnit

                                // Any label other than the metric one is treated as imperial, so a
                                // third option in units would also get the imperial conversion.
                                if (newUnit != metricLabel) {
                                    // IMPERIAL: convert current metric values to ft/in and lbs
                                    val hStr = height.value.trim()
                                    // An empty height is set to empty again. A height that is not
                                    // a plain number, such as text already in ft/in form, is left
                                    // unchanged.
                                    if (hStr.isNotEmpty()) {
                                        val cm = hStr.toDoubleOrNull()
                                        if (cm != null) {
                                            // Example: 180 cm / 2.54 = 70.866 in, floor(70.866 /
                                            // 12) = 5 ft, and the remainder is 70.866 − 60 =
                                            // 10.866 in.
                                            val totalInches = cm / 2.54
                                            val feet = floor(totalInches / 12.0).toInt()
                                            val inchRemainder = totalInches - feet * 12.0
                                            val feetStr = feet.toString()
                                            // Formatted with a fixed locale, so the text always
                                            // uses a dot separator and ASCII digits.
                                            val inchesStr = String.format(Locale.US, "%.1f", inchRemainder)
                                            // Continuing the example gives "5 ft 10.9 in". The
                                            // metric branch's regex expects exactly this pattern.
                                            height.value = "$feetStr ft $inchesStr in"
                                        }
                                    } else {
                                        // clear height when switching
                                        height.value = ""
                                    }

                                    // An empty or non-numeric weight is left as it is. Only a
                                    // value that parses as a number is converted.
                                    val wStr = weight.value.trim()
                                    if (wStr.isNotEmpty()) {
                                        val kg = wStr.toDoubleOrNull()
                                        if (kg != null) {
                                            // Example: 70 kg × 2.20462 = 154.32, stored as "154.3"
                                            // with one decimal in US format.
                                            val lbs = kg * 2.20462
                                            weight.value = String.format(Locale.US, "%.1f", lbs)
                                        }
                                    }
                                } else {
                                    // METRIC: convert ft/in and lbs back to cm and kg
                                    val hStr = height.value.trim()
                                    // Height is converted back only if it matches the "N ft N in"
                                    // pattern written by the imperial branch. Extra spaces are
                                    // allowed, and decimals are allowed only in the inches part.
                                    if (hStr.isNotEmpty()) {
                                        // find looks for the pattern anywhere in the text, so
                                        // leading or trailing text around a valid feet-inches part
                                        // is ignored.
                                        val regex = """(\d+)\s*ft\s*(\d+(?:\.\d+)?)\s*in""".toRegex()
                                        val m = regex.find(hStr)
                                        if (m != null) {
                                            // Both groups come only from digits matched by the
                                            // regex, so the fallbacks to 0 would only apply if a
                                            // number could not be parsed.
                                            val feet = m.groupValues[1].toIntOrNull() ?: 0
                                            val inches = m.groupValues[2].toDoubleOrNull() ?: 0.0
                                            // Example: "5 ft 10.9 in" gives 5 × 12 + 10.9 = 70.9
                                            // in, then × 2.54 = 180.09 cm, stored as "180" with no
                                            // decimals.
                                            val totalInches = (feet * 12) + inches
                                            val totalCm = totalInches * 2.54
                                            // Rounding to whole centimetres means a round trip can
                                            // change the value slightly. For example, 181 cm goes
                                            // to "5 ft 11.3 in" and back to "181", but the tenths
                                            // of an inch are lost.
                                            height.value = String.format(Locale.US, "%.0f", totalCm)
                                        }
                                        // else if no match, leave as-is
                                    }

                                    val wStr = weight.value.trim()
                                    if (wStr.isNotEmpty()) {
                                        // Any numeric text is read as pounds, whatever produced
                                        // it.
                                        val lbs = wStr.toDoubleOrNull()
                                        if (lbs != null) {
                                            // Example: 154.3 lb × 0.453592 ≈ 69.99 kg. Unlike the
                                            // other conversions, this is stored with
                                            // Double.toString, so it keeps all its digits and is
                                            // not rounded.
                                            val kg = lbs * 0.453592
                                            weight.value = kg.toString()
                                        }
                                    }
                                }
                            }
                        },
                        options = units,
                        label = stringResource(R.string.unit_of_measurement),
                        modifier = Modifier.padding(bottom = 14.dp)
                    )

                    // Date of Birth field with date picker
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .heightIn(min = 60.dp)
                            .padding(bottom = 14.dp)
                            .background(
                                Color.White,
                                shape = RoundedCornerShape(34.dp)
                            )
                            .clickable(
                                interactionSource = interactionSource,
                                indication = null,
                                onClick = remember(showDatePicker) {
                                    {
                                        // The tap only raises the flag. The dialog below is
                                        // composed while this flag is true and removed when
                                        // onDismiss clears it.
                                        showDatePicker.value = true
                                    }

                                }
                            )
                            .padding(horizontal = 20.dp, vertical = 18.dp),
                        contentAlignment = Alignment.Center
                    ) {

                        Row(
                            modifier = Modifier
                                .fillMaxWidth(),
                            verticalAlignment = Alignment.CenterVertically
                        ) {

                            Icon(
                                modifier = Modifier
                                    .padding(end = 20.dp),
                                painter = painterResource(R.drawable.ic_calender),
                                contentDescription = "Select Date",
                                tint = Color.Black
                            )

                            // When no date is chosen, the "dd/mm/yyyy" hint is shown at half
                            // opacity in place of the value.
                            if (dateOfBirth.value.isEmpty()) {

                                Text(
                                    text = Utils.getRequiredAnnotatedString("dd/mm/yyyy"),
                                    modifier = Modifier.alpha(0.5f),
                                    color = Color.Black,
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight.Medium,
                                    fontFamily = GraphikFamily
                                )

                            } else {

                                // The stored string is shown exactly as dateFormat wrote it. The
                                // same text is parsed back below to preselect the picker.
                                Text(
                                    text = dateOfBirth.value,
                                    color = Color.Black,
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight.Medium,
                                    fontFamily = GraphikFamily
                                )
                            }

                        }

                    }

                    // Date picker dialog
                    if (showDatePicker.value) {
                        // Opens the picker on the saved date when there is one. An empty date
                        // gives null, so the picker chooses its own starting date.
                        val selectedDateMillis = if (dateOfBirth.value.isNotEmpty()) {
                            try {
                                // dateFormat.parse reads the text in the format's own pattern.
                                // Text in another pattern throws and falls through to the catch.
                                dateFormat.parse(dateOfBirth.value)?.time
                            } catch (e: Exception) {
                                // A parse failure is logged through Sentry's logcat adapter and
                                // does not crash. The picker then opens with no date selected.
                                SentryLogcatAdapter.e("EditProfile", "Error parsing date: ${e}")
                                null
                            }
                        } else null

                        // The remembered callbacks are keyed on the holders and the format they
                        // write through, so a new instance of any of them rebuilds the callback.
                        DatePickerModal(
                            selectedDateMillis = selectedDateMillis,
                            onDateSelected = remember(dateOfBirth, dateFormat, age) {
                                { millis ->
                                    if (millis != null) {
                                        // The date of birth is stored as text in dateFormat's
                                        // pattern. This text is what the display above shows and
                                        // what the parse step reads.
                                        dateOfBirth.value = dateFormat.format(millis)

                                        // Calendar here is android.icu.util.Calendar, used only to
                                        // pull the year out of the selected milliseconds.
                                        val cs = Calendar.getInstance()

                                        cs.timeInMillis = millis

                                        // Age is the current year minus the birth year, with no
                                        // check of month or day. For example, a birth date in
                                        // December 2000 gives an age of 25 at any point during
                                        // 2025.
                                        age.value =
                                            (Calendar.getInstance().get(Calendar.YEAR).minus(
                                                cs.get(
                                                    Calendar.YEAR
                                                )
                                            )).toString()
                                    }
                                }
                            },
                            onDismiss = remember(showDatePicker) {
                                {
                                    // Clearing the flag removes the dialog from composition on the
                                    // next recomposition.
                                    showDatePicker.value = false
                                }
                            }
                        )
                    }

                    // Height is plain text. After a unit switch it can contain "5 ft 10.9 in",
                    // even though this field's keyboard type is Number.
                    CustomIconTextField(
                        modifier = Modifier.padding(bottom = 14.dp),
                        value = height.value,
                        onValueChange = remember(height) {
                            { newValue ->
                                height.value = newValue
                            }
                        },
                        hint = stringResource(R.string.height),
                        supportingText = heightSupportingText,
                        keyboardType = KeyboardType.Number
                    )
                    // Weight keeps whatever text the conversion or the user last wrote. It is not
                    // checked or reformatted here.
                    CustomIconTextField(
                        modifier = Modifier.padding(bottom = 14.dp),
                        value = weight.value,
                        onValueChange = remember(weight) {
                            { newValue ->
                                weight.value = newValue
                            }
                        },
                        hint = stringResource(R.string.weight),
                        supportingText = weightSupportingText,
                        keyboardType = KeyboardType.Number
                    )

                    // Gender is stored as the chosen option's display text from genders.
                    CustomDropdownSelector(
                        selectedValue = gender.value,
                        onValueSelected = remember(gender) {
                            {
                                gender.value = it
                            }
                        },
                        options = genders,
                        label = stringResource(R.string.gender),
                        showIcon = true,
                        modifier = Modifier.padding(bottom = 14.dp)
                    )

                    // The residency field shows the error style while residencyError has any text.
                    // The message itself is not shown here.
                    CustomDropdownSelector(
                        selectedValue = residency.value,
                        onValueSelected = remember(residency) {
                            {
                                residency.value = it
                            }
                        },
                        options = residencies,
                        label = stringResource(R.string.residency_status),
                        isError = residencyError.value.isNotEmpty(),
                        showIcon = true,
                        modifier = Modifier.padding(bottom = 14.dp)
                    )

                    // The residency value is compared with localized strings, so the follow-up
                    // selectors appear only if the stored residency matches a label in the current
                    // language.
                    if (residency.value == stringResource(R.string.tourist)) {

                        // The tourist branch writes to country, and the resident branch below
                        // writes to residentCountry. Both use the same countries list, but their
                        // choices are stored apart.
                        CustomDropdownSelector(
                            selectedValue = country.value,
                            onValueSelected = remember(country) {
                                {
                                    country.value = it
                                }
                            },
                            options = countries,
                            label = stringResource(R.string.country),
                            showIcon = true,
                            modifier = Modifier.padding(bottom = 14.dp)
                        )

                    }

                    // For residents, the country selector sits in its own padded column. The two
                    // branches cannot both show, because residency holds a single value.
                    if (residency.value == stringResource(R.string.resident)) {


                        // The Column carries the bottom spacing that the tourist selector gets
                        // through its own modifier.
                        Column(
                            modifier = Modifier
                                .padding(bottom = 14.dp)
                                .fillMaxWidth(),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {

                            // Since this selector and the tourist one use separate holders,
                            // switching residency keeps the earlier choice in the other holder.
                            CustomDropdownSelector(
                                selectedValue = residentCountry.value,
                                onValueSelected = remember(residentCountry) {
                                    {
                                        residentCountry.value = it
                                    }
                                },
                                options = countries,
                                label = stringResource(R.string.country),
                                showIcon = true
                            )

                        }
                    }

                    // The Emirates ID field is shown when an ID is set, and stays once it has
                    // been edited. When no ID was set, there is no field here to enter one.
                    val eidEdited = remember(eid) { mutableStateOf(false) }
                    // The flag is remembered per eid holder, so giving this screen a new holder
                    // resets it to false.
                    if (eid.value.isNotEmpty() || eidEdited.value) {
                        // Emirates ID field
                        EIDInputWithButton(
                            value = eid.value,
                            onValueChange = remember(eid) {
                                { newValue ->
                                    eidEdited.value = true
                                    // The flag is set before the value changes. Clearing the text
                                    // to empty therefore still leaves the field on screen.
                                    eid.value = newValue
                                }
                            },
                            hint = stringResource(R.string.eid),
                            placeHolder = "XXX-XXXX-XXXXXXX-X",
                            shouldAddSeparator = true
                        )
                    }
                }
            }

            // Save button
            CommonRoundButton(
                modifier = Modifier
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                text = stringResource(R.string.save),
                onClick = {
                    onSaveClicked(
                        onComplete = onComplete,
                        model = model,
                        updateProfileResponse = updateProfileResponse,
                        context = context,
                        weightSupportingText = weightSupportingText,
                        heightSupportingText = heightSupportingText,
                        weight = weight,
                        height = height,
                        firstName = firstName,
                        lastName = lastName,
                        email = email,
                        eid = eid,
                        dateOfBirth = dateOfBirth,
                        gender = gender,
                        residency = residency,
                        unit = unit,
                        imagePath = imagePath,
                        residentCountry = residentCountry,
                        country = country,
                        imageUri = imageUri
                    )
                }
            )
        }

        // The Loader is drawn last in the root Box, so it sits above the form and the button while
        // isLoading is true.
        if (isLoading.value) Loader()

    }

}
