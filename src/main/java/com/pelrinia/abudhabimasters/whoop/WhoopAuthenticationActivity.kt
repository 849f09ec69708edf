package com.pelrinia.abudhabimasters.whoop

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.browser.customtabs.CustomTabsIntent
import com.pelrinia.abudhabimasters.whoop.api.WhoopApi

/**
 * Opens Whoop's authorize page and takes the redirect (WHOOP_REDIRECT_URI) back to
 * WhoopApi.handleWhoopOAuthResponse, then closes.
 */
class WhoopAuthenticationActivity : ComponentActivity() {

    private var isStopped: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A launch carrying data is the redirect, so it is handled and the screen closes.
        if (intent.data != null) {
            handleWhoopOAuthResponse(intent)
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
        handleWhoopOAuthResponse(intent)
    }

    private fun openAuthWebPage() {
        val intent = CustomTabsIntent.Builder()
            .build()
        intent.launchUrl(this, WhoopApi.getAuthIntentUri())
    }

    private fun handleWhoopOAuthResponse(intent: Intent) {
        WhoopApi.handleWhoopOAuthResponse(intent)
        finish()
    }
}
