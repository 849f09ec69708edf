/*
 * Forwards OTP generation and verification requests straight to the injected ApiService, with no
 * caching, mapping or error handling, so callers get the service's Response as it comes back.
 */
package com.pelrinia.abudhabimasters.common.repo

import com.pelrinia.abudhabimasters.common.network.ApiService
import com.pelrinia.abudhabimasters.common.network.Response
import com.pelrinia.abudhabimasters.datamodels.SendOtpRequestModel
import com.pelrinia.abudhabimasters.datamodels.SendOtpResponseModel
import com.pelrinia.abudhabimasters.datamodels.VerifyOtpOnPhoneRequestModel

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class OtpVerificationRepository @Inject constructor(val apiService: ApiService) {

    suspend fun callGenerateOtpAPI(requestModel: SendOtpRequestModel): Response<SendOtpResponseModel> = apiService.callGenerateOtpAPI(requestModel)

    /**
     * The Void type argument means verification returns no payload to read.
     */
    suspend fun callVerifyOtpAPI(requestModel: VerifyOtpOnPhoneRequestModel): Response<Void> = apiService.callVerifyOtpAPI(requestModel)
}
