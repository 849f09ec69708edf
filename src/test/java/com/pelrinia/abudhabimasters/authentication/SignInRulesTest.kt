/*
 * Checks LoginViewModel's local field checks, then its server call. Each of the four invalid forms
 * emits exactly one toast and leaves uiState at IDEAL. A well-formed form goes to the backend,
 * which refuses a wrong password and returns the user for the right one.
 */
package com.pelrinia.abudhabimasters.authentication

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.pelrinia.abudhabimasters.R
import com.pelrinia.abudhabimasters.authentication.repo.LoginRepository
import com.pelrinia.abudhabimasters.authentication.viewmodel.LoginViewModel
import com.pelrinia.abudhabimasters.common.network.Status
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The sign-in field rules of LoginViewModel, then its call to user/login. */
@RunWith(RobolectricTestRunner::class)
class SignInRulesTest : AccountRules() {
    @Test
    fun `each field rule stops the sign-in with its message, a valid form reaches the server`() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val vm = LoginViewModel(LoginRepository(api))
        val toasts = ArrayList<String>()
        // Main.immediate starts the collector at once, so every toast from the later login calls
        // is recorded, in order. The scope is cancelled at the end.
        val scope = CoroutineScope(Dispatchers.Main.immediate)
        scope.launch { vm.toastEvent.collect { toasts += it } }

        vm.login(context, "", "Secret#123")
        vm.login(context, "omar@", "Secret#123")
        vm.login(context, "omar@example.com", " ")
        vm.login(context, "omar@example.com", "Ab1#x")
        assertEquals(
            listOf(R.string.enter_email_address, R.string.please_enter_valid_email_address, R.string.enter_password, R.string.password_validation)
                .map { context.getString(it) },
            toasts
        )
        // None of the four rejected forms touched uiState; only the toasts reported them.
        assertEquals(Status.IDEAL, vm.uiState.value.status)

        val refused = vm.uiState.after { vm.login(context, "omar@example.com", "Secret#124") }
        assertEquals(Status.ERROR to "Invalid email or password", refused.status to refused.message)
        // Clears the error so that after observes the success state of the next call.
        vm.resetLoginState()
        val signedIn = vm.uiState.after { vm.login(context, "omar@example.com", "Secret#123") }
        assertEquals(Status.SUCCESS to 200, signedIn.status to signedIn.statusCode)
        assertEquals("Omar", signedIn.data!!.first_name)
        scope.cancel()
    }
}
