package com.pelrinia.abudhabimasters.repository

import com.pelrinia.abudhabimasters.common.network.ApiService
import com.pelrinia.abudhabimasters.common.utils.PrefManager

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class VenueRepository @Inject constructor(private val apiService: ApiService) {

    /**
     * keyWord defaults to an empty string and is always forwarded. Language is read
     * from preferences on each call.
     */
    suspend fun allVenueList(page: Int, limit: Int, keyWord: String = "", sportId: String) = apiService.allUserVenueList(PrefManager.getString("selected_language"), page, limit, keyWord, sportId)

    suspend fun venueDetail(id: String) = apiService.getVenueDetails(id)

    suspend fun sportDataList() = apiService.getSportData()

    suspend fun getAllVenuesList() = apiService.getAllVenuesList()
}
