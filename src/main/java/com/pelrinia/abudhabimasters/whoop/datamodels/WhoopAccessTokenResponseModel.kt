/*
 * Holds the token endpoint's JSON reply, which Gson fills through the SerializedName keys.
 */
package com.pelrinia.abudhabimasters.whoop.datamodels

import com.google.gson.annotations.SerializedName

/**
 * Only access_token is declared non-null; the other four fields are nullable.
 */
data class WhoopAccessTokenResponseModel(
    @SerializedName("access_token") val access_token: String,
    @SerializedName("token_type") val token_type: String?,
    @SerializedName("expires_in") val expires_in: Long?,
    @SerializedName("refresh_token") val refresh_token: String?,
    @SerializedName("scope") val scope: String?
)
