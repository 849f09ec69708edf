/*
 * Forwards each sign-up call straight to ApiService and returns whatever it gives back, with no
 * caching, mapping or error handling, so any exception thrown by the network call reaches the
 * caller unchanged. Checking an email, form sign-up, social sign-up, and sending and verifying the
 * UAE merge OTP each go through one suspend method.
 */
package com.pelrinia.abudhabimasters.authentication.signup.repo

import com.pelrinia.abudhabimasters.authentication.screens.uaePassLink.models.UaeMergeVerifyOTPRequest
import com.pelrinia.abudhabimasters.authentication.screens.uaePassLink.models.UserUAEMergeResponse
import com.pelrinia.abudhabimasters.authentication.signin.datamodel.responsemodel.SocialSignInResponseModel
import com.pelrinia.abudhabimasters.common.network.ApiService
import com.pelrinia.abudhabimasters.common.network.Response
import com.pelrinia.abudhabimasters.datamodels.CheckMailRequestModel
import com.pelrinia.abudhabimasters.datamodels.SignupResponseModel
import com.pelrinia.abudhabimasters.datamodels.SocialSignUpResponseModel

import javax.inject.Inject
import javax.inject.Singleton

import okhttp3.RequestBody

/**
 * Singleton scope means every injection point shares one instance, and it holds no state beyond
 * the ApiService reference.
 */
@Singleton
class SignupRepository @Inject constructor(
    private val apiService: ApiService
) {

    suspend fun checkMail(
        requestModel: CheckMailRequestModel
    ): Response<Void> {
        return apiService.checkMail(requestModel)
    }

    suspend fun signup(requestBodyMap: @JvmSuppressWildcards RequestBody): Response<SignupResponseModel> {
        return apiService.signup(
            requestBodyMap
        )
    }

    suspend fun callGoogleSignUp(requestBodyMap: RequestBody): Response<SocialSignUpResponseModel> {
        return apiService.callSocialSignUp(requestBodyMap)
    }

    /**
     * Unlike the other methods, this returns the response body type itself rather than a Response
     * wrapper.
     */
    suspend fun callUaeMergeSendOTP(requestBodyMap: RequestBody): UserUAEMergeResponse {
        return apiService.callUaeMergeSendOTP(requestBodyMap)
    }

    suspend fun callVerifyUaeMergeOTP(uaeMergeVerifyOTPRequest: UaeMergeVerifyOTPRequest): Response<SocialSignInResponseModel> {
        return apiService.callVerifyUaeMergeOTP(uaeMergeVerifyOTPRequest)
    }
}
