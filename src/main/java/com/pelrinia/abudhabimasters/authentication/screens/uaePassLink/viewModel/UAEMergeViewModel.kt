/*
 * Runs the two network steps for merging an account with a "UAE_pass" social identity: sending an
 * OTP, then verifying that OTP and logging in. The send step posts a multipart form, and the
 * verify step posts a copy of the request data class; in both, most fields pass through
 * Utils.encryptStringData first. Each call launches a coroutine in viewModelScope and emits
 * loading, then success or error, into its own StateFlow, which the UI reads through the read-only
 * views. Both catch blocks map failures the same way, and the code does not enforce any order
 * between the two calls.
 */
package com.pelrinia.abudhabimasters.authentication.screens.uaePassLink.viewModel

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.pelrinia.abudhabimasters.authentication.screens.uaePassLink.models.UaeMergeVerifyOTPRequest
import com.pelrinia.abudhabimasters.authentication.screens.uaePassLink.models.UserUAEMergeRequest
import com.pelrinia.abudhabimasters.authentication.screens.uaePassLink.models.UserUAEMergeResponse
import com.pelrinia.abudhabimasters.authentication.signin.datamodel.responsemodel.SocialSignInResponseModel
import com.pelrinia.abudhabimasters.authentication.signup.repo.SignupRepository
import com.pelrinia.abudhabimasters.common.network.ErrorResponse
import com.pelrinia.abudhabimasters.common.network.Resource
import com.pelrinia.abudhabimasters.common.network.Response
import com.pelrinia.abudhabimasters.common.utils.Utils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import javax.inject.Inject

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.HttpException
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel
class UAEMergeViewModel @Inject constructor(
    private val repository: SignupRepository,
) :
    ViewModel() {
    /**
     * Backing flow for the send-OTP result, starting at Resource.ideal(). Only this class emits
     * into it, and observers get the read-only uaeMergeState.
     */
    private val _uaeMergeState =
        MutableStateFlow<Resource<UserUAEMergeResponse>>(Resource.ideal())
    val uaeMergeState: StateFlow<Resource<UserUAEMergeResponse>> = _uaeMergeState.asStateFlow()

    /**
     * Backing flow for the verify-and-login result, which carries the repository's Response
     * wrapper around SocialSignInResponseModel.
     */
    private val _uaeMergeVerifyState =
        MutableStateFlow<Resource<Response<SocialSignInResponseModel>>>(Resource.ideal())
    val uaeMergeVerifyState: StateFlow<Resource<Response<SocialSignInResponseModel>>> =
        _uaeMergeVerifyState.asStateFlow()
    private val _errorMessage = MutableStateFlow("")
    val errorMessage: StateFlow<String> = _errorMessage.asStateFlow()

    /**
     * The body is built on the caller's thread before the coroutine starts. Any exception thrown
     * while building it reaches the caller directly instead of being turned into Resource.error.
     */
    fun callUAEMergeSendOTPApi(request: UserUAEMergeRequest, context: Context) {
        val requestBody = buildMultipartBody(request, context)
        viewModelScope.launch {
            try {
                // Loading is emitted before the suspending repository call, so observers see it
                // for the whole request.
                _uaeMergeState.emit(Resource.loading(null))
                val mergeResponse = repository.callUaeMergeSendOTP(requestBody)
                _uaeMergeState.emit(
                    Resource.success(
                        data = mergeResponse,
                        message = mergeResponse.message,
                        statusCode = mergeResponse.statusCode
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
                // Only HttpException carries an HTTP status and error body, so it is the only case
                // that gets the server's message. Every other exception falls back to
                // localizedMessage.
                when (e) {
                    is HttpException -> {
                        // Parsing is tried on a 400 status or when the exception text contains
                        // "Bad Request" in any case. For example, a 400 whose body has a message
                        // field shows that message, while a 500 goes to the else branch and shows
                        // localizedMessage.
                        if ((e.code() == 400) || (e.message?.contains("Bad Request", ignoreCase = true) == true)) {
                            val gson = Gson()
                            val type = object : TypeToken<ErrorResponse>() {}.type
                            // runCatching turns a malformed, non-JSON or unreadable error body
                            // into null, so a parse failure inside the catch block cannot throw
                            // again.
                            val errorResponse: ErrorResponse? = runCatching {
                                gson.fromJson<ErrorResponse>(
                                    e.response()?.errorBody()?.charStream(),
                                    type
                                )
                            }.getOrNull()
                            // A parsed body without a message field also falls back to the
                            // exception's localized message.
                            val msg =
                                if (errorResponse?.message != null) errorResponse.message else e.localizedMessage
                            _uaeMergeState.emit(
                                Resource.error(
                                    data = null,
                                    message = msg
                                )
                            )

                        } else {
                            _uaeMergeState.emit(
                                Resource.error(
                                    data = null,
                                    message = e.localizedMessage
                                )
                            )
                        }
                    }

                    else -> {
                        _uaeMergeState.emit(
                            Resource.error(
                                data = null,
                                message = e.localizedMessage
                            )
                        )
                    }
                }

            }
        }
    }

    /**
     * merge_type is sent as it stands, and the other four parts go through
     * Utils.encryptStringData. social_type is never taken from the request; it is always the
     * constant "UAE_pass".
     */
    fun buildMultipartBody(request: UserUAEMergeRequest, context: Context): RequestBody {
        val multipartBodyBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)
        multipartBodyBuilder.addFormDataPart("merge_type", request.merge_type)
        multipartBodyBuilder.addFormDataPart("social_type", Utils.encryptStringData("UAE_pass", context))
        multipartBodyBuilder.addFormDataPart("social_id", Utils.encryptStringData(request.social_id, context))
        multipartBodyBuilder.addFormDataPart("email", Utils.encryptStringData(request.email, context))
        multipartBodyBuilder.addFormDataPart("uae_pass_email", Utils.encryptStringData(request.uae_pass_email, context))
        return multipartBodyBuilder.build()
    }

    fun callVerifyUaePassMergeOTPAndLogin(
        request: UaeMergeVerifyOTPRequest,
        context: Context,
    ) {
        viewModelScope.launch {
            try {
                _uaeMergeVerifyState.emit(Resource.loading(null))
                // copy keeps any field of the request that is not listed here, and otp is passed
                // through untransformed. UAE_paas_number goes to null when it is null or empty, so
                // an empty string like "" is sent as null rather than being passed to
                // encryptStringData.
                val result = request.copy(
                    social_type = Utils.encryptStringData("UAE_pass", context),
                    social_id = Utils.encryptStringData(request.social_id, context),
                    email = Utils.encryptStringData(request.email, context),
                    uae_pass_email = Utils.encryptStringData(request.uae_pass_email, context),
                    device_token = Utils.encryptStringData(request.device_token, context),
                    otp = request.otp,
                    UAE_paas_number = if(request.UAE_paas_number.isNullOrEmpty()) null else Utils.encryptStringData(request.UAE_paas_number, context),
                )
                // Runs only after every field transform has succeeded. A throw from any transform
                // skips the request and lands in the catch block below as a non-HTTP error.
                val response = repository.callVerifyUaeMergeOTP(result)
                _uaeMergeVerifyState.emit(
                    Resource.success(
                        data = response,
                        message = response.message,
                        statusCode = response.statusCode
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
                when (e) {
                    is HttpException -> {
                        // Uses the same 400 or "Bad Request" test and ErrorResponse parsing as the
                        // send-OTP path, but emits into the verify flow.
                        if ((e.code() == 400) || (e.message?.contains("Bad Request", ignoreCase = true) == true)) {
                            val gson = Gson()
                            val type = object : TypeToken<ErrorResponse>() {}.type
                            val errorResponse: ErrorResponse? = runCatching {
                                gson.fromJson<ErrorResponse>(
                                    e.response()?.errorBody()?.charStream(),
                                    type
                                )
                            }.getOrNull()
                            val msg =
                                if (errorResponse?.message != null) errorResponse.message else e.localizedMessage
                            _uaeMergeVerifyState.emit(
                                Resource.error(
                                    data = null,
                                    message = msg
                                )
                            )

                        } else {
                            _uaeMergeVerifyState.emit(
                                Resource.error(
                                    data = null,
                                    message = e.localizedMessage
                                )
                            )
                        }
                    }

                    else -> {
                        // Failures here, including exceptions from Utils.encryptStringData inside
                        // the try, reach the UI only as their localized message.
                        _uaeMergeVerifyState.emit(
                            Resource.error(
                                data = null,
                                message = e.localizedMessage
                            )
                        )
                    }
                }
            }

        }

    }
}
