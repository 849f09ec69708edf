/*
 * Passes a date string straight to the API service's watch-data call and returns its response
 * unchanged.
 */
package com.pelrinia.abudhabimasters.dashboard.fitnesshistory

import com.pelrinia.abudhabimasters.common.network.ApiService
import com.pelrinia.abudhabimasters.common.network.Response

class FitnessHistoryRepository(val apiService: ApiService) {

    suspend fun getWatchData(date: String): Response<GetWatchDataResponseModel> {
        return apiService.getWatchData(date)
    }

}
