package com.pelrinia.abudhabimasters.strava

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.browser.customtabs.CustomTabsIntent
import com.pelrinia.abudhabimasters.strava.api.StravaApi

/**
 * Opens Strava's authorize page and takes the redirect adm://stravalocalhost back to
 * StravaApi.handleStravaOAuthResponse, then closes.
 */
class StravaAuthenticationActivity : ComponentActivity() {

    private var isStopped: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A launch carrying data is the redirect, so it is handled and the screen closes.
        if (intent.data != null) {
            handleStravaOAuthResponse(intent)
        } else {
            openAuthWebPage()
        }
    }

    override fun onStop() {
        // Set when the browser covers this screen, so that onStart can tell a return from the
        // first start.
        isStopped = true
        super.onStop()
    }

    // Coming back from the authorize page without a redirect closes this screen
    override fun onStart() {
        super.onStart()
        if (isStopped) {
            isStopped = false
            finish()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleStravaOAuthResponse(intent)
    }

    private fun openAuthWebPage() {
        val intent = CustomTabsIntent.Builder()
            .build()
        intent.launchUrl(this, StravaApi.getAuthIntentUri())
    }

    private fun handleStravaOAuthResponse(intent: Intent) {
        StravaApi.handleStravaOAuthResponse(intent)
        finish()
    }
}
