/*
 * Forwards the logout request to ApiService and returns its result; nothing local is cleared here.
 */
package com.pelrinia.abudhabimasters.repository

import com.pelrinia.abudhabimasters.common.network.ApiService

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class LogoutRepository @Inject constructor(
    private val apiService: ApiService
) {
    suspend fun logout() = apiService.logout()
}
