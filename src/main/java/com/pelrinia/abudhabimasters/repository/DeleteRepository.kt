/*
 * One call lists the reasons for deleting an account; the other deletes an account by user id and
 * reason id, both forwarded directly to ApiService.
 */
package com.pelrinia.abudhabimasters.repository

import com.pelrinia.abudhabimasters.common.network.ApiService

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class DeleteRepository @Inject constructor(private val apiService: ApiService) {

    suspend fun deleteReasonList() = apiService.deleteAccountReasonList()

    suspend fun deleteAccount(userId: String, reasonId: String) = apiService.deleteAccount(userId, reasonId)
}
