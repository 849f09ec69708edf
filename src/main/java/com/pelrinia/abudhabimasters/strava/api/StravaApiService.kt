/*
 * Declares the Retrofit endpoints used for Strava. A token exchange posts GetAccessTokenRequest to
 * oauth/token. Three GETs hit the same activities path and differ only in which of the after,
 * before, page and per_page query parameters they send. Every GET takes the Authorization header
 * value from the caller rather than attaching it itself.
 */
package com.pelrinia.abudhabimasters.strava.api

import com.pelrinia.abudhabimasters.strava.data.AthleteStravaActivity
import com.pelrinia.abudhabimasters.strava.data.GetAccessTokenRequest
import com.pelrinia.abudhabimasters.strava.data.GetAccessTokenResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface StravaApiService {

    @POST("oauth/token")
    suspend fun getAccessToken(@Body request: GetAccessTokenRequest): GetAccessTokenResponse

    @GET("api/v3/athlete/activities")
    suspend fun getAthleteActivities(
        @Query("after") timePeriod: String,
        @Header("Authorization") headerValue: String
    ): List<AthleteStravaActivity>

    /**
     * Bounds the list from both sides, unlike getAthleteActivities, which sets only a lower bound.
     */
    @GET("api/v3/athlete/activities")
    suspend fun getAthleteActivitiesOfDay(
        @Query("before") epochEndTime: String,
        @Query("after") epochStartTime: String,
        @Header("Authorization") headerValue: String
    ): List<AthleteStravaActivity>

    @GET("api/v3/athlete/activities")
    suspend fun getAthleteActivitiesWithPagination(
        @Query("before") epochEndTime: String,
        @Query("after") epochStartTime: String,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int = 200,
        @Header("Authorization") headerValue: String
    ): List<AthleteStravaActivity>
}
