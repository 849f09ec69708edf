/*
 * Hosts the Compose UI, applying the stored language before the activity is created. Deep links
 * delivered to an already-running instance are forwarded to the UAE Pass controller when their
 * scheme is uaepass.
 */
package com.pelrinia.abudhabimasters

import ae.sdg.libraryuaepass.UAEPassController
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import com.pelrinia.abudhabimasters.common.utils.LocaleHelper
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // The locale is set before super.onCreate so that resources resolved during creation use
        // the selected language.
        val language = LocaleHelper.getSelectedLanguage(this)
        LocaleHelper.setLocale(this, language)
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        setContent {
            MainScreen()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleDeepLinkIntent(intent)
    }

    /**
     * Passes UAE Pass deep links back to the UAE Pass controller
     */
    private fun handleDeepLinkIntent(intent: Intent?) {
        Log.i("UAEPass", "${intent?.dataString}")
        // A null intent, or one without data, is ignored, and links with other schemes are left
        // untouched.
        intent?.let { intentData ->
            if (intentData.data != null && "uaepass" == intentData.data!!.scheme) {
                UAEPassController.resume(intentData.dataString)
            }
        }
    }
}
