/*
 * Wraps WhoopApiService so callers supply only the values that vary: an authorization code, a
 * refresh token, or a time range plus cursor. The grant types, client id and secret, redirect URI
 * and page size come from shared constants. Each data call reads the access token from PrefManager
 * at call time, so a token saved after a refresh is picked up by the next call. Retrofit
 * exceptions are not caught here and reach the caller unchanged.
 */
package com.pelrinia.abudhabimasters.whoop.api

import com.pelrinia.abudhabimasters.common.utils.PrefManager
import com.pelrinia.abudhabimasters.whoop.WHOOP_AUTH_GRANT_TYPE
import com.pelrinia.abudhabimasters.whoop.WHOOP_CLIENT_ID
import com.pelrinia.abudhabimasters.whoop.WHOOP_CLIENT_SECRET
import com.pelrinia.abudhabimasters.whoop.WHOOP_PAGE_LIMIT
import com.pelrinia.abudhabimasters.whoop.WHOOP_REDIRECT_URI
import com.pelrinia.abudhabimasters.whoop.WHOOP_REFRESH_TOKEN_GRANT_TYPE
import com.pelrinia.abudhabimasters.whoop.datamodels.WhoopAccessTokenResponseModel
import com.pelrinia.abudhabimasters.whoop.datamodels.WhoopCycleCollectionResponse
import com.pelrinia.abudhabimasters.whoop.datamodels.WhoopSleepCollectionResponse
import com.pelrinia.abudhabimasters.whoop.datamodels.WhoopWorkoutCollectionResponse
import javax.inject.Inject

/**
 * The token calls send the client credentials; the data calls send the stored
 * "whoop_access_token" as a Bearer token.
 */
class WhoopAuthRepository @Inject constructor(private val api: WhoopApiService) {

    /**
     * The token is read from prefs on every call rather than being cached in the repository.
     */
    private fun bearerHeader(): String = "Bearer ${PrefManager.getString("whoop_access_token")}"

    suspend fun getWhoopAccessToken(code: String): WhoopAccessTokenResponseModel {
        // The arguments follow the service's parameter order: grant type, code, redirect URI, id,
        // secret.
        return api.getWhoopAccessToken(
            WHOOP_AUTH_GRANT_TYPE, code, WHOOP_REDIRECT_URI, WHOOP_CLIENT_ID, WHOOP_CLIENT_SECRET
        )
    }

    suspend fun getWhoopRefreshAccessToken(refreshToken: String): WhoopAccessTokenResponseModel {
        // The literal "offline" is passed as the scope on every refresh.
        return api.getWhoopRefreshAccessToken(
            WHOOP_REFRESH_TOKEN_GRANT_TYPE, refreshToken, WHOOP_CLIENT_ID, WHOOP_CLIENT_SECRET, "offline"
        )
    }

    suspend fun getWhoopWorkouts(start: String, end: String, nextToken: String?): WhoopWorkoutCollectionResponse {
        // All three collection calls use the same WHOOP_PAGE_LIMIT page size.
        return api.getWhoopWorkouts(start, end, WHOOP_PAGE_LIMIT, nextToken, bearerHeader())
    }

    suspend fun getWhoopSleeps(start: String, end: String, nextToken: String?): WhoopSleepCollectionResponse {
        return api.getWhoopSleeps(start, end, WHOOP_PAGE_LIMIT, nextToken, bearerHeader())
    }

    suspend fun getWhoopCycles(start: String, end: String, nextToken: String?): WhoopCycleCollectionResponse {
        return api.getWhoopCycles(start, end, WHOOP_PAGE_LIMIT, nextToken, bearerHeader())
    }
}
