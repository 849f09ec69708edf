/*
 * Shows a dimmed full-screen overlay with a short prompt and one button that pushes the sign-in
 * route onto the caller's navigation back stack. The caller supplies the modifier and the back
 * stack. The optional onClick is connected only to the back handler, not to the button.
 */
package com.pelrinia.abudhabimasters.screens.home

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey

import com.pelrinia.abudhabimasters.R
import com.pelrinia.abudhabimasters.navigation.route.SignInRoute
import com.pelrinia.abudhabimasters.ui.customComposables.PrimaryButton

@Composable
fun EmptyStateScreen(modifier: Modifier, navBackStack: NavBackStack<NavKey>, onClick: () -> Unit = {}) {
    // Back handler is registered disabled; when enabled it forwards back presses to onClick
    BackHandler(enabled = false) {
        onClick()
    }
    // Black at 80% alpha dims whatever is drawn beneath instead of hiding it, and fillMaxSize
    // stretches the overlay over the whole area the caller's modifier allows.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(color = Color.Black.copy(alpha = 0.8f)),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(24.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(R.string.want_to_explore_more),
                modifier = Modifier.padding(bottom = 20.dp),
                color = Color.White,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center
            )

            // Adding SignInRoute puts it on top of the existing entries without removing any, so
            // each tap pushes another entry.
            PrimaryButton(
                stringResource(R.string.login_signup),
                onClick = {
                    navBackStack.add(SignInRoute)
                }
            )
        }
    }
}
