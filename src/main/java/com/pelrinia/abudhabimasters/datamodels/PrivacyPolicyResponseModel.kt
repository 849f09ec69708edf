/*
 * Response envelope whose data field carries the privacy policy text.
 */
package com.pelrinia.abudhabimasters.datamodels

data class PrivacyPolicyResponseModel(
    val `data`: Data,
    val message: String,
    val status: Boolean,
    val statusCode: Int
) {
    /**
     * Holds the policy in two text fields, plain and _ar.
     */
    data class Data(
        val _id: String,
        val privacy_policy: String,
        val privacy_policy_ar: String
    )
}
