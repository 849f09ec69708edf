/*
 * Draws a single-line-style white text input with fully rounded corners, a fixed black label shown
 * as its leading icon and a gray hint shown while it is empty. The field holds no text state of
 * its own: the caller passes the current text in and receives each edit through a callback. A
 * preview hosts the field with remembered state on a light gray screen.
 */
package com.pelrinia.abudhabimasters.ui.customComposables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.pelrinia.abudhabimasters.ui.theme.graphikFamily

/**
 * Shows only the text in value, so the field changes only when the caller stores the string given
 * to onValueChange and passes it back. A custom modifier replaces the fillMaxWidth default rather
 * than adding to it. With isReadOnly set, the text can still be focused and selected but not
 * edited.
 */
@Composable
fun EIDInputWithButton(
    value: String,
    onValueChange: (String) -> Unit,
    leadingPlaceholder: String,
    hintPlaceholder: String,
    isReadOnly: Boolean = false,
    modifier: Modifier = Modifier.fillMaxWidth()
) {

    // Used as a minimum height only, so larger fonts or wrapped text can make the field taller
    // than 60 dp.
    val tfHeight = 60.dp

    // The background uses the same 34 dp shape as the field, so their corners line up. Transparent
    // indicator colors hide the underline in every state. The leading label is set to black only
    // for the focused and unfocused states.
    TextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier
            .background(
                color = Color.White,
                shape = RoundedCornerShape(34.dp)
            )
            .heightIn(min = tfHeight),

        readOnly = isReadOnly,
        textStyle = TextStyle(
            fontSize = 16.sp,

            fontWeight = FontWeight.Normal,

            color = Color.Black,
            fontFamily = graphikFamily

        ),
        label = null,
        leadingIcon = {
            Text(
                text = leadingPlaceholder,
                style = TextStyle(
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = graphikFamily
                )
            )
        },
        placeholder = {
            Text(
                text = hintPlaceholder,
                style = TextStyle(
                    fontSize = 16.sp,
                    color = Color.Gray,
                    fontWeight = FontWeight.Medium,
                    fontFamily = graphikFamily
                )
            )
        },

        shape = RoundedCornerShape(34.dp),
        colors = TextFieldDefaults.colors(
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
            unfocusedLeadingIconColor = Color.Black
        )
    )
}

/**
 * Renders at a 375 by 770 dp size.
 */
@Preview(showBackground = true, widthDp = 375, heightDp = 770)
@Composable
fun PreviewEIDInputWithButton() {
    // Remembered state lets typed text persist across recompositions in interactive preview.
    val previewEIDNumber = remember { mutableStateOf("") }
    // The gray backdrop keeps the white field visible.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFFEBEBEB))
            .padding(16.dp),
        contentAlignment = Alignment.TopCenter
    ) {
        // Wires the remembered state both ways to show the intended hoisted usage.
        EIDInputWithButton(value = previewEIDNumber.value,
            onValueChange = { previewEIDNumber.value = it },
            leadingPlaceholder = "EID",
            hintPlaceholder = "XXX-XXXX-XXXXXXX-X")
    }
}
