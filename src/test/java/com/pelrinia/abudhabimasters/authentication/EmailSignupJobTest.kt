/*
 * A single test walks the whole flow the way a user would on screen. The first launch registers
 * through both sign-up steps and checks along the way that an already-registered email and an
 * out-of-range height are refused. The second launch, with prefs cleared, signs in with the new
 * credentials and checks the drawer. The OTP is taken from BackendServer's record of the mail it
 * sent.
 */
package com.pelrinia.abudhabimasters.authentication

import androidx.compose.ui.test.onAllNodesWithText
import com.pelrinia.abudhabimasters.common.utils.PrefManager
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J7: sign up with email in two steps (the email proven by OTP), then sign in as the new user. */
@RunWith(RobolectricTestRunner::class)
class EmailSignupJobTest : AccountJob() {
    @Test
    fun `a new account is made and then signs in`() {
        val email = "reem@example.com"
        launch().use {
            tap("Don't have an account? Sign up here")
            tap("Sign up with Email")
            type("First Name", "Noura")
            type("Last Name", "Salem")
            // This address must already be registered in the backend, so Send OTP is expected to
            // refuse it with a toast.
            type("Email", "sara@example.com")
            tap("Send OTP")
            waitForToast("already registered")
            // The field now shows text rather than its hint, so type finds it again by its
            // remembered node id.
            type("Email", email)
            tap("Send OTP")
            type("Enter OTP", otpFor(email))
            tap("Verify")
            type("Create Password", "Noura#2026")
            type("Re-enter Password", "Noura#2026")
            tap("I agree to the Open Masters Games")
            tap("Continue")

            // Accepts the date picker's default date.
            tap("dd/mm/yyyy", substring = true)
            tap("OK")
            // 45 is below the 90 cm minimum, so the form must show the height error.
            type("Height", "45") // below the 90-300 cm rule
            type("Weight", "65")
            choose("Gender", "Female")
            choose("Residency Status", "Tourist")
            choose("Country", "Jordan")
            tap("Get Started")
            waitFor("Please enter a valid height")
            type("Height", "170")
            // The second Get Started is tapped only after the error is gone, proving that 170
            // passed.
            compose.waitUntil(10_000) { compose.onAllNodesWithText("Please enter a valid height").fetchSemanticsNodes().isEmpty() }
            tap("Get Started")
            waitFor("Countdown to Mars")
        }
        // Clearing the prefs drops the session, so the next launch starts at sign-in.
        PrefManager.clearPref()
        launch().use {
            type("Enter your email", email)
            type("Enter your password", "Noura#2026")
            tap("Sign In")
            waitFor("Countdown to Mars")
            openDrawer()
            waitFor(email)
            // Noura is the first name entered during sign-up.
            waitFor("Noura")
        }
    }
}
