/*
 * Suspend POST calls for the OAuth request and access tokens, each returning the response body as
 * text.
 */
package com.pelrinia.abudhabimasters.garmin.api

import retrofit2.http.POST

interface GarminAuthApiService {

    @POST("oauth-service/oauth/request_token")
    suspend fun getRequestToken(): String

    @POST("oauth-service/oauth/access_token")
    suspend fun getUserAccessToken(): String
}
