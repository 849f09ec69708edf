/*
 * Runs a UAE PASS sign-in in two chained steps for the given activity. signIn first gets an access
 * token, and only if that succeeds does it request the user profile. Each step reports through
 * onSuccess or onError. The token and profile are kept in public fields, so the token stays set
 * even when the profile request then fails.
 */
package com.pelrinia.abudhabimasters.uaepass

import ae.sdg.libraryuaepass.UAEPassAccessTokenCallback
import ae.sdg.libraryuaepass.UAEPassController
import ae.sdg.libraryuaepass.UAEPassProfileCallback
import ae.sdg.libraryuaepass.business.profile.model.ProfileModel

import android.webkit.CookieManager

import androidx.activity.ComponentActivity

class UAEPassManager(private val activity: ComponentActivity) {

    var uaePassToken = ""

    var uaeProfileModel: ProfileModel? = null

    fun signIn(
        onSuccess: (ProfileModel) -> Unit,
        onError: (String) -> Unit
    ) {
        // Clearing WebView cookies stops a previous web session from being reused, so each sign-in
        // starts fresh.
        CookieManager.getInstance().removeAllCookies(null)
        CookieManager.getInstance().flush()

        val requestModel = UAEPassRequestModels.getAuthenticationRequestModel(
            this.activity,
            "uaepass"
        )

        UAEPassController.getAccessToken(
            this.activity,
            requestModel,
            object : UAEPassAccessTokenCallback {

                // Any non-null error wins even if a token came back. A null token with no error is
                // stored as "" and the profile is still requested.
                override fun getToken(accessToken: String?, state: String, error: String?) {
                    if (error != null) {
                        onError(error)
                    } else {
                        uaePassToken = accessToken ?: ""
                        getProfile(onSuccess, onError)
                    }
                }

            }
        )
    }

    private fun getProfile(
        onSuccess: (ProfileModel) -> Unit,
        onError: (String) -> Unit
    ) {
        val model = UAEPassRequestModels.getProfileRequestModel(
            this.activity,
            "uaepass",
        )
        UAEPassController.getUserProfile(
            this.activity,
            model,
            object : UAEPassProfileCallback {

                override fun getProfile(
                    profileModel: ProfileModel?,
                    state: String,
                    error: String?
                ) {
                    // An error takes precedence over a profile. A null profile with no error still
                    // reaches onError with a fixed message.
                    when {
                        error != null -> onError(error)
                        profileModel != null -> {
                            uaeProfileModel = profileModel
                            onSuccess(profileModel)
                        }

                        else -> onError("Unknown error while fetching profile")
                    }
                }
            }
        )
    }

}
