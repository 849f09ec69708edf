/*
 * Builds the reusable pieces of the edit profile form: a text style helper that every piece draws
 * its text with, a white card that frames one entry, and the inputs themselves (typed field,
 * dropdown, tap-only field, date dialog and country sheet), plus the avatar and the submit button.
 * Apart from the dropdown's open flag and the pickers' own selection state, nothing here keeps
 * form data. Each piece shows the values it is given and reports changes through callbacks, so the
 * calling screen owns the state and must pass updated values back for a change to show. The date
 * dialog and country sheet draw nothing while their visibility flag is false, so the caller opens
 * and closes them by flipping that flag.
 */
package com.pelrinia.abudhabimasters.screens.menu_screen.account_setting

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SelectableDates
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.isSpecified
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.pelrinia.abudhabimasters.R
import com.pelrinia.abudhabimasters.ui.theme.black
import com.pelrinia.abudhabimasters.ui.theme.brightRed
import com.pelrinia.abudhabimasters.ui.theme.charcoal
import com.pelrinia.abudhabimasters.ui.theme.graphikFamily
import com.pelrinia.abudhabimasters.ui.theme.lightGray
import com.pelrinia.abudhabimasters.ui.theme.primaryRed
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

// The form pieces of the edit profile screen (EditProfileScreen.kt).

/** Date text as the edit profile form reads and writes it. */
private const val DATE_PATTERN = "dd/MM/yyyy"

/**
 * Text style of the edit profile form; each argument left out takes the form's default.
 */
fun themeTextStyle(
    fontSize: TextUnit = 14.sp,
    color: Color = black,
    fontWeight: FontWeight = FontWeight.Normal,
    fontFamily: FontFamily = graphikFamily
): TextStyle = TextStyle(
    fontSize = fontSize,
    color = color,
    fontWeight = fontWeight,
    fontFamily = fontFamily
)

/**
 * White rounded card holding one form entry: the header (left out when empty) above the content.
 * horizontalSpacing is the start inset of both, in dp.
 */
@Composable
fun WhiteCard(
    modifier: Modifier = Modifier,
    header: String = "",
    horizontalSpacing: Int = 16,
    content: @Composable ColumnScope.() -> Unit
) {
    // Modifier order matters here. The first padding sits outside the clip and background, so it
    // acts as a 16dp side and 6dp vertical margin around the white card. The second padding sits
    // inside the card and insets the content by horizontalSpacing at the start and 16dp at the top
    // only. There is no end or bottom inset, so content must add its own, as ThemeTextWithIcon
    // does with its 16dp end and bottom padding.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 6.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(Color.White)
            .padding(start = horizontalSpacing.dp, top = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // An empty header, which is the default, draws neither the text nor its 8dp gap, so the
        // content starts right at the 16dp top inset.
        if (header.isNotEmpty()) {
            Text(
                text = header,
                modifier = Modifier.padding(bottom = 8.dp),
                style = themeTextStyle(fontSize = 12.sp, color = charcoal, fontWeight = FontWeight.Medium)
            )
        }
        // Content runs in this Column's ColumnScope, so its children stack top to bottom from the
        // start edge below the header.
        content()
    }
}

