package com.pelrinia.abudhabimasters.datamodels

/**
 * Body of user/verifyEmailOtp, despite the name. Callers pass email first, then otp.
 */
data class VerifyOtpOnPhoneRequestModel(
    val email: String,
    val otp: String
)
