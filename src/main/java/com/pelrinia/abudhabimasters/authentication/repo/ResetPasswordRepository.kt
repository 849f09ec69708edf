/*
 * Sends a password reset request to ApiService along with the language stored under
 * selected_language in PrefManager.
 */
package com.pelrinia.abudhabimasters.authentication.repo

import com.pelrinia.abudhabimasters.common.network.ApiService
import com.pelrinia.abudhabimasters.common.network.Response
import com.pelrinia.abudhabimasters.common.utils.PrefManager
import com.pelrinia.abudhabimasters.datamodels.ResetPasswordRequestModel
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ResetPasswordRepository @Inject constructor(
    private val apiService: ApiService,
) {
    /**
     * The Response<Void> result carries no body value and is handed back to the caller unchanged.
     */
    suspend fun resetPassword(resetPasswordRequestModel: ResetPasswordRequestModel): Response<Void> {
        return apiService.resetPassword(
            PrefManager.getString("selected_language"),
            resetPasswordRequestModel
        )

    }
}
