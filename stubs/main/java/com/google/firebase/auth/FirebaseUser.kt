// Stand-in for Firebase Auth (com.google.firebase:firebase-auth), which no registry serves:
// the signed-in user, built from the claims of the Google ID token.
package com.google.firebase.auth

class FirebaseUser internal constructor(
    val uid: String,
    val email: String?,
    val displayName: String?,
)
