package com.pelrinia.abudhabimasters.strava.data

import com.google.gson.annotations.SerializedName
import com.pelrinia.abudhabimasters.strava.util.STRAVA_AUTH_GRANT_TYPE
import com.pelrinia.abudhabimasters.strava.util.STRAVA_CLIENT_ID
import com.pelrinia.abudhabimasters.strava.util.STRAVA_CLIENT_SECRET

/**
 * Body of Strava's POST oauth/token. The first exchange sends the authorization code; a refresh
 * sends the refresh token with grantType "refresh_token". Null fields are left out of the JSON.
 */
data class GetAccessTokenRequest(
    @SerializedName("client_id") val clientId: String = STRAVA_CLIENT_ID,
    @SerializedName("client_secret") val clientSecret: String = STRAVA_CLIENT_SECRET,
    @SerializedName("code") val authorizationCode: String? = null,
    @SerializedName("refresh_token") val refreshToken: String? = null,
    @SerializedName("grant_type") val grantType: String = STRAVA_AUTH_GRANT_TYPE
)
