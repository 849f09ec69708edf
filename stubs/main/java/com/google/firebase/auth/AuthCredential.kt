// Stand-in for Firebase Auth (com.google.firebase:firebase-auth), which no registry serves:
// the credential type that GoogleAuthProvider.getCredential returns.
package com.google.firebase.auth

/** A sign-in credential: the provider it comes from and the Google ID token it carries. */
open class AuthCredential internal constructor(
    val provider: String,
    internal val idToken: String?,
    internal val accessToken: String?,
)
