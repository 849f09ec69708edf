package com.pelrinia.abudhabimasters.strava.data

import com.google.gson.annotations.SerializedName

/**
 * Strava's token reply; expiresAt is the expiry as Unix seconds.
 */
data class GetAccessTokenResponse(
    @SerializedName("access_token") val accessToken: String = "",
    @SerializedName("refresh_token") val refreshToken: String = "",
    @SerializedName("expires_at") val expiresAt: Long = 0L
)
