/*
 * Carries email sign-in credentials plus device details.
 */
package com.pelrinia.abudhabimasters.authentication.signin.datamodel.requestmodel

import android.os.Build

/**
 * Device fields default from android.os.Build, so callers usually pass only email, password and
 * device_token.
 */
data class SignInRequestModel(
    var email: String,
    var password: String,
    var device_token: String,
    var device_type: String = Build.MANUFACTURER + " " + Build.MODEL,
    var device_version: String = Build.VERSION.RELEASE,
    var device_name :String = "android"
)
