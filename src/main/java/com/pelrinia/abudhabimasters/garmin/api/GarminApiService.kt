/*
 * Declares Retrofit endpoints that fetch activity details, sleeps and dailies for an upload time
 * window given as two query strings. Each data type has a pair of calls: one plain, and one that
 * takes a header map whose entries Retrofit adds as request headers. The two activity calls use
 * the same path but parse into different element types.
 */
package com.pelrinia.abudhabimasters.garmin.api

import com.pelrinia.abudhabimasters.garmin.data.GarminActivityDetailsSummaryResponse
import com.pelrinia.abudhabimasters.garmin.data.GarminActivitySummary
import com.pelrinia.abudhabimasters.garmin.data.GarminDailySummary
import com.pelrinia.abudhabimasters.garmin.data.GarminSleepSummary
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Query

interface GarminApiService {
    /**
     * All six calls are suspend functions, so they must run in a coroutine. Both window bounds are
     * sent exactly as the strings given, with no numeric conversion.
     */
    @GET("activityDetails")
    suspend fun getUserActivities(
        @Query("uploadStartTimeInSeconds") startTime: String,
        @Query("uploadEndTimeInSeconds") endTime: String
    ): List<GarminActivitySummary>

    /**
     * Same path as getUserActivities, but each item is read as
     * GarminActivityDetailsSummaryResponse instead of GarminActivitySummary.
     */
    @GET("activityDetails")
    suspend fun getUserActivitiesWithHeaderAuth(
        @Query("uploadStartTimeInSeconds") startTime: String,
        @Query("uploadEndTimeInSeconds") endTime: String,
        @HeaderMap headers: Map<String, String>
    ): List<GarminActivityDetailsSummaryResponse>

    @GET("sleeps")
    suspend fun getUserSleepData(
        @Query("uploadStartTimeInSeconds") startTime: String,
        @Query("uploadEndTimeInSeconds") endTime: String
    ): List<GarminSleepSummary>

    @GET("sleeps")
    suspend fun getUserSleepDataWithHeaderAuth(
        @Query("uploadStartTimeInSeconds") startTime: String,
        @Query("uploadEndTimeInSeconds") endTime: String,
        @HeaderMap headers: Map<String, String>
    ): List<GarminSleepSummary>

    @GET("dailies")
    suspend fun getUserDailiesData(
        @Query("uploadStartTimeInSeconds") startTime: String,
        @Query("uploadEndTimeInSeconds") endTime: String
    ): List<GarminDailySummary>

    @GET("dailies")
    suspend fun getUserDailiesDataAuth(
        @Query("uploadStartTimeInSeconds") startTime: String,
        @Query("uploadEndTimeInSeconds") endTime: String,
        @HeaderMap headers: Map<String, String>
    ): List<GarminDailySummary>
}
