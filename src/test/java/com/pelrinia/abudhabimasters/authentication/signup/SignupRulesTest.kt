/*
 * Tests rememberEmailSignupValidator by composing it inside MainActivity, with the two passwords
 * held in state, and reads the snackbar message it posts. It also checks that DatePickerModal's
 * default date is eighteen years before today. messageFor swaps in a new SnackbarHostState and new
 * passwords, then waits for recomposition so that validate is the validator built with them. It
 * then runs validate and returns the snackbar text, or null when validation passes.
 */
package com.pelrinia.abudhabimasters.authentication.signup

import android.content.Context
import androidx.activity.compose.setContent
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.pelrinia.abudhabimasters.MainActivity
import com.pelrinia.abudhabimasters.R
import com.pelrinia.abudhabimasters.authentication.signup.screens.rememberEmailSignupValidator
import com.pelrinia.abudhabimasters.ui.customComposables.DatePickerModal
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The email sign-up form's password rule and its confirmation (rememberEmailSignupValidator), and
 * the date of birth picker's default day.
 */
@RunWith(RobolectricTestRunner::class)
class SignupRulesTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun `the password needs 8 characters, a digit, both cases and a special character, and a matching confirmation`() {
        val text = { id: Int -> ApplicationProvider.getApplicationContext<Context>().getString(id) }
        val passwords = mutableStateOf("" to "")
        // Reassigned on every composition, so after waitForIdle it checks the passwords currently
        // in state.
        var validate: () -> Boolean = { false }
        // A fresh host per check keeps an earlier message from being read as the new one; the
        // composition picks it up when the password change recomposes it.
        var snackbar = SnackbarHostState()

        /** The message the form shows for [password] and [confirmation], or null when it passes. */
        fun messageFor(password: String, confirmation: String): String? {
            snackbar = SnackbarHostState()
            passwords.value = password to confirmation
            compose.waitForIdle()
            val passed = compose.runOnIdle { validate() }
            // The second wait lets the snackbar launched in coroutineScope appear before its data
            // is read.
            compose.waitForIdle()
            return if (passed) null else snackbar.currentSnackbarData!!.visuals.message
        }

        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            scenario.onActivity { activity ->
                activity.setContent {
                    validate = rememberEmailSignupValidator(
                        firstName = "Mira", lastName = "Nasser", email = "mira@example.com",
                        password = passwords.value.first, reEnteredPassword = passwords.value.second,
                        verifiedEmail = "mira@example.com", isEmailVerified = true,
                        coroutineScope = rememberCoroutineScope(), isTermsAndConditionChecked = true,
                        snackbarHostState = snackbar
                    )
                }
            }
            // Each of these fails the rule message: "Ab1#xyz" has only 7 characters, "abcdef1#"
            // has no capital, "ABCDEF1#" no lowercase letter, "Abcdefg#" no digit and "Abcdefg1"
            // no special character. "Abcdef1." fails too, so a dot does not count as special here.
            for (weak in listOf("Ab1#xyz", "abcdef1#", "ABCDEF1#", "Abcdefg#", "Abcdefg1", "Abcdef1.")) {
                assertEquals(weak, text(R.string.password_validation), messageFor(weak, weak))
            }
            // Empty, unconfirmed and mismatched entries each get their own message instead of the
            // rule message.
            assertEquals(text(R.string.enter_your_password), messageFor("", ""))
            assertEquals(text(R.string.confirm_your_password), messageFor("Abcdef1#", ""))
            assertEquals(text(R.string.password_do_not_match), messageFor("Abcdef1#", "Abcdef1?"))
            assertEquals(null, messageFor("Abcdef1#", "Abcdef1#"))
        }
    }

    @Test
    fun `in Abu Dhabi the date of birth picker starts on and returns the day eighteen years ago`() {
        val zone = TimeZone.getDefault()
        // Asia/Dubai becomes the zone for both the picker and the expected date, and finally
        // restores the previous default so later tests keep theirs.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Dubai"))
        try {
            var picked: Long? = null
            ActivityScenario.launch(MainActivity::class.java).use { scenario ->
                scenario.onActivity { it.setContent { DatePickerModal(null, { date -> picked = date }, {}) } }
                // Confirms without choosing a day, so picked receives the picker's default
                // selection.
                compose.onNodeWithText("OK").performSemanticsAction(SemanticsActions.OnClick)
                compose.waitForIdle()
            }
            val format = SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH)
            assertEquals(format.format(Calendar.getInstance().apply { add(Calendar.YEAR, -18) }.time), format.format(Date(picked!!)))
        } finally {
            TimeZone.setDefault(zone)
        }
    }
}
