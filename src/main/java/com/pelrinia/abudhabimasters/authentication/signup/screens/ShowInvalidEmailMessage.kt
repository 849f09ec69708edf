/*
 * Shows the please_enter_valid_email_address string resource in the given snackbar host,
 * suspending until that snackbar is dismissed.
 */
package com.pelrinia.abudhabimasters.authentication.signup.screens

import android.content.Context

import androidx.compose.material3.SnackbarHostState

import com.pelrinia.abudhabimasters.R

suspend fun showInvalidEmailMessage(snackbarHostState: SnackbarHostState, context: Context) {
    snackbarHostState.showSnackbar(context.getString(R.string.please_enter_valid_email_address))
}
