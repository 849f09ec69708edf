/*
 * Generic reply envelope whose data is assigned after construction and may stay null.
 */
package com.pelrinia.abudhabimasters.common.network

class Response<T>(
    val status: Boolean,
    val message: String,
    val statusCode: Int
) {
    var data: T? = null

}
