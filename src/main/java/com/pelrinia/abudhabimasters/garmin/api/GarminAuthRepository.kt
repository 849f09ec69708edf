/*
 * Wraps the two OAuth token calls. Before each one it stores a header that GarminUtils builds for
 * the same path under the preference key garmin_request_header.
 */
package com.pelrinia.abudhabimasters.garmin.api

import com.pelrinia.abudhabimasters.common.utils.PrefManager
import com.pelrinia.abudhabimasters.garmin.utils.GarminUtils

class GarminAuthRepository(private val apiService: GarminAuthApiService) {

    suspend fun getRequestToken(): String {
        // Both methods write to this one key, so each call overwrites the value the other stored.
        PrefManager.putString(
            "garmin_request_header", GarminUtils.getAuthRequestHeader("oauth-service/oauth/request_token")
        )
        return apiService.getRequestToken()
    }

    suspend fun getUserAccessToken(): String {
        PrefManager.putString(
            "garmin_request_header", GarminUtils.getAuthRequestHeader("oauth-service/oauth/access_token")
        )
        return apiService.getUserAccessToken()
    }
}
