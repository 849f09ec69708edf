package com.pelrinia.abudhabimasters.authentication.repo

import com.pelrinia.abudhabimasters.common.network.ApiService
import com.pelrinia.abudhabimasters.common.network.Response
import com.pelrinia.abudhabimasters.common.utils.PrefManager
import com.pelrinia.abudhabimasters.datamodels.SendOtpRequestModel
import com.pelrinia.abudhabimasters.datamodels.SendOtpResponseModel
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Repository class to handle API calls for the "Forgot Password" flow.
 * Coordinates with ApiService to initiate password reset processes.
 */
@Singleton
class ForgotPasswordRepository @Inject constructor(
    private val apiService: ApiService,

    ) {

    /**
     * Requests an OTP to be sent for identity verification.
     * Passes the language stored under "selected_language" in PrefManager.
     * @param sendOtpRequestModel [SendOtpRequestModel] containing user's identifying info.
     * @return [Response] wrapped [SendOtpResponseModel].
     */
    suspend fun sendOtpCall(sendOtpRequestModel: SendOtpRequestModel): Response<SendOtpResponseModel> {
        // The language is read from PrefManager on every call, so a change takes effect on the
        // next request. The "selected_language" key must match the one the other repositories
        // read.
        return apiService.sendOtp(PrefManager.getString("selected_language"), sendOtpRequestModel)

    }
}
