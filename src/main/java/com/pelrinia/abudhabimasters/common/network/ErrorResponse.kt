/*
 * Holds an error reply's message, status flag and code, which defaults to 0.
 */
package com.pelrinia.abudhabimasters.common.network

data class ErrorResponse(
    val message: String,
    val status: Boolean,
    var statusCode: Int = 0
)
