/*
 * Immutable request data made of plain strings, where only UAE_paas_number may be omitted and then
 * defaults to null.
 */
package com.pelrinia.abudhabimasters.authentication.screens.uaePassLink.models

data class UaeMergeVerifyOTPRequest(
    val device_token: String,
    val email: String,
    val otp: String,
    val social_id: String,
    val social_type: String,
    val uae_pass_email: String,
    val UAE_paas_number: String? = null
)
