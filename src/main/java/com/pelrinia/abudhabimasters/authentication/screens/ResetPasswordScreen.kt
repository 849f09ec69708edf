/*
 * Renders a password reset form and sends the new password, together with the id carried by the
 * route, through a Hilt-provided view model. The two field values live in remembered composable
 * state. On a button press, validatePasswords checks them in a fixed order and shows the first
 * failure as a snackbar; only a passing check calls resetPassword. A LaunchedEffect keyed on the
 * view model's result status toggles the loader, shows toasts and pushes the success route, and it
 * calls resetState after every success or error outcome.
 */
package com.pelrinia.abudhabimasters.authentication.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import com.pelrinia.abudhabimasters.R
import com.pelrinia.abudhabimasters.authentication.viewmodel.ResetPasswordViewModel
import com.pelrinia.abudhabimasters.common.network.Status
import com.pelrinia.abudhabimasters.common.utils.Loader
import com.pelrinia.abudhabimasters.common.utils.meetsRequirements
import com.pelrinia.abudhabimasters.navigation.route.PasswordSuccessRoute
import com.pelrinia.abudhabimasters.navigation.route.ResetPasswordRoute
import com.pelrinia.abudhabimasters.ui.customComposables.AuthTextFieldPassword
import com.pelrinia.abudhabimasters.ui.customComposables.CircularBackButton
import com.pelrinia.abudhabimasters.ui.customComposables.PrimaryButton
import com.pelrinia.abudhabimasters.ui.theme.AbuDhabiMastersTheme
import com.pelrinia.abudhabimasters.ui.theme.darkText
import com.pelrinia.abudhabimasters.ui.theme.graphikFamily
import com.pelrinia.abudhabimasters.ui.theme.grayBackground
import com.pelrinia.abudhabimasters.ui.theme.lightGray
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun ResetPasswordScreen(
    navBackStack: NavBackStack<NavKey>,
    entry: ResetPasswordRoute
) {

    // Context for showing Toast messages
    val context = LocalContext.current

    // State variables for password fields
    val password = remember { mutableStateOf("") }
    // Both fields use remember rather than rememberSaveable, so the typed text survives
    // recomposition but not an activity recreation.
    val reEnteredPassword = remember { mutableStateOf("") }

    // ViewModel for handling reset password logic
    val resetPasswordViewModel: ResetPasswordViewModel = hiltViewModel()
    // The result flow is collected only while the lifecycle is at least STARTED; its status,
    // statusCode and message fields drive the effect below.
    val resetPasswordState = resetPasswordViewModel.resultResetPasswordViewModel.collectAsStateWithLifecycle()
    val coroutineScope = rememberCoroutineScope()
    val snackbarHostState = remember { SnackbarHostState() }
    // The validation lambda is rebuilt whenever either field changes, so the button's onClick
    // always checks the text currently on screen.
    val validatePassword = rememberPasswordValidation(
        password = password.value,
        reEnteredPassword = reEnteredPassword.value,
        coroutineScope = coroutineScope,
        snackbarHostState = snackbarHostState
    )

    // State for showing loading indicator
    var showLoader by remember { mutableStateOf(false) }
    // showLoader is set only inside the status effect below, so the loader's visibility follows
    // the view model's state rather than the button press itself.
    if (showLoader) Loader()

    // Handle UI state changes (success, error, loading, idle)
    LaunchedEffect(resetPasswordState.value.status) {
        when (resetPasswordState.value.status) {
            Status.SUCCESS -> {
                // A SUCCESS status is not enough on its own: the statusCode must be exactly 200,
                // so for example a 201 falls through to the toast branch and no navigation
                // happens.
                val success = resetPasswordState.value.statusCode == 200
                if (success) {
                    // Navigate to success screen if password reset succeeded
                    showLoader = false
                    // The success route is pushed on top, so this reset screen stays beneath it on
                    // the back stack.
                    navBackStack.add(PasswordSuccessRoute)
                    resetPasswordViewModel.resetState()
                } else {
                    // Show error message from response
                    val error =
                        resetPasswordState.value.message ?: "An unknown error occurred."
                    Toast.makeText(
                        context,
                        error,
                        Toast.LENGTH_LONG
                    ).show()
                    showLoader = false
                    resetPasswordViewModel.resetState()
                }

            }

            // Unlike the non-200 success branch, a missing message here falls back to the
            // localized something_went_wrong resource.
            Status.ERROR -> {
                // Show error toast if something goes wrong
                showLoader = false
                Toast.makeText(
                    context,
                    (resetPasswordState.value.message
                        ?: context.getString(R.string.something_went_wrong)),  // Error message
                    Toast.LENGTH_LONG
                ).show()
                resetPasswordViewModel.resetState()
            }

            // The loader stays up until a later SUCCESS, ERROR or IDEAL status clears it.
            Status.LOADING -> {
                // Show loading indicator while processing request
                showLoader = true
            }

            Status.IDEAL -> {
                // Hide loader when state is idle
                showLoader = false
            }
        }
    }

    // App theme
    AbuDhabiMastersTheme {
        // Zero insets stop the Scaffold from adding system bar padding, so innerPadding reflects
        // only the top bar's height.
        val insets = WindowInsets(0, 0, 0, 0)

        // Scaffold for top bar, snack bar, and main content layout
        Scaffold(
            topBar = {
                // Top bar with back button
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp)
                        .padding(top = 10.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Pops this screen; removeLastOrNull returns null instead of throwing when the
                    // back stack is already empty.
                    CircularBackButton(
                        onClick = { navBackStack.removeLastOrNull() }
                    )
                }
            },
            snackbarHost = {
                SnackbarHost(snackbarHostState)
            },
            containerColor = lightGray,     // Background color
            contentWindowInsets = insets    // No padding for content
        ) { innerPadding ->

            // Main content section
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(grayBackground)  // Background color for the box
            ) {

                // Column containing content such as title, text fields, and button
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = innerPadding.calculateTopPadding())
                        .padding(horizontal = 30.dp)
                        .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.Top,  // Align items at the top
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {

                    Spacer(Modifier.height(14.dp))

                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(230.dp)
                            .padding(horizontal = 10.dp),
                        contentAlignment = Alignment.Center  // Center the image inside
                    ) {
                        // Display the app icon
                        Image(
                            painter = painterResource(R.drawable.app_icon_login),  // Icon image
                            contentDescription = "Open Masters Games Logo"
                        )
                    }

                    // Title for Reset Password screen
                    Text(
                        text = stringResource(R.string.reset_password),
                        modifier = Modifier
                            .padding(vertical = 24.dp),  // Add vertical padding
                        color = darkText,
                        fontSize = 25.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = graphikFamily,
                        style = MaterialTheme.typography.titleLarge
                    )

                    // The first field requests ImeAction.Next so the keyboard moves to the confirm
                    // field; the second passes no imeAction and takes the component's default.
                    AuthTextFieldPassword(
                        modifier = Modifier
                            .padding(bottom = 20.dp), value = password.value,   // New password
                        onValueChange = { password.value = it },            // Update state
                        placeholder = stringResource(R.string.enter_new_password),
                        leadingIconRes = R.drawable.ic_password_lock,        // Lock icon
                        keyboardType = KeyboardType.Password,
                        imeAction = ImeAction.Next,
                    )


                    AuthTextFieldPassword(
                        modifier = Modifier
                            .padding(bottom = 20.dp),
                        value = reEnteredPassword.value,
                        onValueChange = { reEnteredPassword.value = it },
                        placeholder = stringResource(R.string.confirm_password),
                        leadingIconRes = R.drawable.ic_password_lock,
                        keyboardType = KeyboardType.Password,
                    )


                    // Reset Password button
                    PrimaryButton(
                        stringResource(R.string.reset_password),
                        onClick = {

                        // Validate passwords before triggering reset
                        if (validatePassword()) {
                            // Only the first field's value is sent with the route id; the
                            // re-entered value serves only for the match check.
                            resetPasswordViewModel.resetPassword(
                                entry.id,
                                password.value,
                            )
                        }
                    })

                    Spacer(Modifier.height(32.dp))

                }
            }
        }
    }
}

