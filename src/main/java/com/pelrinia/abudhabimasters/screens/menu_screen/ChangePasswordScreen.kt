/*
 * Renders a change-password form and sends the old and new passwords to a view model when the user
 * saves. The screen keeps the three field values in local state and checks them with a validation
 * lambda from rememberPasswordValidation before calling ChangePasswordViewModel.changePassword. It
 * then reacts to the view model's resource flow in an effect, showing the loader and toasts. On a
 * successful response it resets navigation so that HomeRoute is the only entry.
 */
package com.pelrinia.abudhabimasters.screens.menu_screen

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import com.pelrinia.abudhabimasters.R
import com.pelrinia.abudhabimasters.authentication.screens.showMessage
import com.pelrinia.abudhabimasters.common.network.Status
import com.pelrinia.abudhabimasters.common.utils.Loader
import com.pelrinia.abudhabimasters.common.utils.PrefManager
import com.pelrinia.abudhabimasters.common.utils.meetsRequirements
import com.pelrinia.abudhabimasters.navigation.route.ChangePasswordRoute
import com.pelrinia.abudhabimasters.navigation.route.HomeRoute
import com.pelrinia.abudhabimasters.screens.challenge.TopBarWakingToMars
import com.pelrinia.abudhabimasters.ui.customComposables.AuthTextFieldPassword
import com.pelrinia.abudhabimasters.ui.customComposables.PrimaryButton
import com.pelrinia.abudhabimasters.ui.theme.AbuDhabiMastersTheme
import com.pelrinia.abudhabimasters.ui.theme.GrayBackground
import com.pelrinia.abudhabimasters.viewmodel.ChangePasswordViewModel

/**
 * Field text and the loading flag live in remember state, so they survive recomposition but not
 * removal of the screen from composition. The view model's changePasswordResources flow drives
 * every status change after the save button is pressed.
 */
