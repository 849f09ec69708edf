/*
 * Fetches home screen data; the guest variant sends the selected_language preference, read on each
 * call, while getHomeDataNew sends no arguments.
 */
package com.pelrinia.abudhabimasters.repository

import com.pelrinia.abudhabimasters.common.network.ApiService
import com.pelrinia.abudhabimasters.common.utils.PrefManager

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class HomeRepository @Inject constructor(private val apiService: ApiService) {

    suspend fun getNewGuestHomeData() = apiService.getNewGuestHomeData(PrefManager.getString("selected_language"))

    suspend fun getHomeDataNew() = apiService.getHomeDataNew()
}
