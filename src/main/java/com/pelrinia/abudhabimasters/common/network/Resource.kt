/*
 * Wraps a request outcome as a Status with optional data, message and code; the companion
 * factories fix the status so callers supply only the payload.
 */
package com.pelrinia.abudhabimasters.common.network

data class Resource<out T>(val status: Status, val data: T?, val message: String?, val statusCode: Int? = 0) {

    companion object {

        fun <T> success(data: T?, message: String? = null, statusCode: Int? = 0): Resource<T> {

            return Resource(Status.SUCCESS, data, message, statusCode)

        }

        /**
         * Unlike success, error defaults its message to an empty string rather than null.
         */
        fun <T> error(data: T? = null, message: String? = "", statusCode: Int? = 0): Resource<T> {

            return Resource(Status.ERROR, data, message, statusCode)

        }

        fun <T> loading(data: T? = null): Resource<T> {

            return Resource(Status.LOADING, null, null)

        }

        fun <T> ideal(): Resource<T> {

            return Resource(Status.IDEAL, null, null)

        }
    }
}
