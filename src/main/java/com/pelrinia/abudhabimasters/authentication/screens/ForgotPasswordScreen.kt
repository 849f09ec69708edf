/*
 * Runs the forgot-password step: the user types an email, a local check rejects blank or malformed
 * input with a toast, and only then asks ForgotPasswordViewModel to send an OTP. A LaunchedEffect
 * watches the status of sendOtpState and turns it into a loading flag, a forward navigation or an
 * error toast. On a 200 response it pushes OtpVerifyRoute carrying the typed email and the
 * returned id. Each finished outcome, success or failure, calls resetSendOtpState after it is
 * handled. Navigation works directly on the shared NavBackStack, either popping one entry or
 * removing every ForgotPasswordRoute.
 */
package com.pelrinia.abudhabimasters.authentication.screens

import android.content.Context
import android.util.Patterns
import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import com.pelrinia.abudhabimasters.R
import com.pelrinia.abudhabimasters.authentication.viewmodel.ForgotPasswordViewModel
import com.pelrinia.abudhabimasters.common.network.Status
import com.pelrinia.abudhabimasters.common.utils.Loader
import com.pelrinia.abudhabimasters.navigation.route.ForgotPasswordRoute
import com.pelrinia.abudhabimasters.navigation.route.OtpVerifyRoute
import com.pelrinia.abudhabimasters.ui.customComposables.AuthTextFieldAll
import com.pelrinia.abudhabimasters.ui.customComposables.CircularBackButton
import com.pelrinia.abudhabimasters.ui.customComposables.PrimaryButton
import com.pelrinia.abudhabimasters.ui.theme.AbuDhabiMastersTheme
import com.pelrinia.abudhabimasters.ui.theme.darkText
import com.pelrinia.abudhabimasters.ui.theme.graphikFamily
import com.pelrinia.abudhabimasters.ui.theme.grayBackground
import com.pelrinia.abudhabimasters.ui.theme.lightGray

