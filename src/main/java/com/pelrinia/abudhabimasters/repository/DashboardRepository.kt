/*
 * Fetches a user's dashboard details and fitness graph data, each by delegating directly to
 * ApiService.
 */
package com.pelrinia.abudhabimasters.repository

import com.pelrinia.abudhabimasters.common.network.ApiService

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class DashboardRepository @Inject constructor(private val apiService: ApiService) {

    suspend fun getDashboardDetail(userId: String) = apiService.getDashboardDetails(userId)

    /**
     * The dates and the type pass through as raw strings, so their format is up to the caller.
     */
    suspend fun callFitnessGetGraphDataApi(
        startDate: String,
        endDate: String,
        type: String
    ) = apiService.callFitnessGetGraphDataApi(startDate, endDate, type)
}
