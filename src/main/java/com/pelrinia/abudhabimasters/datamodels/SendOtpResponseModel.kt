/*
 * otp and id are nullable and default to null when not passed.
 */
package com.pelrinia.abudhabimasters.datamodels

data class SendOtpResponseModel(
    val otp:String? = null,
    val id: String? = null
)
