/*
 * Holds an encrypted payload and its signature, both optional and null by default.
 */
package com.pelrinia.abudhabimasters.uaepass

data class UaePassVerificationRequestModel(
    val encryptedData: String? = null,
    val signature: String? = null,
)
