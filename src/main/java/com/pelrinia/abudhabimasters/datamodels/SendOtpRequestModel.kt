package com.pelrinia.abudhabimasters.datamodels

/**
 * Body of user/sendOtp and user/sendEmailOtp; the property name is the wire key.
 */
data class SendOtpRequestModel(
    val email: String
)
