/*
 * Wraps a call's state as Loading, Success, Error or Warning. Success and Error carry a message
 * and data, Warning carries a message and a response code, and Loading carries nothing.
 */
package com.pelrinia.abudhabimasters.common.network

sealed class ApiResource<T>(
    val message: String? = null,
    val response_code: Int? = null,
    val status: Boolean = false,
    val data: T? = null
) {
    class Success<T>(message: String?, data: T? = null) : ApiResource<T>(message, data = data)
    class Loading<T> : ApiResource<T>()
    class Error<T>(message: String?, data: T? = null) :
        ApiResource<T>(message, data = data)

    class Warning<T>(message: String?, response_code: Int? = null) : ApiResource<T>(message, response_code)
}
