/*
 * Shows a single-line, rounded Compose text field with an optional leading icon, trailing text and
 * a placeholder hint. The caller owns the text: the field displays `value` and passes each edit up
 * through `onValueChange` only if the edit passes this file's filters. An edit is rejected when it
 * is longer than `maxLength`, or when special characters are disallowed and the text fails
 * `nameRegex`. A rejected edit is dropped, so the text on screen stays as it was.
 */
package com.pelrinia.abudhabimasters.ui.customComposables

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.pelrinia.abudhabimasters.common.utils.Utils
import com.pelrinia.abudhabimasters.ui.theme.graphikFamily

/**
 * Matches only when the whole string is Unicode letters, digits and whitespace. The `*` lets an
 * empty string match, so the field can still be cleared. For example, "Ali 2" passes and "Ali-2"
 * fails.
 */
private val nameRegex = Regex("^[\\p{L}\\p{N}\\s]*$")

@Composable
fun CustomIconTextField(
    modifier: Modifier = Modifier,
    value: String,
    onValueChange: (String) -> Unit,
    leadingIcon: ImageVector? = null,
    hint: String,
    trailingText: String = "",
    isReadOnly: Boolean = false,
    keyboardType: KeyboardType = KeyboardType.Text,
    maxLength: Int = Int.MAX_VALUE,
    isSpecialCharactersAllowed: Boolean = true,
    isRequired: Boolean = false
) {
    // Keying `remember` on the callback and both limits rebuilds the filter lambda whenever one of
    // them changes. Without those keys, a new `maxLength` or callback would be ignored. Edits are
    // not cut to length: with maxLength 5, typing or pasting "abcdef" (6 chars) is dropped whole.
    TextField(
        value = value,
        onValueChange = remember(onValueChange,maxLength,isSpecialCharactersAllowed) {
            { newValue ->
                if (newValue.length <= maxLength) {
                        // The regex is tested against the entire new value. A paste that contains
                        // a single symbol, such as "ab#c", is therefore rejected as a whole and
                        // not cleaned up.
                        if (!isSpecialCharactersAllowed) {
                            // Allow only letters, digits and whitespace
                            if (newValue matches nameRegex) {
                                onValueChange(newValue)
                            }
                        } else {
                            onValueChange(newValue)
                        }
                }
            }
        },
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = 60.dp),
        readOnly = isReadOnly,
        placeholder = {
            Text(
                text = if (isRequired) Utils.getRequiredAnnotatedString(hint) else buildAnnotatedString { append(hint) },
                modifier = Modifier.alpha(0.5f),
                color = Color.Black,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = graphikFamily,
            )
        },
        leadingIcon = leadingIcon?.let { icon ->
            {
                // The icon is decorative, so `contentDescription` is null. When `leadingIcon` is
                // null, the slot lambda is null too, and no icon space is reserved.
                Icon(
                    imageVector = icon,
                    contentDescription = null,
                    tint = Color.Black
                )
            }
        },
        trailingIcon = if (trailingText.isNotEmpty()) {
            {
                // The trailing text fills the `trailingIcon` slot and only appears when
                // `trailingText` is not empty.
                Text(
                    text = trailingText,
                    color = Color.Black,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = graphikFamily
                )
            }
        } else {
            null
        },
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType, imeAction = ImeAction.Next),
        visualTransformation = if (keyboardType == KeyboardType.Password) {
            // Input is masked only for `KeyboardType.Password`. The `maxLength` and regex checks
            // still run on the real, unmasked text.
            PasswordVisualTransformation()
        } else {
            VisualTransformation.None
        },
        singleLine = true,
        shape = RoundedCornerShape(34.dp),
        colors = TextFieldDefaults.colors(
            focusedTextColor = Color.Black,
            unfocusedTextColor = Color.Black,
            focusedContainerColor = Color.White,
            unfocusedContainerColor = Color.White,
            disabledContainerColor = Color.White,
            errorContainerColor = Color.White,
            cursorColor = Color.Black,
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent,
            disabledIndicatorColor = Color.Transparent,
            errorIndicatorColor = Color.Transparent,
            focusedLeadingIconColor = Color.Black,
            unfocusedLeadingIconColor = Color.Black,
        )
    )
}
