package com.pelrinia.abudhabimasters.datamodels

/**
 * Body of user/verifyOtp. token is the id returned by user/sendOtp. No SerializedName here, so
 * otpCode and token are sent as spelled.
 */
data class VerifyOtpRequestModel(
    val otpCode: String,
    val token: String
)
