/*
 * Response model with a serializer generated by kotlinx.serialization, where data is the only
 * property that accepts null and the others are required.
 */
package com.pelrinia.abudhabimasters.authentication.screens.uaePassLink.models

import kotlinx.serialization.Serializable

@Serializable
data class UserUAEMergeResponse(
    val message: String,
    val statusCode: Int,
    val status: Boolean,
    val data: String?,
    val timestamp: String,
    val success: Boolean
)
