/*
 * Runs UAE Pass sign-in end to end through the UI. The approving profile is written to a temporary
 * properties file whose path travels in the UAEPASS_PROFILE_FILE system property, and clearProfile
 * removes that property after each test. One test registers a new user, clears preferences and
 * then signs in again without the form. The other test links the UAE Pass identity to an existing
 * email account by OTP.
 */
package com.pelrinia.abudhabimasters.authentication

import androidx.compose.ui.test.hasText
import com.pelrinia.abudhabimasters.common.utils.PrefManager
import java.io.File
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * J10: UAE Pass sign-in through the SDK stand-in, which approves at once with the profile of the
 * file UAEPASS_PROFILE_FILE names: a new user registers; a user with an email account links it,
 * going back once from the OTP step to the email step.
 */
@RunWith(RobolectricTestRunner::class)
class UaePassJobTest : AccountJob() {

    /**
     * Writes one profile with the given uuid, email, first name and idn. Passport, photo and the
     * Arabic names are left empty, and gender, birth date and last name are fixed. The access
     * token is built from the uuid, so uuid "u1" gives "token-u1".
     */
    private fun profile(uuid: String, email: String, first: String, idn: String) {
        val file = File.createTempFile("uaepass", ".properties").apply { deleteOnExit() }
        file.writeText(
            "accessToken=token-$uuid\nuuid=$uuid\nidn=$idn\npassportNumber=\nemail=$email\nphoto=\n" +
                "gender=Male\ndob=01/02/1970\nfirstnameEN=$first\nfirstnameAR=\nlastnameEN=Test\nlastnameAR=\n"
        )
        System.setProperty("UAEPASS_PROFILE_FILE", file.path)
    }

    @After
    fun clearProfile() {
        System.clearProperty("UAEPASS_PROFILE_FILE")
    }

    @Test
    fun `a new UAE Pass user registers, then signs straight in`() {
        profile("uaepass-user-0101", "khalid.uaepass@example.com", "Khalid", "784197012345672")
        launch().use {
            tapIcon("Sign in with Biometrics")
            waitFor("Personal Info")
            tap("dd/mm/yyyy", substring = true)
            tap("OK")
            type("Height", "175")
            type("Weight", "78")
            choose("Gender", "Male")
            choose("Country", "United Arab Emirates")
            tap("I agree to the Open Masters Games")
            tap("Get Started")
            waitFor("Countdown to Mars")
        }
        // Clearing preferences drops the stored session, so the second launch must sign in again;
        // going straight to home shows that the UAE Pass user is now registered.
        PrefManager.clearPref()
        launch().use {
            tapIcon("Sign in with Biometrics")
            waitFor("Countdown to Mars")
            openDrawer()
            waitFor("khalid.uaepass@example.com")
        }
    }

    @Test
    fun `a UAE Pass user with an email account links it by OTP`() {
        profile("uaepass-user-0202", "omar@example.com", "Omar", "784197512345679")
        launch().use { scenario ->
            tapIcon("Sign in with Biometrics")
            tap("Yes*")
            tap("Link the above account with UAE PASS")
            // Tapping link with the email field empty raises the empty-email toast before any OTP
            // is requested.
            waitForToast("Please enter your email address")
            type("Enter your email", "omar@example.com")
            tap("Link the above account with UAE PASS")
            waitFor("Enter OTP")
            // Back from the OTP step returns to the email step, and it stays there.
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            waitFor("Enter your email")
            compose.waitForIdle()
            assertTrue(compose.onAllNodes(hasText("Enter OTP", substring = true)).fetchSemanticsNodes().isEmpty())
            type("Enter your email", "omar@example.com")
            tap("Link the above account with UAE PASS")
            waitFor("Enter OTP")
            type("Enter OTP", otpFor("omar@example.com"))
            tap("Link the above account with UAE PASS")
            waitFor("Countdown to Mars")
            openDrawer()
            waitFor("omar@example.com")
        }
    }
}
