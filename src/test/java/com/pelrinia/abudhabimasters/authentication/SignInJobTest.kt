/*
 * Walks the sign-in screen through the UI. An empty email is refused with a toast before any call,
 * and a wrong password is refused with the server's message. The right password reaches home,
 * where the drawer shows the user's email and first name.
 */
package com.pelrinia.abudhabimasters.authentication

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J5: sign in with email and password from the sign-in screen to home. */
@RunWith(RobolectricTestRunner::class)
class SignInJobTest : AccountJob() {
    @Test
    fun `empty field and wrong password are refused, the right one reaches home`() {
        launch().use {
            tap("Sign In")
            waitForToast("Please enter your email address")
            type("Enter your email", "omar@example.com")
            type("Enter your password", "Wrong#1234")
            tap("Sign In")
            waitForToast("Invalid email or password")
            type("Enter your password", "Secret#123")
            tap("Sign In")
            waitFor("Countdown to Mars")
            openDrawer()
            waitFor("omar@example.com")
            waitFor("Omar")
        }
    }
}
