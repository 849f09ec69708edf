/*
 * Holds a terms-and-conditions reply: a status wrapper around the text in English and Arabic.
 */
package com.pelrinia.abudhabimasters.datamodels

data class TermsAndConditionResponseModel(
    val data: Data,
    val message: String,
    val status: Boolean,
    val statusCode: Int
) {
    data class Data(
        val _id: String,
        val terms_and_condition: String,
        val terms_and_condition_ar: String
    )
}
