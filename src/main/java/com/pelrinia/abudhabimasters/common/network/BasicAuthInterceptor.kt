package com.pelrinia.abudhabimasters.common.network

import javax.inject.Inject
import javax.inject.Named
import okhttp3.Credentials
import okhttp3.Interceptor

/**
 * Sends "Authorization: Basic base64(username:password)". A request that already carries its own
 * Authorization header (a per-call bearer token) is passed on unchanged.
 */
class BasicAuthInterceptor @Inject constructor(
    @Named(BASIC_AUTH_USERNAME) private val username: String,
    @Named(BASIC_AUTH_PASSWORD) private val password: String
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
        val request = chain.request()
        if (request.header("Authorization") != null) {
            return chain.proceed(request)
        }
        return chain.proceed(
            request.newBuilder()
                .header("Authorization", Credentials.basic(username, password))
                .build()
        )
    }
}
