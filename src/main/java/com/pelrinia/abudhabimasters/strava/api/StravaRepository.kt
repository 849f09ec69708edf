/*
 * Passes calls straight through to StravaApiService without caching or retrying anything. The
 * token exchange passes no token, while each activity call builds its header at the moment it
 * runs. A token refreshed into PrefManager is therefore used by the very next call.
 */
package com.pelrinia.abudhabimasters.strava.api

import com.pelrinia.abudhabimasters.common.utils.PrefManager
import com.pelrinia.abudhabimasters.strava.data.AthleteStravaActivity
import com.pelrinia.abudhabimasters.strava.data.GetAccessTokenRequest
import com.pelrinia.abudhabimasters.strava.data.GetAccessTokenResponse
import javax.inject.Inject

/**
 * The activity calls send the stored "strava_access_token" as a Bearer token.
 */
class StravaRepository @Inject constructor(private val apiService: StravaApiService) {

    suspend fun getAccessToken(request: GetAccessTokenRequest): GetAccessTokenResponse {
        return apiService.getAccessToken(request)
    }

    suspend fun getAthleteActivities(epochTime: String): List<AthleteStravaActivity?> {
        return apiService.getAthleteActivities(epochTime, bearerToken())
    }

    /**
     * page and perPage go to the service unchanged, and this class does no looping over pages.
     */
    suspend fun getAthleteActivitiesWithPagination(
        epochEndTime: String,
        epochStartTime: String,
        page: Int,
        perPage: Int
    ): List<AthleteStravaActivity?> {
        return apiService.getAthleteActivitiesWithPagination(
            epochEndTime, epochStartTime, page, perPage, bearerToken()
        )
    }

    /**
     * The token is read on every call rather than once, so the header follows the latest stored
     * token.
     */
    private fun bearerToken(): String = "Bearer ${PrefManager.getString("strava_access_token")}"
}
