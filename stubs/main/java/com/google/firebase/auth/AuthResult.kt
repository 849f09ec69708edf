// Stand-in for Firebase Auth (com.google.firebase:firebase-auth), which no registry serves:
// what a completed signInWithCredential task holds.
package com.google.firebase.auth

class AuthResult internal constructor(val user: FirebaseUser?)
