/*
 * Wraps the change-password call and hands the request model to ApiService unchanged; with no
 * try/catch here, any failure from that suspend call reaches the caller.
 */
package com.pelrinia.abudhabimasters.repository

import com.pelrinia.abudhabimasters.common.network.ApiService
import com.pelrinia.abudhabimasters.datamodels.ChangePasswordRequestModel

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ChangePasswordRepository @Inject constructor(val apiService: ApiService) {

    suspend fun changePassword(changePasswordRequestModel: ChangePasswordRequestModel) = apiService.changePassword(changePasswordRequestModel)
}
