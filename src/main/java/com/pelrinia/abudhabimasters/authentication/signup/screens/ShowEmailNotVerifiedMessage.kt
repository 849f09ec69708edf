/*
 * Shows the please_verify_email string resource in the given snackbar host; the call suspends
 * until that snackbar is dismissed.
 */
package com.pelrinia.abudhabimasters.authentication.signup.screens

import android.content.Context

import androidx.compose.material3.SnackbarHostState

import com.pelrinia.abudhabimasters.R

suspend fun showEmailNotVerifiedMessage(snackbarHostState: SnackbarHostState, context: Context) {
    snackbarHostState.showSnackbar(context.getString(R.string.please_verify_email))
}