@Composable
fun ChangePasswordScreen(navBackStack: NavBackStack<NavKey>, entry: ChangePasswordRoute) {
    val context = LocalContext.current
    val oldPassword = remember { mutableStateOf("") }
    val newPassword = remember { mutableStateOf("") }
    val confirmPassword = remember { mutableStateOf("") }
    val authViewModel: ChangePasswordViewModel = hiltViewModel()
    // The flow is collected only while the lifecycle is active, so a result that arrives in the
    // background is handled when the screen returns.
    val changePasswordState = authViewModel.changePasswordResources.collectAsStateWithLifecycle()
    // The lambda is rebuilt whenever any of the three values changes, so calling it from onClick
    // always checks the text currently shown.
    val validatePassword = rememberPasswordValidation(
        oldPassword.value,
        newPassword.value,
        confirmPassword.value
    )
    val isLoading = remember { mutableStateOf(false) }
    // The loader is drawn before the themed Box, outside AbuDhabiMastersTheme, and only while a
    // LOADING resource is the latest one seen.
    if (isLoading.value)
        Loader()
    AbuDhabiMastersTheme {
        Box(
            modifier = Modifier.fillMaxSize().background(GrayBackground),
            contentAlignment = Alignment.TopCenter
        ) {
            val resource = changePasswordState.value
            // Status is handled in an effect keyed on the resource, so each branch runs once per
            // new resource rather than on every recomposition.
            LaunchedEffect(resource) {
            when (resource.status) {
                Status.SUCCESS -> {
                    // A SUCCESS status is not enough on its own: only statusCode 200 counts as
                    // done. Any other code, for example 400, takes the toast-only path and the
                    // user stays on this screen.
                    if (resource.statusCode != 200) {
                        Toast.makeText(
                            context,
                            resource.message
                                ?: "An unknown error occurred.",
                            Toast.LENGTH_LONG
                        ).show()
                        isLoading.value = false
                    } else {
                        isLoading.value = false
                        val successMessage = resource.message
                            ?: context.getString(R.string.your_password_change_successfully)
                        Toast.makeText(context, successMessage, Toast.LENGTH_LONG).show()

                        // Clearing the back stack before adding HomeRoute leaves Home as the only
                        // entry. The back action from Home therefore cannot return to this form or
                        // to earlier screens.
                        navBackStack.clear()
                        navBackStack.add(HomeRoute)
                    }
                }

                // An error ends the loader and falls back to a generic string when the resource
                // has no message. Navigation is left unchanged so the user can edit the fields and
                // retry.
                Status.ERROR -> {
                    isLoading.value = false
                    val errorMessage = resource.message
                        ?: context.getString(R.string.something_went_wrong)
                    Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show()
                }

                Status.LOADING -> {
                    isLoading.value = true
                }
                // An IDEAL status also clears the flag, so a loader left over from an earlier
                // resource is hidden.
                Status.IDEAL -> {
                    isLoading.value = false
                }
            }
            }

            Box(modifier = Modifier.fillMaxSize().paint(
                painterResource(R.drawable.ic_setting_bg),
                contentScale = ContentScale.FillBounds
            ), contentAlignment = Alignment.TopStart) {

                // The top bar's back action pops only this entry and does nothing to the request
                // state in the view model.
                TopBarWakingToMars(stringResource(R.string.change_password)) {
                    navBackStack.removeLastOrNull()
                }
                Column(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 30.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Spacer(modifier = Modifier.height(90.dp))
                    AuthTextFieldPassword(
                        modifier = Modifier.padding(bottom = 20.dp),
                        value = oldPassword.value,
                        onValueChange = {
                            oldPassword.value = it
                        },
                        placeholder = stringResource(R.string.enter_old_password),
                        leadingIconRes = R.drawable.ic_password_lock,
                        keyboardType = KeyboardType.Password,
                        imeAction = ImeAction.Next,
                        showError = true
                    )

                    AuthTextFieldPassword(
                        modifier = Modifier.padding(bottom = 20.dp),
                        value = newPassword.value,
                        onValueChange = {
                            newPassword.value = it
                        },
                        placeholder = stringResource(R.string.create_new_password),
                        leadingIconRes = R.drawable.ic_password_lock,
                        keyboardType = KeyboardType.Password,
                        imeAction = ImeAction.Next,
                        showError = true
                    )

                    AuthTextFieldPassword(
                        modifier = Modifier.padding(bottom = 20.dp),
                        value = confirmPassword.value,
                        onValueChange = {
                            confirmPassword.value = it
                        },
                        placeholder = stringResource(R.string.confirm_new_password),
                        leadingIconRes = R.drawable.ic_password_lock,
                        keyboardType = KeyboardType.Password,
                        showError = true
                    )
                    // The fixed 330 dp gap pushes the save button far below the fields. On short
                    // screens the button may fall below the visible area because the Column does
                    // not scroll.
                    Spacer(modifier = Modifier.height(330.dp))
                    PrimaryButton(
                        text = stringResource(R.string.save).uppercase(),
                        onClick = {
                            if (validatePassword()) {
                                // The request is sent only when validation returns true. The user
                                // id is read from PrefManager under the "User ID" key at click
                                // time. The confirm value is not sent, because it only needs to
                                // match the new password locally.
                                authViewModel.changePassword(
                                    PrefManager.getString("User ID"), oldPassword.value, newPassword.value
                                )
                            }
                        },
                        modifier = Modifier.fillMaxWidth().padding(bottom = 20.dp)
                    )
                    Spacer(modifier = Modifier.height(32.dp))
                }
            }
        }
    }
}

/**
 * Returns a lambda that checks the three passwords in a fixed order and shows a message for the
 * first failure only.
 */
@Composable
fun rememberPasswordValidation(
    oldPassword: String,
    password: String,
    reEnteredPassword: String
): () -> Boolean {
    val context = LocalContext.current
    // Keying on the context as well keeps showMessage tied to the current context if it changes.
    return remember(oldPassword, context, password, reEnteredPassword) {
        {
            // Each failing branch yields the result of showMessage, so the lambda's return value
            // depends on that function. Only the else branch is a literal true.
            when {
                oldPassword.isBlank() ->
                    showMessage(context.getString(R.string.enter_old_password), context)

                password.isBlank() ->
                    showMessage(context.getString(R.string.enter_your_password), context)

                // The strength checks come before the confirm-field checks. So with new password
                // filled but weak and confirm empty, the user sees the validation message, not the
                // confirm prompt.
                !oldPassword.meetsRequirements ->
                    showMessage(context.getString(R.string.password_validation), context)

                !password.meetsRequirements ->
                    showMessage(context.getString(R.string.password_validation), context)

                reEnteredPassword.isBlank() ->
                    showMessage(context.getString(R.string.confirm_your_password), context)

                // The comparison is exact and case-sensitive. "Secret1!" and "secret1!" take this
                // branch even when both pass meetsRequirements.
                password != reEnteredPassword ->
                    showMessage(context.getString(R.string.password_do_not_match), context)

                else -> true
            }
        }
    }
}

/**
 * The preview uses an empty back stack and a ChangePasswordRoute built from an empty string.
 * hiltViewModel inside the screen may still need a Hilt-enabled host to render.
 */
@Preview
@Composable
fun PreviewChangePassword() {
    ChangePasswordScreen(NavBackStack<NavKey>(), ChangePasswordRoute(""))
}