@Composable
fun ForgotPasswordScreen(
    navBackStack: NavBackStack<NavKey>
) {
    val context = LocalContext.current
    // Held in composition state so the text field, the validator and the OtpVerifyRoute argument
    // all read the same current text.
    var email by remember { mutableStateOf("") }
    val forgotPasswordViewModel = hiltViewModel<ForgotPasswordViewModel>()
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so
    // updates arriving in the background show up when the screen resumes.
    val forgotPasswordState by forgotPasswordViewModel.sendOtpState.collectAsStateWithLifecycle()
    // Local mirror of the LOADING status; it alone decides whether Loader is emitted.
    var isLoading by remember { mutableStateOf(false) }

    // Rebuilt whenever email changes, so the click handler always validates the latest text.
    val validateEmail = rememberEmailValidation(email)
    if (isLoading) {
        Loader()
    }
    // Keyed on status alone, the effect reruns only when the status differs from its previous
    // value; two identical statuses in a row would not run a branch again.
    LaunchedEffect(forgotPasswordState.status) {
        when (forgotPasswordState.status) {
            Status.LOADING -> isLoading = true
            Status.SUCCESS -> {
                // A SUCCESS status with any code other than 200 is handled like an error: toast,
                // clear the loader, reset.
                if(forgotPasswordState.statusCode == 200) {
                    isLoading = false
                    forgotPasswordState.data?.let {
                        // Navigation only happens when the response body is present; the id is
                        // passed on as a string next to the email.
                        navBackStack.add(OtpVerifyRoute(email, it.data?.id.toString()))

                    }
                    // Called after the push so the handled result is not kept in the ViewModel
                    // state.
                    forgotPasswordViewModel.resetSendOtpState()
                }
                else{
                    // This branch falls back to a literal message, while the ERROR branch below
                    // uses a string resource.
                    Toast.makeText(
                        context,
                        forgotPasswordState.message ?: "An unknown error occurred.",
                        Toast.LENGTH_LONG
                    ).show()
                    isLoading = false
                    forgotPasswordViewModel.resetSendOtpState()
                }
            }

            // Network or request failure: shows the server message if any, else the generic
            // resource text, then clears loading and resets.
            Status.ERROR -> {
                Toast.makeText(
                    context,
                    forgotPasswordState.message ?: context.getString(R.string.something_went_wrong),
                    Toast.LENGTH_LONG
                ).show()
                isLoading = false
                forgotPasswordViewModel.resetSendOtpState()
            }

            // Idle state, including after a reset, simply hides the loader.
            Status.IDEAL -> isLoading = false
        }
    }
    AbuDhabiMastersTheme(false, false) {

    Scaffold(
        topBar = {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp)
                    .padding(top = 10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Pops only the top entry; removeLastOrNull does nothing on an empty stack instead
                // of throwing.
                CircularBackButton(onClick = {
                    navBackStack.removeLastOrNull()
                })

            }
        },
        containerColor = lightGray,
        contentWindowInsets = WindowInsets(0, 0, 0, 0)
    ) { innerPadding ->

        Box(modifier = Modifier.fillMaxSize().background(grayBackground)) {

                // Scrollable so the field and button stay reachable when the keyboard shrinks the
                // window; top padding comes only from innerPadding since contentWindowInsets is
                // zero.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = innerPadding.calculateTopPadding())
                        .padding(horizontal = 30.dp)
                        .verticalScroll(rememberScrollState()),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {

                    Spacer(Modifier.height(14.dp))

                    Box(
                        modifier = Modifier.fillMaxWidth().height(230.dp)
                            .padding(horizontal = 10.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Image(
                            painterResource(R.drawable.app_icon_login),
                            contentDescription = "Open Masters Games Logo",
                        )
                    }

                    Text(
                        stringResource(R.string.forgot_password_),
                        modifier = Modifier.padding(vertical = 24.dp),
                        color = darkText,
                        style = MaterialTheme.typography.titleLarge,
                        fontSize = 25.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = graphikFamily
                    )

                    AuthTextFieldAll(
                        modifier = Modifier.padding(bottom = 16.dp),
                        value = email,
                        onValueChange = { email = it },
                        label = stringResource(R.string.register_email),
                        leadingIcon = R.drawable.ic_email,
                        keyboardType = KeyboardType.Email,
                        imeAction = ImeAction.Done
                    )

                    // The validator shows its own toast on failure, so the request is sent only
                    // when it returns true.
                    PrimaryButton(
                        text = stringResource(R.string.send_otp),
                        onClick = {
                            if (validateEmail()) {
                                forgotPasswordViewModel.sendOtpCall(email)
                            }
                        }
                    )

                    Spacer(Modifier.height(32.dp))

                    val textStyle = MaterialTheme.typography.bodyMedium.copy(color = MaterialTheme.colorScheme.onSurface)
                    Text(
                        text = backToSignInText(textStyle),
                        modifier = Modifier
                            .clickable {
                                // Removes every ForgotPasswordRoute wherever it sits, not just the
                                // top; for example a stack of Login, ForgotPassword becomes just
                                // Login.
                                navBackStack.removeAll { key -> key is ForgotPasswordRoute }
                            }
                            .padding(horizontal = 4.dp, vertical = 8.dp),
                        color = darkText,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = graphikFamily,
                        style = textStyle
                    )

                    Spacer(Modifier.height(32.dp))
                }
            }
        }
    }
    }

/**
 * Builds the "Back to Sign in" label as two spans in darkText: the first takes the theme style
 * with a trailing space appended, the second is bold.
 */
@Composable
fun backToSignInText(textStyle: TextStyle): AnnotatedString {
    return buildAnnotatedString {
        withStyle(textStyle.copy(color = darkText).toSpanStyle()) { // Apply darkText color with theme style
            append(stringResource(R.string.back_to) + " ")
        }
        withStyle(SpanStyle(color = darkText, fontWeight = FontWeight.Bold)) { // Apply darkText color and Bold weight
            append(stringResource(R.string.sign_in))
        }
    }
}

// Returns a check that shows a toast and yields false when the email is blank or malformed
@Composable
fun rememberEmailValidation(email: String): () -> Boolean {
    val context = LocalContext.current
    // Keyed on email and context, so a fresh lambda capturing the current email is made on each
    // edit and the same one is reused across other recompositions.
    return remember(email, context) {
        {
            when {
                email.isBlank() -> showMessage(context.getString(R.string.please_enter_email_address), context)
                !Patterns.EMAIL_ADDRESS.matcher(email).matches() -> showMessage(context.getString(R.string.enter_valid_email_id), context)
                else -> true
            }
        }
    }
}

/**
 * Always returns false so a failing branch can show its toast and yield the validation result in
 * one expression.
 */
fun showMessage(msg: String, context: Context): Boolean {
    Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
    return false
}

/**
 * Renders the screen with an empty back stack; the back actions then have nothing to remove.
 */
@Preview(showBackground = true)
@Composable
fun PreviewForgotPassword() {
    ForgotPasswordScreen(
        navBackStack = NavBackStack()
    )
}
