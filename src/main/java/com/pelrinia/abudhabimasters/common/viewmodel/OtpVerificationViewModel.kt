/*
 * Runs an OTP flow against a repository: one call requests a code for an email address, and
 * another checks a code for that address. Each call publishes loading into its own StateFlow, then
 * either success carrying the repository response, or an error message. Both calls share one error
 * parser, which prefers the server's JSON message for bad-request responses. Reset helpers return
 * a state to ideal, and a separate one-shot event reports invalid codes.
 */
package com.pelrinia.abudhabimasters.common.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelrinia.abudhabimasters.common.network.ErrorResponse
import com.pelrinia.abudhabimasters.common.network.Resource
import com.pelrinia.abudhabimasters.common.network.Response
import com.pelrinia.abudhabimasters.common.repo.OtpVerificationRepository
import com.pelrinia.abudhabimasters.datamodels.SendOtpRequestModel
import com.pelrinia.abudhabimasters.datamodels.SendOtpResponseModel
import com.pelrinia.abudhabimasters.datamodels.VerifyOtpOnPhoneRequestModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import retrofit2.HttpException
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel
class OtpVerificationViewModel @Inject constructor(
    private val repository: OtpVerificationRepository
) : ViewModel() {

    /**
     * Starts as ideal so collectors see no loading or result before the first request.
     */
    private val _sendOtpState = MutableStateFlow<Resource<Response<SendOtpResponseModel>>>(Resource.ideal())
    val sendOtpState = _sendOtpState.asStateFlow()

    private val _verifyOtpState = MutableStateFlow<Resource<Response<Void>>>(Resource.ideal())
    val verifyOtpState = _verifyOtpState.asStateFlow()

    var isEmailVerified = false

    // OTP error event

    /**
     * Emits once each time [notifyInvalidOtp] is called.
     */
    private val _otpErrorEvent = MutableSharedFlow<Unit>()
    /**
     * With no replay or buffer, an emission reaches only collectors active at that moment; an
     * event emitted while nothing collects is dropped, unlike the state flows, which keep their
     * last value.
     */
    val otpErrorEvent = _otpErrorEvent.asSharedFlow()

    // Public helpers

    fun resetSendOtpState() {
        // Going back to ideal means a screen that collects again sees ideal rather than the last
        // success or error.
        _sendOtpState.value = Resource.ideal()
    }

    fun resetVerifyOtpState() {
        _verifyOtpState.value = Resource.ideal()
    }

    /**
     * Signals an invalid OTP to collectors of [otpErrorEvent].
     */
    fun notifyInvalidOtp() {
        // emit is launched in a coroutine because it suspends until current collectors take the
        // value.
        viewModelScope.launch { _otpErrorEvent.emit(Unit) }
    }

    // Generate OTP

    fun callGenerateOtpAPI(emailId: String) {
        viewModelScope.launch {
            val requestModel = SendOtpRequestModel(emailId)
            try {
                // Loading is set before the network call, so any exception from the repository
                // replaces it with an error.
                _sendOtpState.emit(Resource.loading(null))
                repository.callGenerateOtpAPI(requestModel).also { response ->
                    _sendOtpState.emit(Resource.success(response, response.message, response.statusCode))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                handleError(e) { message -> _sendOtpState.emit(Resource.error(null, message)) }
            }
        }
    }

    // Verify OTP

    fun callVerifyOtpAPI(otp: String, emailId: String) {
        viewModelScope.launch {
            val requestModel = VerifyOtpOnPhoneRequestModel(emailId, otp)
            try {
                _verifyOtpState.emit(Resource.loading(null))
                repository.callVerifyOtpAPI(requestModel).also { response ->
                    _verifyOtpState.emit(Resource.success(response, response.message, response.statusCode))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                handleError(e) { message -> _verifyOtpState.emit(Resource.error(null, message)) }
            }
        }
    }

    // Error parsing

    private suspend fun handleError(e: Exception, emitError: suspend (String) -> Unit) {
        // Only a Retrofit HttpException whose message contains Bad Request has its error body read
        // as JSON; a missing body or unparseable JSON becomes null through runCatching, and the
        // exception's localized message is used instead.
        if (e.message?.contains("Bad Request", ignoreCase = true) == true && e is HttpException) {
            val type = object : TypeToken<ErrorResponse>() {}.type
            val errorResponse: ErrorResponse? = runCatching { Gson().fromJson<ErrorResponse>(
                e.response()?.errorBody()?.charStream(), type
            ) }.getOrNull()
            emitError(errorResponse?.message ?: e.localizedMessage)
        } else {
            // Every other exception reports its localized message, or Unknown error when it has
            // none.
            emitError(e.localizedMessage ?: "Unknown error")
        }
    }
}
