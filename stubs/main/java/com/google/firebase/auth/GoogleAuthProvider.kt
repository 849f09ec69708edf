// Stand-in for Firebase Auth (com.google.firebase:firebase-auth), which no registry serves:
// GoogleAuthProvider.getCredential, as SignInScreen and OnboardingScreen call it.
package com.google.firebase.auth

object GoogleAuthProvider {

    const val PROVIDER_ID = "google.com"

    /** Like the SDK, a credential needs an ID token or an access token. */
    @JvmStatic
    fun getCredential(idToken: String?, accessToken: String?): AuthCredential {
        require(!(idToken.isNullOrEmpty() && accessToken.isNullOrEmpty())) {
            "Must specify an idToken or an accessToken."
        }
        return AuthCredential(PROVIDER_ID, idToken, accessToken)
    }
}