/**
 * The returned lambda is remembered against all five inputs, so the same instance is reused until
 * a password, the scope, the snackbar host or the context changes, and it always validates the
 * values captured at that composition.
 */
@Composable
fun rememberPasswordValidation(
    password: String,
    reEnteredPassword: String,
    snackbarHostState: SnackbarHostState,
    coroutineScope: CoroutineScope
): () -> Boolean {

    val context = LocalContext.current
    return remember(coroutineScope, snackbarHostState, password, context, reEnteredPassword) {
        { validatePasswords(password, context, reEnteredPassword, coroutineScope, snackbarHostState) }
    }

}


/**
 * Launches the snackbar without waiting and returns false at once, so each failed check can simply
 * return this call; showSnackbar suspends until the message is dismissed, and repeated presses
 * wait in turn on the host's queue.
 */
private fun showValidationMessage(
    coroutineScope: CoroutineScope,
    snackbarHostState: SnackbarHostState,
    message: String
): Boolean {
    coroutineScope.launch {
        snackbarHostState.showSnackbar(message)
    }
    return false
}

/**
 * Checks run in order and stop at the first failure, so only one message appears at a time; for
 * example, a non-blank password that fails the requirements is reported before an empty confirm
 * field is ever checked.
 */
private fun validatePasswords(
    password: String,
    context: Context,
    reEnteredPassword: String,
    coroutineScope: CoroutineScope,
    snackbarHostState: SnackbarHostState
): Boolean {
    // isBlank treats whitespace-only input such as "   " the same as an empty field.
    if (password.isBlank()) {
        return showValidationMessage(
            coroutineScope,
            snackbarHostState,
            context.getString(R.string.enter_new_password)
        )
    }

    if (!password.meetsRequirements) {
        return showValidationMessage(
            coroutineScope,
            snackbarHostState,
            context.getString(R.string.password_validation)
        )
    }

    if (reEnteredPassword.isBlank()) {
        return showValidationMessage(
            coroutineScope,
            snackbarHostState,
            context.getString(R.string.enter_confirm_password)
        )
    }

    // The comparison is exact and case-sensitive, so "Secret1" against "secret1" shows the
    // mismatch message.
    if (password != reEnteredPassword) {
        return showValidationMessage(
            coroutineScope,
            snackbarHostState,
            context.getString(R.string.password_do_not_match)
        )
    }

    // Reached only when the password is non-blank, meets the requirements, the confirm field is
    // non-blank and both are equal.
    return true
}

/**
 * The preview passes an empty back stack and a route with an empty id, so the back button has
 * nothing to pop here.
 */
@Preview
@Composable
fun ResetPassword() {
    // Preview version of ResetPasswordScreen
    ResetPasswordScreen(NavBackStack<NavKey>(), ResetPasswordRoute(""))
}
