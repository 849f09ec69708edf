package com.pelrinia.abudhabimasters.authentication.repo

import com.pelrinia.abudhabimasters.common.network.ApiService
import com.pelrinia.abudhabimasters.common.network.Response
import com.pelrinia.abudhabimasters.common.utils.PrefManager
import com.pelrinia.abudhabimasters.datamodels.SendOtpRequestModel
import com.pelrinia.abudhabimasters.datamodels.SendOtpResponseModel
import com.pelrinia.abudhabimasters.datamodels.VerifyOtpRequestModel
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Repository class to handle OTP verification and sending operations.
 * Acts as a mediator between the ViewModel and the ApiService.
 */
@Singleton
class VerifyOtpRepository @Inject constructor(
    val apiService: ApiService,
) {
    /**
     * Submits the OTP code entered by the user for validation.
     * @param verifyOtpRequestModel [VerifyOtpRequestModel] containing the OTP details.
     * @return [Response] wrapped [Void] to indicate success or failure without a body.
     */
    suspend fun verifyOTP(verifyOtpRequestModel: VerifyOtpRequestModel): Response<Void> {
        // There is no response body, so the caller can tell the OTP outcome only from the response
        // status. The language comes from the shared "selected_language" preference.
        return apiService.verifyOTP(
            PrefManager.getString("selected_language"),
            verifyOtpRequestModel
        )
    }

    /**
     * Requests an OTP to be sent.
     * @param sendOtpRequestModel [SendOtpRequestModel] containing user identification info.
     * @return [Response] wrapped [SendOtpResponseModel].
     */
    suspend fun sendOtpCall(sendOtpRequestModel: SendOtpRequestModel): Response<SendOtpResponseModel> {
        // This calls the same sendOtp endpoint, with the same language key, as
        // ForgotPasswordRepository.sendOtpCall, so changes to one should be kept in step with the
        // other.
        return apiService.sendOtp(
            PrefManager.getString("selected_language"),
            sendOtpRequestModel
        )
    }
}
