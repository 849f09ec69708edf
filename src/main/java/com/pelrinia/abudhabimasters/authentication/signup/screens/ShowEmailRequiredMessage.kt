/*
 * Shows the please_enter_email_address string resource in the given snackbar host; the call
 * suspends until that snackbar is dismissed.
 */
package com.pelrinia.abudhabimasters.authentication.signup.screens

import android.content.Context

import androidx.compose.material3.SnackbarHostState

import com.pelrinia.abudhabimasters.R

suspend fun showEmailRequiredMessage(snackbarHostState: SnackbarHostState, context: Context) {
    snackbarHostState.showSnackbar(context.getString(R.string.please_enter_email_address))
}
