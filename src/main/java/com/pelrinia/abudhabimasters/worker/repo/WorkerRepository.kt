/*
 * Passes profile updates straight through to the injected ApiService. As a Singleton, it gives all
 * callers one instance sharing that service.
 */
package com.pelrinia.abudhabimasters.worker.repo

import com.pelrinia.abudhabimasters.common.network.ApiService
import com.pelrinia.abudhabimasters.common.network.Response
import com.pelrinia.abudhabimasters.dashboard.home.models.GetAccountDetailsResponseModel
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.RequestBody

@Singleton
class WorkerRepository @Inject constructor(private val apiService: ApiService) {

    /**
     * Adds no status handling, so callers must check statusCode and data themselves.
     */
    suspend fun updateProfileDetails(user_id: String, requestBody : RequestBody): Response<GetAccountDetailsResponseModel> {
        return apiService.updateProfileDetails(user_id, requestBody)
    }

}