/** Section title between the cards of the form. */
@Composable
fun ThemeDoubleTextHeader(text: String) {
    // The 20dp above and 8dp below set the title apart from the card before it and keep it close
    // to the card after it.
    Text(
        text = text,
        modifier = Modifier.padding(start = 16.dp, end = 16.dp, top = 20.dp, bottom = 8.dp),
        style = themeTextStyle(fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
    )
}

/**
 * Profile picture in a circle: the newly picked image when there is one, else the image at
 * currentImageUrl, else a person icon. With showEdit an edit badge at the bottom end calls
 * onEditClick.
 */
@Composable
fun ProfileImage(
    showEdit: Boolean,
    currentImageUrl: String,
    profileImageUri: Uri?,
    modifier: Modifier = Modifier,
    onEditClick: () -> Unit
) {
    // The outer Box spans the full width so it can centre the picture. The inner Box wraps only
    // the 100dp circle, so the badge aligns to the circle's corner rather than to the screen edge.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 16.dp),
        contentAlignment = Alignment.Center
    ) {
        Box {
            // The clip keeps the cropped image and the grey background inside the circle. The grey
            // shows only when the person icon is drawn, because the icon is smaller than the
            // circle.
            Box(
                modifier = Modifier
                    .size(100.dp)
                    .clip(CircleShape)
                    .background(Color.LightGray)
                    .border(2.dp, Color.White, CircleShape),
                contentAlignment = Alignment.Center
            ) {
                // A newly picked Uri wins over the stored URL, and an empty URL counts as none.
                // Example: with profileImageUri null and currentImageUrl "", model is null and the
                // person icon shows. With a picked Uri and a non-empty URL, the Uri is shown.
                val model: Any? = profileImageUri ?: currentImageUrl.takeIf { it.isNotEmpty() }
                if (model != null) {
                    // Crop fills the whole 100dp square whatever the image's aspect ratio, and the
                    // parent clip then cuts it to the circle.
                    AsyncImage(
                        model = model,
                        contentDescription = stringResource(R.string.profile_picture),
                        modifier = Modifier.size(100.dp),
                        contentScale = ContentScale.Crop
                    )
                } else {
                    Icon(
                        imageVector = Icons.Filled.Person,
                        contentDescription = stringResource(R.string.profile_picture),
                        modifier = Modifier.size(64.dp),
                        tint = Color.DarkGray
                    )
                }
            }
            // The badge is declared after the circle, so it is drawn over the circle's bottom-end
            // edge. Because clickable comes after clip, the tap area and ripple follow the 32dp
            // circle.
            if (showEdit) {
                Box(
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .size(32.dp)
                        .clip(CircleShape)
                        .background(black)
                        .clickable { onEditClick() },
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        imageVector = Icons.Filled.Edit,
                        contentDescription = "Edit",
                        modifier = Modifier.size(16.dp),
                        tint = Color.White
                    )
                }
            }
        }
    }
}

/**
 * Single-line text field of the form. prefix is the unit text shown at the end of the field;
 * topEnd and bottomEnd are the radii of the end corners in dp, so the field can join a control
 * laid over its end. With isEnableColorChange the field turns white while it has focus.
 */
@Composable
fun ThemeSimpleTextField(
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    modifier: Modifier = Modifier,
    prefix: String = "",
    isEnabled: Boolean = true,
    isEnableColorChange: Boolean = false,
    topEnd: Float = 12f,
    bottomEnd: Float = 12f,
    imeAction: ImeAction = ImeAction.Next,
    keyboardType: KeyboardType = KeyboardType.Text
) {
    // heightIn keeps the field at least 56dp tall, the same minimum that ThemeCommonDropdown (with
    // isDefaultHeight) and ThemeInteractiveField use. The start corners are fixed at 12dp, and
    // passing 0f for topEnd and bottomEnd squares the end side. isEnableColorChange changes only
    // the focused container colour. A disabled field keeps the lightGray container but shows
    // charcoal text. All indicator colours are transparent, so no underline is drawn in any state.
    TextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier.heightIn(min = 56.dp),
        enabled = isEnabled,
        singleLine = true,
        textStyle = themeTextStyle(fontSize = 14.sp),
        placeholder = {
            Text(
                text = placeholder,
                modifier = Modifier.alpha(0.5f),
                style = themeTextStyle(fontSize = 14.sp)
            )
        },
        suffix = if (prefix.isNotEmpty()) {
            { Text(text = prefix, style = themeTextStyle(fontSize = 14.sp, color = charcoal)) }
        } else {
            // With an empty prefix no suffix slot is passed at all, so nothing is reserved at the
            // end of the field.
            null
        },
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType, imeAction = imeAction),
        shape = RoundedCornerShape(
            topStart = 12.dp,
            bottomStart = 12.dp,
            topEnd = topEnd.dp,
            bottomEnd = bottomEnd.dp
        ),
        colors = TextFieldDefaults.colors(
            focusedTextColor = black,
            unfocusedTextColor = black,
            disabledTextColor = charcoal,
            focusedContainerColor = if (isEnableColorChange) Color.White else lightGray,
            unfocusedContainerColor = lightGray,
            disabledContainerColor = lightGray,
            cursorColor = black,
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent,
            disabledIndicatorColor = Color.Transparent
        )
    )
}

/**
 * Picks one of options from a menu. The field shows selectedText, or header while nothing is
 * selected. includeDropdown draws the field with its arrow; without it only the text is drawn, so
 * the picker can lie over another field. isDefaultHeight gives the field the height of a text
 * field.
 */
