package com.pelrinia.abudhabimasters.uaepass

import ae.sdg.libraryuaepass.business.Environment
import ae.sdg.libraryuaepass.business.authentication.model.UAEPassAccessTokenRequestModel
import ae.sdg.libraryuaepass.business.profile.model.UAEPassProfileRequestModel

import android.content.Context

import java.util.UUID

/**
 * Builds the UAE Pass SDK requests. Both use the same client, redirect and scope; the scheme is
 * the one UAE Pass uses to return to the app, and the language follows the app's locale.
 */
object UAEPassRequestModels {

    private val UAE_PASS_ENVIRONMENT = Environment.STAGING
    private const val UAE_PASS_CLIENT_ID = "YOUR_UAE_PASS_CLIENT_ID"
    private const val UAE_PASS_CLIENT_SECRET = "YOUR_UAE_PASS_CLIENT_SECRET"
    private const val UAE_PASS_REDIRECT_URL = "YOUR_UAE_PASS_REDIRECT_URL"
    private const val UAE_PASS_SCOPE = "urn:uae:digitalid:profile"

    fun getAuthenticationRequestModel(context: Context, scheme: String): UAEPassAccessTokenRequestModel {
        return UAEPassAccessTokenRequestModel(
            environment = UAE_PASS_ENVIRONMENT,
            clientId = UAE_PASS_CLIENT_ID,
            clientSecret = UAE_PASS_CLIENT_SECRET,
            scheme = scheme,
            redirectUrl = UAE_PASS_REDIRECT_URL,
            scope = UAE_PASS_SCOPE,
            state = UUID.randomUUID().toString(),
            locale = getLocale(context)
        )
    }

    fun getProfileRequestModel(context: Context, scheme: String): UAEPassProfileRequestModel {
        return UAEPassProfileRequestModel(
            environment = UAE_PASS_ENVIRONMENT,
            clientId = UAE_PASS_CLIENT_ID,
            clientSecret = UAE_PASS_CLIENT_SECRET,
            scheme = scheme,
            redirectUrl = UAE_PASS_REDIRECT_URL,
            scope = UAE_PASS_SCOPE,
            state = UUID.randomUUID().toString(),
            locale = getLocale(context)
        )
    }

    /** UAE Pass pages come in Arabic or English only. */
    private fun getLocale(context: Context): String {
        val language = context.resources.configuration.locales[0].language
        return if (language == "ar") "ar" else "en"
    }
}
