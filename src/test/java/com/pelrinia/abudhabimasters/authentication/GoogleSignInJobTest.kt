package com.pelrinia.abudhabimasters.authentication

import android.app.Activity
import android.content.Intent
import android.net.Uri
import java.util.Base64
import androidx.test.core.app.ActivityScenario
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.pelrinia.abudhabimasters.MainActivity
import com.pelrinia.abudhabimasters.common.utils.PrefManager
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * J9: Google sign-in. Google's own sign-in activity cannot run here: the test answers the app's
 * request with what it returns for a signed-in account; from there Firebase (stand-in), the app's
 * social sign-in, the registration form and social sign-up run.
 */
@RunWith(RobolectricTestRunner::class)
class GoogleSignInJobTest : AccountJob() {

    /** Taps the Google button and answers the sign-in request as Google's activity would. */
    private fun signInWithGoogle(scenario: ActivityScenario<MainActivity>) {
        tapIcon("Sign in with Google")
        compose.waitForIdle()
        // GoogleSignInAccount's own factory (id, idToken, email, displayName, givenName,
        // familyName, photoUrl, expiration, obfuscatedIdentifier, scopes).
        val claims = """{"sub":"google-1093","email":"hamad@example.com","name":"Hamad Rashid"}"""
        val idToken = "eyJhbGciOiJSUzI1NiJ9." +
            Base64.getUrlEncoder().withoutPadding().encodeToString(claims.toByteArray()) + ".c2lnbmF0dXJl"
        val account = GoogleSignInAccount.zaa(
            "google-1093", idToken, "hamad@example.com", "Hamad Rashid", "Hamad",
            "Rashid", Uri.parse("https://photos.example/hamad.jpg"), 4_000_000_000L, "hamad", emptySet<com.google.android.gms.common.api.Scope>()
        )
        scenario.onActivity { activity ->
            val request = shadowOf(activity).nextStartedActivityForResult
            shadowOf(activity).receiveResult(
                request.intent, Activity.RESULT_OK, Intent().putExtra("googleSignInAccount", account)
            )
        }
    }

    @Test
    fun `a new Google user registers, then signs straight in`() {
        launch().use { scenario ->
            waitFor("Sign In")
            signInWithGoogle(scenario)
            waitFor("Personal Info")
            tap("Get Started")
            waitFor("Please enter your date of birth")
            tap("dd/mm/yyyy", substring = true)
            tap("OK")
            type("Height", "180")
            type("Weight", "80")
            choose("Gender", "Male")
            choose("Residency Status", "Tourist")
            choose("Country", "Bahrain")
            tap("I agree to the Open Masters Games")
            tap("Get Started")
            waitFor("Countdown to Mars")
        }
        PrefManager.clearPref()
        launch().use { scenario ->
            waitFor("Sign In")
            signInWithGoogle(scenario)
            waitFor("Countdown to Mars")
            openDrawer()
            waitFor("hamad@example.com")
        }
    }
}