@Composable
fun ThemeCommonDropdown(
    selectedText: String,
    options: List<String>,
    header: String,
    modifier: Modifier = Modifier,
    isDefaultHeight: Boolean = true,
    includeDropdown: Boolean = true,
    textStyle: TextStyle = themeTextStyle(),
    onOptionSelected: (String) -> Unit
) {
    // expanded lives only inside this composable. It turns true on a tap on the row and false on
    // dismissal or after a pick, and the caller cannot open the menu from outside.
    var expanded by remember { mutableStateOf(false) }

    // The Box is the anchor of the DropdownMenu below, so the menu opens at the field's position.
    // The caller's modifier sizes the Box, and the Row fills its width.
    Box(modifier = modifier) {
        // Without includeDropdown, the background is transparent and the arrow is left out, but
        // the padding and the tap target stay. The text therefore sits where a field's text would.
        // Without isDefaultHeight, the row is only as tall as its padded text.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .then(if (isDefaultHeight) Modifier.heightIn(min = 56.dp) else Modifier)
                .clip(RoundedCornerShape(12.dp))
                .background(if (includeDropdown) lightGray else Color.Transparent)
                .clickable { expanded = true }
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // While nothing is selected, the header is shown at half opacity as a placeholder.
            // weight(1f) gives the text all free width, which pushes the arrow to the end.
            Text(
                text = selectedText.ifEmpty { header },
                modifier = Modifier
                    .weight(1f)
                    .alpha(if (selectedText.isEmpty()) 0.5f else 1f),
                style = textStyle
            )
            if (includeDropdown) {
                Icon(
                    imageVector = Icons.Filled.KeyboardArrowDown,
                    contentDescription = header,
                    tint = black
                )
            }
        }
        // The menu lists exactly the given options, so an empty list leaves nothing to pick.
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false }
        ) {
            // The menu closes before onOptionSelected runs. This composable does not store the
            // choice, so the caller must feed the chosen text back as selectedText for it to show.
            // Duplicate options each get their own row and hand back the same string.
            options.forEach { option ->
                DropdownMenuItem(
                    text = { Text(text = option, style = textStyle) },
                    onClick = {
                        expanded = false
                        onOptionSelected(option)
                    }
                )
            }
        }
    }
}

/**
 * Field that is tapped rather than typed in: shows value, or placeholder when value is empty, and
 * calls onClicked on a tap. isError draws a red border.
 */
@Composable
fun ThemeInteractiveField(
    value: String,
    modifier: Modifier = Modifier,
    placeholder: String = "",
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    onClicked: () -> Unit,
    isError: Boolean = false
) {
    // indication = null removes the ripple. A caller that passes its own interactionSource can
    // watch presses on the field. The error border comes after the background and uses the same
    // 12dp corners, so it traces the field's edge.
    Row(
        modifier = modifier
            .heightIn(min = 56.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(lightGray)
            .then(
                if (isError) Modifier.border(1.dp, brightRed, RoundedCornerShape(12.dp)) else Modifier
            )
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onClicked
            )
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Same placeholder rule as the dropdown: an empty value shows the placeholder at half
        // opacity, and weight(1f) pushes the arrow to the end.
        Text(
            text = value.ifEmpty { placeholder },
            modifier = Modifier
                .weight(1f)
                .alpha(if (value.isEmpty()) 0.5f else 1f),
            style = themeTextStyle(fontSize = 14.sp)
        )
        // The placeholder doubles as the arrow's content description, so with the default empty
        // placeholder that description is empty too.
        Icon(
            imageVector = Icons.Filled.KeyboardArrowDown,
            contentDescription = placeholder,
            tint = black
        )
    }
}

/**
 * One line of text: leftImage (tinted with manualTint, else with the text colour) and leftText at
 * the start, leadingChartIcon and rightText at the end.
 */
