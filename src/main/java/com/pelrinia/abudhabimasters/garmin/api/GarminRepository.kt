/*
 * Fetches activity, sleep and daily summaries for an upload window by delegating to
 * GarminApiService. Before each activity or sleep call, the method writes a GET header into the
 * shared preference key garmin_request_header. GarminUtils.getApiRequestHeader builds that header
 * from the same path and window as the request, so the stored value matches the latest activity or
 * sleep request.
 */
package com.pelrinia.abudhabimasters.garmin.api

import com.pelrinia.abudhabimasters.common.utils.PrefManager
import com.pelrinia.abudhabimasters.garmin.data.GarminActivityDetailsSummaryResponse
import com.pelrinia.abudhabimasters.garmin.data.GarminActivitySummary
import com.pelrinia.abudhabimasters.garmin.data.GarminDailySummary
import com.pelrinia.abudhabimasters.garmin.data.GarminSleepSummary
import com.pelrinia.abudhabimasters.garmin.utils.GarminUtils
import java.util.HashMap

class GarminRepository(private val apiService: GarminApiService) {
    suspend fun getUserActivities(startTime: String, endTime: String): List<GarminActivitySummary> {
        // The path and window given here repeat the ones the request below sends. For example,
        // activityDetails with the bounds 1000 and 2000 stores a header for GET activityDetails
        // over 1000 to 2000.
        PrefManager.putString("garmin_request_header", GarminUtils.getApiRequestHeader("GET", "activityDetails", startTime, endTime))
        return apiService.getUserActivities(startTime, endTime)
    }

    suspend fun getUserSleepData(startTime: String, endTime: String): List<GarminSleepSummary> {
        PrefManager.putString("garmin_request_header", GarminUtils.getApiRequestHeader("GET", "sleeps", startTime, endTime))
        return apiService.getUserSleepData(startTime, endTime)
    }

    /**
     * Writes no header preference, so the value stored by the last activity or sleep call stays in
     * place.
     */
    suspend fun getUserDailiesData(startTime: String, endTime: String): List<GarminDailySummary> {
        return apiService.getUserDailiesData(startTime, endTime)
    }

    /**
     * The header variants still write the preference and also send the caller's map as headers.
     * Taking a HashMap here narrows the Map type that the service accepts.
     */
    suspend fun getUserActivitiesWithHeaderAuth(
        startTime: String,
        endTime: String,
        stringStringMap: HashMap<String, String>
    ): List<GarminActivityDetailsSummaryResponse> {
        PrefManager.putString("garmin_request_header", GarminUtils.getApiRequestHeader("GET", "activityDetails", startTime, endTime))
        return apiService.getUserActivitiesWithHeaderAuth(startTime, endTime, stringStringMap)
    }

    suspend fun getUserSleepDataWithHeaderAuth(
        startTime: String,
        endTime: String,
        stringStringMap: HashMap<String, String>
    ): List<GarminSleepSummary> {
        PrefManager.putString("garmin_request_header", GarminUtils.getApiRequestHeader("GET", "sleeps", startTime, endTime))
        return apiService.getUserSleepDataWithHeaderAuth(startTime, endTime, stringStringMap)
    }

    /**
     * Like getUserDailiesData, this leaves the preference untouched, and its only extra headers
     * are the entries of the caller's map.
     */
    suspend fun getUserDailiesDataAuth(
        startTime: String,
        endTime: String,
        stringStringMap: HashMap<String, String>
    ): List<GarminDailySummary> {
        return apiService.getUserDailiesDataAuth(startTime, endTime, stringStringMap)
    }
}
