/*
 * Builds a Google Sign-In client that asks for the user's email and for an ID token issued for the
 * web client id kept in string resources.
 */
package com.pelrinia.abudhabimasters.common.utils

import android.content.Context

import com.pelrinia.abudhabimasters.R
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions

object LoginUtils {

    fun getGoogleSignInClient(context: Context): GoogleSignInClient{
        val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .requestIdToken(context.getString(R.string.default_web_client_id))
            .build()

        // A new client is built on every call; none is cached.
        return GoogleSignIn.getClient(context, options)
    }

}
