/*
 * Lists sports page by page and fetches one sport's details, forwarding page, limit and id to
 * ApiService without checks or defaults.
 */
package com.pelrinia.abudhabimasters.repository

import com.pelrinia.abudhabimasters.common.network.ApiService

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SportsRepository @Inject constructor(private val apiService: ApiService) {

    suspend fun fetchSportsList(page: Int, limit: Int) = apiService.userSport(page, limit)

    suspend fun getSportDetail(id: String) = apiService.getSportDetails(id)
}
