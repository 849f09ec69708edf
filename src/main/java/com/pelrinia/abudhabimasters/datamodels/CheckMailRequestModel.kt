package com.pelrinia.abudhabimasters.datamodels

/**
 * Body of user/checkMail; the property name is the wire key.
 */
data class CheckMailRequestModel(
    val email: String
)
