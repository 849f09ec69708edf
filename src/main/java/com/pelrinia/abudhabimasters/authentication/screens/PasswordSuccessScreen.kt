/*
 * Draws a centred confirmation page on a gray background: a 120 dp image, a message and a
 * full-width button. The composable holds no state of its own. Its one effect is to rewrite the
 * back stack the caller passes in, and only when the button is pressed.
 */
package com.pelrinia.abudhabimasters.authentication.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import com.pelrinia.abudhabimasters.R
import com.pelrinia.abudhabimasters.navigation.route.SignInRoute
import com.pelrinia.abudhabimasters.ui.customComposables.PrimaryButton
import com.pelrinia.abudhabimasters.ui.theme.AbuDhabiMastersTheme
import com.pelrinia.abudhabimasters.ui.theme.darkText
import com.pelrinia.abudhabimasters.ui.theme.graphikFamily
import com.pelrinia.abudhabimasters.ui.theme.grayBackground

/**
 * Shown after ResetPasswordScreen succeeds. The button clears the whole forgot-password flow from
 * the back stack and opens sign-in, where the user signs in with the new password.
 */
@Composable
fun PasswordSuccessScreen(navBackStack: NavBackStack<NavKey>) {
    // The theme wraps everything, so MaterialTheme.typography below reads the app's typography
    // rather than the default one.
    AbuDhabiMastersTheme {
        // Arrangement.Center places the image, text and button as one group in the vertical
        // middle. The 30 dp side padding also narrows the full-width button.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(grayBackground)
                .padding(horizontal = 30.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A null content description marks the image as decorative, so accessibility services
            // skip it and the text below carries the message.
            Image(
                painter = painterResource(R.drawable.ic_password_success),
                contentDescription = null,
                modifier = Modifier.size(120.dp)
            )

            Spacer(Modifier.height(32.dp))

            // The explicit size, weight, family and colour take precedence over the same
            // attributes in titleLarge. Only the style's other attributes still come from the
            // theme.
            Text(
                text = stringResource(R.string.password_changed_successfully),
                color = darkText,
                fontSize = 22.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = graphikFamily,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleLarge
            )

            Spacer(Modifier.height(40.dp))

            // Clearing before adding leaves SignInRoute as the single entry. Back from sign-in
            // therefore reaches none of the earlier screens.
            PrimaryButton(
                text = stringResource(R.string.back_to_sign_in),
                onClick = {
                    navBackStack.clear()
                    navBackStack.add(SignInRoute)
                },
                modifier = Modifier.fillMaxWidth()
            )
        }
    }
}

@Preview
@Composable
fun PasswordSuccessPreview() {
    // The preview passes an empty, throwaway back stack, so pressing the button there changes
    // nothing outside the preview.
    PasswordSuccessScreen(NavBackStack<NavKey>())
}
