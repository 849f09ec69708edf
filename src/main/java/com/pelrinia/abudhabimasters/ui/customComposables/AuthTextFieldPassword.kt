/*
 * Provides a password field that keeps no text of its own. The caller owns value and receives
 * edits through onValueChange, while the field holds only whether the password is shown. That one
 * flag switches the visual transformation and the eye icon together. The error state is worked out
 * again on every recomposition from showError, emptiness and meetsRequirements. With showError
 * true, an empty value is never an error, so a blank form is not flagged before the user types
 * anything.
 */
package com.pelrinia.abudhabimasters.ui.customComposables

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pelrinia.abudhabimasters.common.utils.meetsRequirements
import com.pelrinia.abudhabimasters.ui.theme.darkText
import com.pelrinia.abudhabimasters.ui.theme.graphikFamily
import com.pelrinia.abudhabimasters.ui.theme.primaryRed
import com.pelrinia.abudhabimasters.ui.theme.transparent

/**
 * Rounded single-line password field in the style of AuthTextFieldAll. The text is masked until
 * the eye icon is tapped. With showError, a non-empty value that fails the password requirements
 * puts the field in its error state.
 */
@Composable
fun AuthTextFieldPassword(
    modifier: Modifier = Modifier,
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    leadingIconRes: Int? = null,
    keyboardType: KeyboardType = KeyboardType.Password,
    imeAction: ImeAction = ImeAction.Next,
    showError: Boolean = false
) {
    // rememberSaveable keeps the shown or hidden choice across configuration changes. The field
    // starts hidden each time it first enters composition.
    var passwordVisible by rememberSaveable { mutableStateOf(false) }

    // In the error state only the cursor and icons change, because the container stays white and
    // the indicator stays transparent in every state. An invalid password therefore shows as a red
    // cursor and red icons, not as a red underline or background.
    val colors = TextFieldDefaults.colors(
        focusedTextColor = Color.Black,
        unfocusedTextColor = Color.Black,
        errorTextColor = Color.Black,
        focusedContainerColor = Color.White,
        unfocusedContainerColor = Color.White,
        disabledContainerColor = Color.White,
        errorContainerColor = Color.White,
        cursorColor = Color.Black,
        errorCursorColor = primaryRed,
        focusedIndicatorColor = transparent,
        unfocusedIndicatorColor = transparent,
        disabledIndicatorColor = transparent,
        errorIndicatorColor = transparent,
        focusedLeadingIconColor = Color.Black,
        unfocusedLeadingIconColor = Color.Black,
        errorLeadingIconColor = primaryRed,
        focusedTrailingIconColor = darkText,
        unfocusedTrailingIconColor = darkText,
        errorTrailingIconColor = primaryRed
    )

    // Masking comes from visualTransformation alone, so a caller passing another keyboardType
    // still gets a masked field. The 10dp start inset goes on the leading icon when there is one
    // and on the placeholder otherwise, so exactly one of them carries it.
    TextField(
        value = value,
        onValueChange = onValueChange,
        placeholder = {
            Text(
                modifier = if (leadingIconRes != null) Modifier.padding(0.dp) else Modifier.padding(
                    PaddingValues(start = 10.dp)
                ),
                text = placeholder,
                color = darkText.copy(alpha = .5f),
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = graphikFamily
            )
        },
        leadingIcon = if (leadingIconRes != null) {
            {
                // contentDescription is null, so screen readers skip this decorative icon.
                Icon(
                    painter = painterResource(id = leadingIconRes),
                    contentDescription = null,
                    modifier = Modifier.padding(PaddingValues(start = 10.dp))
                )
            }
        } else null,
        trailingIcon = {
            IconButton(onClick = { passwordVisible = !passwordVisible }) {
                // The icon shows what a tap will do: VisibilityOff while the text is visible and
                // Visibility while it is masked, each with a matching description.
                Icon(
                    imageVector = if (passwordVisible) Icons.Filled.VisibilityOff else Icons.Filled.Visibility,
                    contentDescription = if (passwordVisible) "Hide password" else "Show password"
                )
            }
        },
        isError = showError && value.isNotEmpty() && !value.meetsRequirements,
        visualTransformation = if (passwordVisible) VisualTransformation.None else PasswordVisualTransformation(),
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
