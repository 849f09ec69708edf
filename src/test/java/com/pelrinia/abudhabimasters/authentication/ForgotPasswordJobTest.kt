/*
 * A single run resets a seeded user's password and checks each step. A wrong OTP is refused first
 * and the mailed one is then accepted. After the reset, the old password is refused with a toast
 * and the new one reaches home.
 */
package com.pelrinia.abudhabimasters.authentication

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J8: forgot password, the mailed OTP, a new password; then the old one fails and the new one signs in. */
@RunWith(RobolectricTestRunner::class)
class ForgotPasswordJobTest : AccountJob() {
    @Test
    fun `a reset password signs in while the old one fails`() {
        val email = "sara@example.com"
        launch().use {
            tap("Forgot Password?")
            type("Registered Email", email)
            tap("Send OTP")
            val otp = otpFor(email)
            // Picks a code that is certain to be wrong: "54321" when the mailed OTP is "12345",
            // and "12345" in every other case.
            type("Enter OTP", if (otp == "12345") "54321" else "12345")
            tap("Verify")
            waitForToast("Invalid OTP")
            type("Enter OTP", otp)
            tap("Verify")
            type("Enter new password", "Desert#Rose9")
            type("Confirm Password", "Desert#Rose9")
            tap("Reset Password")
            waitFor("Your password has been changed successfully.")
            tap("Back to Sign In")

            type("Enter your email", email)
            // This is expected to be the account's old password; its refusal shows that the reset
            // replaced it.
            type("Enter your password", "Passw0rd!")
            tap("Sign In")
            waitForToast("Invalid email or password")
            type("Enter your password", "Desert#Rose9")
            tap("Sign In")
            waitFor("Countdown to Mars")
        }
    }
}
