/*
 * Renders a single-line, rounded, white text field whose edits reach the caller only while they
 * stay within a length limit. The caller owns the text: it must pass each accepted string back
 * through value, or the field will not change. An optional drawable resource id adds a leading
 * icon, and without one the placeholder is indented instead. Keyboard type and IME action are
 * passed on to the keyboard options.
 */
package com.pelrinia.abudhabimasters.ui.customComposables

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pelrinia.abudhabimasters.ui.theme.darkText
import com.pelrinia.abudhabimasters.ui.theme.graphikFamily
import com.pelrinia.abudhabimasters.ui.theme.transparent

/**
 * A maxLength of zero or less rejects every non-empty input, because no string shorter than zero
 * exists and only the empty string has length zero.
 */
@Composable
fun AuthTextFieldAll(
    modifier: Modifier = Modifier,
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    leadingIcon: Int? = null,
    keyboardType: KeyboardType = KeyboardType.Text,
    imeAction: ImeAction = ImeAction.Next,
    maxLength: Int = Int.MAX_VALUE // maximum allowed length
) {
    // All indicator colors are transparent, so no underline shows in any state, and the container
    // stays white even when disabled or in error.
    val colors = TextFieldDefaults.colors(
        focusedTextColor = Color.Black,
        unfocusedTextColor = Color.Black,
        focusedContainerColor = Color.White,
        unfocusedContainerColor = Color.White,
        disabledContainerColor = Color.White,
        errorContainerColor = Color.White,
        cursorColor = Color.Black,
        focusedIndicatorColor = transparent,
        unfocusedIndicatorColor = transparent,
        disabledIndicatorColor = transparent,
        errorIndicatorColor = transparent,
        focusedLeadingIconColor = Color.Black,
        unfocusedLeadingIconColor = Color.Black
    )

    // The filtering lambda is remembered with onValueChange and maxLength as keys, so it is
    // rebuilt only when one of them changes.
    TextField(
        value = value,
        onValueChange = remember(onValueChange, maxLength) {
            { input ->
                if (input.length <= maxLength) {
                    // Input that is too long is dropped, not cut short. For example, with
                    // maxLength 5, pasting "abcdef" over "abc" leaves "abc". The default
                    // Int.MAX_VALUE accepts any length.
                    onValueChange(input)
                }
            }
        },
        placeholder = {
            Text(
                modifier = if (leadingIcon != null) Modifier.padding(0.dp) else Modifier.padding(
                    PaddingValues(
                        start = 10.dp,
                        top = 0.dp,
                        end = 0.dp,
                        bottom = 0.dp
                    )
                ),
                text = label,
                color = darkText.copy(alpha = .5f),
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = graphikFamily
            )
        },
        leadingIcon = if (leadingIcon != null) {
            {
                // A null contentDescription means screen readers skip the icon. The 10dp start
                // padding matches the inset the placeholder gets when no icon is shown.
                Icon(
                    painter = painterResource(id = leadingIcon),
                    contentDescription = null,
                    modifier = Modifier.padding(PaddingValues(start = 10.dp)),
                    tint = darkText
                )
            }
        } else null,
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = 60.dp),
        keyboardOptions = KeyboardOptions(
            keyboardType = keyboardType,
            imeAction = imeAction
        ),
        singleLine = true,
        shape = RoundedCornerShape(34.dp),
        colors = colors
    )
}
