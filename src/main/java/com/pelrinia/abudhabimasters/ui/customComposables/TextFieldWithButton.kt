/*
 * Renders a single-line, pill-shaped text input whose trailing slot holds either an action button
 * or a verified tick, chosen by isVerified. The caller owns the text: the field shows value and
 * reports only edits that pass emailRegex, so a rejected keystroke leaves the shown text
 * unchanged. The placeholder can be marked as required. The chosen keyboardType also decides
 * masking, so Password input is shown as dots.
 */
package com.pelrinia.abudhabimasters.ui.customComposables

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.pelrinia.abudhabimasters.R
import com.pelrinia.abudhabimasters.common.utils.Utils
import com.pelrinia.abudhabimasters.ui.theme.BrightRed
import com.pelrinia.abudhabimasters.ui.theme.GraphikFamily

/**
 * Anchored at both ends, and * accepts the empty string, so clearing the field is allowed. For
 * example, "a.b@c" matches, while "a b" fails on the space. The filter applies to every
 * keyboardType, Password included.
 */
val emailRegex: Regex = Regex("^[A-Za-z0-9@._-]*$")

/**
 * The default buttonName is read from string resources during composition. isVerified switches the
 * trailing slot between the button and the tick image.
 */
@Composable
fun TextFieldWithButton(
    modifier: Modifier = Modifier,
    value: String,
    onValueChange: (String) -> Unit,
    leadingIcon: ImageVector? = null,
    hint: String,
    isVerified: Boolean = false,
    onBtnClick: () -> Unit,
    buttonName: String = stringResource(R.string.send_otp),
    buttonColor: Color = BrightRed,
    keyboardType: KeyboardType = KeyboardType.Text,
    isRequired: Boolean = false
) {
    // The indicator colors are transparent and the container is white in every state, so only the
    // rounded white pill is visible, with no underline.
    TextField(
        value = value,
        // Only forwards input made of the allowed characters
        onValueChange = remember(onValueChange) {
            { newValue: String ->
                if (emailRegex.matches(newValue)) {
                    // The wrapper is remembered with onValueChange as its key. A new callback from
                    // the caller yields a new wrapper, so the field never calls a stale callback.
                    onValueChange(newValue)
                }
            }
        },
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = 60.dp),
        placeholder = {
            val hintText = if (isRequired) {
                // When isRequired is set, the hint goes through the Utils helper instead of being
                // shown as plain text.
                Utils.getRequiredAnnotatedString(hint)
            } else {
                // Wraps the hint in an unstyled AnnotatedString so both branches give Text the
                // same type.
                buildAnnotatedString { append(hint) }
            }
            Text(
                text = hintText,
                modifier = Modifier.alpha(
                    alpha = 0.5f
                ),
                color = Color.Black,
                fontSize = 14.sp,
                fontFamily = GraphikFamily,
                fontWeight = FontWeight.Medium,
            )
        },
        leadingIcon = leadingIcon?.let {
            {
                // Built only when leadingIcon is non-null; otherwise the slot lambda stays null
                // and no icon is drawn. A null contentDescription marks the icon as decorative for
                // accessibility.
                Icon(
                    imageVector = it,
                    contentDescription = null,
                    tint = Color.Black,
                )
            }
        },
        trailingIcon = {
            if (!isVerified) {
                // Shown until verified. Its width is held between 60 and 90 dp, so a long label
                // wraps instead of stretching the field. The end padding keeps it clear of the
                // rounded edge.
                Button(
                    onClick = onBtnClick,
                    modifier = Modifier
                        .padding(end = 8.dp)
                        .widthIn(
                            min = 60.dp,
                            max = 90.dp
                        ) // flexible but max width
                        .heightIn(min = 28.dp) // smaller height than TextField
                        .padding(vertical = 4.dp),
                    shape = RoundedCornerShape(34.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = buttonColor,
                        contentColor = Color.White
                    ),
                    contentPadding = PaddingValues(
                        horizontal = 6.dp,
                        vertical = 0.dp
                    )
                ) {
                    // The small font and 10 sp line height keep a wrapped label within the
                    // button's short height.
                    Text(
                        text = buttonName,
                        modifier = Modifier.padding(vertical = 8.dp),
                        fontSize = 10.sp,
                        fontFamily = GraphikFamily,
                        fontWeight = FontWeight.SemiBold,
                        textAlign = TextAlign.Center,
                        lineHeight = 10.sp
                    )
                }
            } else {
                // Replaces the button once verified, so onBtnClick can no longer be triggered from
                // this field.
                Image(
                    imageVector = ImageVector.vectorResource(R.drawable.verified_tick),
                    contentDescription = "Verified",
                    modifier = Modifier.padding(end = 6.dp)
                )
            }
        },
        visualTransformation = if (keyboardType == KeyboardType.Password) PasswordVisualTransformation() else VisualTransformation.None,
        keyboardOptions = KeyboardOptions(
            keyboardType = keyboardType,
            imeAction = ImeAction.Next,
        ),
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
