/*
 * Runs a Garmin OAuth sign-in. A launch without data asks the view model for a request token, then
 * opens the auth page in a Custom Tab on success, or shows a toast and finishes on error. A launch
 * or new intent carrying a data URI is passed to GarminApi, and the screen finishes. The isStopped
 * flag links onStop to onStart.
 */
package com.pelrinia.abudhabimasters.garmin

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.browser.customtabs.CustomTabsIntent
import androidx.lifecycle.ViewModelProvider
import com.pelrinia.abudhabimasters.common.network.Status
import com.pelrinia.abudhabimasters.common.utils.showToast
import com.pelrinia.abudhabimasters.garmin.api.GarminApi
import com.pelrinia.abudhabimasters.garmin.api.GarminAuthViewModel

class GarminAuthenticationActivity : ComponentActivity() {

    private lateinit var garminAuthViewModel: GarminAuthViewModel

    private var isStopped: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A non-null data URI marks this launch as the OAuth callback, so no token request is
        // made.
        if (intent.data != null) {
            handleGarminOAuthResponse(intent)
        } else {
            setupViewModel()
            setupObserver()
            garminAuthViewModel.getRequestToken()
        }
    }

    override fun onStop() {
        isStopped = true
        super.onStop()
    }

    // Coming back after leaving for the auth page without a callback closes this screen
    override fun onStart() {
        super.onStart()
        if (isStopped) {
            isStopped = false
            finish()
        }
    }

    /**
     * Handles a callback delivered to the running instance the same way onCreate does.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleGarminOAuthResponse(intent)
    }

    private fun openAuthWebPage() {
        val intent = CustomTabsIntent.Builder()
            .build()
        intent.launchUrl(this, GarminApi.getAuthIntentUri())
    }

    private fun handleGarminOAuthResponse(intent: Intent) {
        GarminApi.handleGarminOAuthResponse(intent)
        finish()
    }

    /**
     * Must run before setupObserver, which reads this lateinit field.
     */
    fun setupViewModel() {
        garminAuthViewModel = ViewModelProvider(this)[GarminAuthViewModel::class.java]
    }

    fun setupObserver() {
        garminAuthViewModel.requestTokenLiveData.observe(this) {
            when (it.status) {
                Status.SUCCESS -> openAuthWebPage()
                Status.ERROR -> {
                    showToast(msg = it.message)
                    finish()
                }
                // Loading and idle states leave the screen waiting.
                Status.LOADING, Status.IDEAL -> { }
            }
        }
    }

}
