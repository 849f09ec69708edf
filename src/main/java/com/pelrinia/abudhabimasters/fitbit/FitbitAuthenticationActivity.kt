package com.pelrinia.abudhabimasters.fitbit

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.browser.customtabs.CustomTabsIntent
import com.pelrinia.abudhabimasters.common.network.HostSettings
import com.pelrinia.abudhabimasters.fitbit.api.FitbitApi

/**
 * Opens Fitbit's authorize page and takes the redirect (FITBIT_REDIRECT_URI) back: its code is
 * kept in FitbitConstants and FitbitApi.handleFitbitOAuthResponse exchanges it. Then it closes.
 */
class FitbitAuthenticationActivity : ComponentActivity() {

    private var isStopped: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A launch carrying data is the redirect, so it is handled and the screen closes.
        if (intent.data != null) {
            handleFitbitOAuthResponse(intent)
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
        handleFitbitOAuthResponse(intent)
    }

    private fun openAuthWebPage() {
        val intent = CustomTabsIntent.Builder()
            .build()
        intent.launchUrl(this, getAuthIntentUri())
    }

    private fun getAuthIntentUri(): Uri {
        return Uri.parse(HostSettings.host("FITBIT_AUTH_URL", FITBIT_AUTH_URL))
            .buildUpon()
            .appendQueryParameter("client_id", FITBIT_CLIENT_ID)
            .appendQueryParameter("response_type", FITBIT_RESPONSE_TYPE)
            .appendQueryParameter("redirect_uri", FITBIT_REDIRECT_URI)
            .appendQueryParameter("scope", FITBIT_SCOPE)
            .build()
    }

    /**
     * Only the registered redirect with a code goes on to the token exchange; a denied or foreign
     * one just closes the screen.
     */
    private fun handleFitbitOAuthResponse(intent: Intent) {
        val redirect = Uri.parse(FITBIT_REDIRECT_URI)
        val data = intent.data
        val code = data?.getQueryParameter("code")
        if (data != null && data.scheme == redirect.scheme && data.host == redirect.host && !code.isNullOrEmpty()) {
            FitbitConstants.authorizationCode = code
            FitbitApi.handleFitbitOAuthResponse()
        }
        finish()
    }
}
