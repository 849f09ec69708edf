// Stand-in for Firebase Auth (com.google.firebase:firebase-auth), which no registry serves.
// signInWithCredential completes at once with a user built from the Google ID token's claims
// (sub, email, name); a token that is not a readable JWT fails the task, as the SDK rejects it.
package com.google.firebase.auth

import android.util.Base64
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseException
import org.json.JSONObject

class FirebaseAuth private constructor() {

    fun signInWithCredential(credential: AuthCredential): Task<AuthResult> {
        val idToken = credential.idToken
            ?: return Tasks.forException(FirebaseException("The credential carries no ID token."))
        val claims = try {
            val payload = idToken.split(".")[1]
            JSONObject(String(Base64.decode(payload, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)))
        } catch (e: Exception) {
            return Tasks.forException(FirebaseException("The supplied auth credential is malformed.", e))
        }
        val uid = claims.optString("sub")
        if (uid.isEmpty()) {
            return Tasks.forException(FirebaseException("The supplied auth credential has no subject."))
        }
        val user = FirebaseUser(
            uid = uid,
            email = claims.optString("email").ifEmpty { null },
            displayName = claims.optString("name").ifEmpty { null },
        )
        return Tasks.forResult(AuthResult(user))
    }

    companion object {
        private val auth by lazy { FirebaseAuth() }

        @JvmStatic
        fun getInstance(): FirebaseAuth = auth
    }
}
