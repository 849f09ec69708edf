/*
 * Gson fills this OAuth token pair from the snake_case JSON keys, and an absent key leaves its
 * field null.
 */
package com.pelrinia.abudhabimasters.garmin.data

import com.google.gson.annotations.SerializedName

data class AccessTokenResponse(
    @SerializedName("oauth_token")
    val oauthToken: String?,
    @SerializedName("oauth_token_secret")
    val oauthTokenSecret: String?
)