@Composable
fun ThemeTextWithIcon(
    leftText: String,
    modifier: Modifier = Modifier,
    rightText: String = "",
    textStyle: TextStyle = themeTextStyle(),
    leftColor: Color = Color.Unspecified,
    rightColor: Color = Color.Unspecified,
    fontWeight: FontWeight? = null,
    leftImage: ImageVector? = null,
    leftImageSize: Dp = 20.dp,
    manualTint: Color? = null,
    leadingChartIcon: (@Composable () -> Unit)? = null
) {
    // The 16dp end and bottom padding give the row its own margin inside a container such as
    // WhiteCard, which adds none on those sides.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(end = 16.dp, bottom = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (leftImage != null) {
            // The tint is chosen in this order: manualTint if given, else leftColor if it was set,
            // else the style's colour. Example: with leftColor Unspecified, no manualTint and the
            // default style, the icon is black and matches the text.
            Icon(
                imageVector = leftImage,
                contentDescription = leftText,
                modifier = Modifier.size(leftImageSize),
                tint = manualTint ?: if (leftColor.isSpecified) leftColor else textStyle.color
            )
            // The 8dp gap is added only together with the icon, so text with no icon starts flush
            // at the row's start.
            Spacer(modifier = Modifier.width(8.dp))
        }
        // When leftColor is Color.Unspecified and fontWeight is null, Text falls back to
        // textStyle's colour and weight.
        Text(
            text = leftText,
            color = leftColor,
            fontWeight = fontWeight,
            style = textStyle
        )
        // The weighted Spacer takes all free width, which pushes leadingChartIcon and rightText to
        // the end of the row.
        Spacer(modifier = Modifier.weight(1f))
        // When given, this is drawn just before rightText at the end of the row.
        leadingChartIcon?.invoke()
        // An empty rightText draws nothing, which leaves the icon, if any, at the very end.
        if (rightText.isNotEmpty()) {
            Text(
                text = rightText,
                color = rightColor,
                fontWeight = fontWeight,
                style = textStyle
            )
        }
    }
}

/**
 * Full-width button of the form. While isLoading holds true it shows a progress indicator instead
 * of the text and does not react to taps.
 */
@Composable
fun ThemeButton(
    text: String,
    modifier: Modifier = Modifier,
    isLoading: MutableState<Boolean>,
    textStyle: TextStyle = themeTextStyle(color = Color.White),
    buttonColor: Color = primaryRed,
    onClick: () -> Unit
) {
    // The button only reads isLoading. The caller owns that state and sets it around its work, and
    // reading .value here makes the button recompose when it changes. disabledContainerColor
    // equals buttonColor, so the button keeps its colour while it is disabled for loading instead
    // of greying out.
    Button(
        onClick = onClick,
        modifier = modifier.heightIn(min = 56.dp),
        enabled = !isLoading.value,
        shape = RoundedCornerShape(28.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = buttonColor,
            disabledContainerColor = buttonColor
        )
    ) {
        if (isLoading.value) {
            // A 24dp indicator with a 2dp stroke fits within the button's 56dp minimum height, in
            // white to stand out on buttonColor.
            CircularProgressIndicator(
                modifier = Modifier.size(24.dp),
                color = Color.White,
                strokeWidth = 2.dp
            )
        } else {
            Text(text = text, style = textStyle)
        }
    }
}

/**
 * Date of birth picker, shown while isDialogVisible is true. Only dates that make the user at
 * least minimumAge and at most maximumAge years old today can be picked. initialDate and the date
 * handed to onDoneDatePicker are dd/MM/yyyy text; an initialDate that does not parse opens the
 * picker with nothing selected.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ThemeDatePickerDialog(
    isDialogVisible: Boolean,
    initialDate: String,
    maximumAge: Int,
    minimumAge: Int,
    onDismissRequest: () -> Unit,
    onDoneDatePicker: (String) -> Unit
) {
    // The early return comes before any remember, so the values below leave composition while the
    // dialog is hidden. Each opening therefore takes a fresh today and parses initialDate again.
    if (!isDialogVisible) return

    // The picker works in UTC milliseconds, so parsing and formatting use UTC as well.
    val format = remember {
        // Locale.ENGLISH keeps the digits ASCII whatever the device locale is. SimpleDateFormat is
        // lenient by default, so out-of-range parts roll over instead of failing. For example, day
        // 32 of January parses as the first of February.
        SimpleDateFormat(DATE_PATTERN, Locale.ENGLISH).apply { timeZone = TimeZone.getTimeZone("UTC") }
    }
    // today is the moment the dialog opened, with the time of day included. Both age bounds are
    // measured back from it.
    val today = remember { Calendar.getInstance(TimeZone.getTimeZone("UTC")) }
    // latest is today minus minimumAge years, the newest birth date allowed. It is keyed on
    // minimumAge, so a new limit recomputes it. Example: minimumAge 18 puts latest 18 years before
    // the moment of opening.
    val latest = remember(minimumAge) {
        (today.clone() as Calendar).apply { add(Calendar.YEAR, -minimumAge) }.timeInMillis
    }
    // earliest is today minus maximumAge years, the oldest birth date allowed, and it is
    // recomputed when maximumAge changes.
    val earliest = remember(maximumAge) {
        (today.clone() as Calendar).apply { add(Calendar.YEAR, -maximumAge) }.timeInMillis
    }
    // Blank text gives no selection without any attempt to parse. runCatching turns the
    // ParseException from text that does not match the pattern into null as well. Because parsing
    // is in UTC, a match yields the UTC midnight of that day, which is how the picker counts days.
    val initialMillis = remember(initialDate) {
        if (initialDate.isBlank()) null
        else runCatching { format.parse(initialDate)?.time }.getOrNull()
    }

    // yearRange limits the year list to the two bounds' years. For example, with maximumAge 100,
    // minimumAge 18 and current year Y, it runs from Y-100 to Y-18. selectableDates then narrows
    // the two edge years down to the day.
    val datePickerState = rememberDatePickerState(
        initialSelectedDateMillis = initialMillis,
        yearRange = (today.get(Calendar.YEAR) - maximumAge)..(today.get(Calendar.YEAR) - minimumAge),
        selectableDates = object : SelectableDates {
            // The check is inclusive at both ends. The picker passes UTC midnights, while the
            // bounds keep today's time of day. So, unless the dialog opened exactly at UTC
            // midnight, the day exactly minimumAge years back is selectable because its midnight
            // is below latest, but the day exactly maximumAge years back is not because its
            // midnight is below earliest.
            override fun isSelectableDate(utcTimeMillis: Long): Boolean =
                utcTimeMillis in earliest..latest
        }
    )

    // OK formats the selected millis back to dd/MM/yyyy text in UTC and passes it on, then closes
    // the dialog. With nothing selected, OK only closes, so onDoneDatePicker is not called. Cancel
    // and any dismiss request only close the dialog.
    DatePickerDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = {
            TextButton(onClick = {
                datePickerState.selectedDateMillis?.let { millis ->
                    onDoneDatePicker(format.format(millis))
                }
                onDismissRequest()
            }) {
                Text(stringResource(R.string.ok))
            }
        },
        dismissButton = {
            TextButton(onClick = onDismissRequest) {
                Text(stringResource(R.string.cancel))
            }
        }
    ) {
        DatePicker(state = datePickerState)
    }
}

/**
 * Bottom sheet listing countries, shown while isSheetOpen is true. The country the sheet opened
 * with is marked; picking one hands it to onCountryChange and closes the sheet.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CommonCountryBottomSheet(
    isSheetOpen: Boolean,
    countries: List<String>,
    initialSelectedCountry: String,
    onDismiss: () -> Unit,
    onCountryChange: (String) -> Unit
) {
    // As with the date dialog, the sheet and its state leave composition while it is closed, so
    // each opening starts fresh.
    if (!isSheetOpen) return

    // skipPartiallyExpanded opens the sheet straight to full height instead of stopping halfway.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    // Swiping the sheet away or tapping outside calls onDismiss without any country change.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        containerColor = Color.White
    ) {
        Text(
            text = stringResource(R.string.select_country),
            modifier = Modifier.padding(horizontal = 20.dp, vertical = 8.dp),
            style = themeTextStyle(fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
        )
        LazyColumn(modifier = Modifier.fillMaxWidth()) {
            // Each country string becomes one tappable full-width row. The list is lazy, so only
            // rows on screen are composed.
            items(countries) { country ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable {
                            // onCountryChange runs before onDismiss, so the caller already has the
                            // new country when it closes the sheet.
                            onCountryChange(country)
                            onDismiss()
                        }
                        .padding(horizontal = 20.dp, vertical = 14.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = country,
                        modifier = Modifier.weight(1f),
                        style = themeTextStyle(fontSize = 15.sp)
                    )
                    // The check follows initialSelectedCountry, not a pick made in this sheet. A
                    // pick closes the sheet at once, so the mark never needs to move within one
                    // opening. If names repeat, every row equal to it is marked.
                    if (country == initialSelectedCountry) {
                        Icon(
                            imageVector = Icons.Filled.Check,
                            contentDescription = null,
                            tint = primaryRed
                        )
                    }
                }
            }
        }
    }
}
