/*
 * Runs both steps of an OTP flow, sending a code to an email and verifying a code, each with its
 * own observable state. Each call launches a coroutine on viewModelScope that sets loading, awaits
 * the repository, then stores success or error, so the two states change independently. Errors are
 * mapped the same way in both. An HTTP Bad Request has its JSON error body parsed for a message,
 * and other failures use the exception text.
 */
package com.pelrinia.abudhabimasters.authentication.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.pelrinia.abudhabimasters.authentication.repo.VerifyOtpRepository
import com.pelrinia.abudhabimasters.common.network.ErrorResponse
import com.pelrinia.abudhabimasters.common.network.Resource
import com.pelrinia.abudhabimasters.common.network.Response
import com.pelrinia.abudhabimasters.datamodels.SendOtpRequestModel
import com.pelrinia.abudhabimasters.datamodels.SendOtpResponseModel
import com.pelrinia.abudhabimasters.datamodels.VerifyOtpRequestModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

import retrofit2.HttpException

@HiltViewModel
class VerifyOtpViewModel @Inject constructor(
    private val repository: VerifyOtpRepository
) : ViewModel() {

    /**
     * Holds the whole repository response from verification; only this class writes it.
     */
    private val _verifyOtpState: MutableStateFlow<Resource<Response<Void>>> = MutableStateFlow(Resource.ideal())
    val verifyOtpState: StateFlow<Resource<Response<Void>>> = _verifyOtpState.asStateFlow()


    /**
     * Kept apart from the verify state so a resend does not overwrite a pending or finished
     * verification result.
     */
    private val _sendOtpState: MutableStateFlow<Resource<Response<SendOtpResponseModel>>> = MutableStateFlow(Resource.ideal())
    val sendOtpState: StateFlow<Resource<Response<SendOtpResponseModel>>> = _sendOtpState.asStateFlow()

    fun verifyOtpCall(
        id: String,
        otp: String
    ){
        // The id argument is sent as the token, paired with the entered code.
        val verifyOtpRequestModel = VerifyOtpRequestModel(otpCode = otp, token = id)
        viewModelScope.launch {
            // Loading is set outside the try, before the repository call, so it is always
            // published first.
            _verifyOtpState.value = Resource.loading(null)
            try {
                val result = repository.verifyOTP(verifyOtpRequestModel)
                // The full response is stored as data, with its message and status code copied
                // alongside.
                _verifyOtpState.value =
                    Resource.success(
                        message = result.message,
                        data = result,
                        statusCode = result.statusCode
                    )
            }catch (e:Exception){
                e.printStackTrace()
                // Both conditions must hold; a non-HTTP exception whose message mentions Bad
                // Request still takes the else branch.
                if(e.message?.contains("Bad Request", true) == true && e is HttpException){
                    val gson = Gson()
                    val type = object : TypeToken<ErrorResponse>() {}.type
                    val error: HttpException = e as HttpException
                    // runCatching turns a missing or malformed error body into null rather than a
                    // second exception.
                    val errorResponse: ErrorResponse? =
                        runCatching { gson.fromJson<ErrorResponse>(error.response()?.errorBody()?.charStream(), type) }.getOrNull()

                    // Fall back to the exception text when the error body has no message
                    val error_message = errorResponse?.message ?: error.localizedMessage
                    _verifyOtpState.value = Resource.error(null,error_message)
                }else{
                    // The elvis fallback keeps the message non-null: an exception without text
                    // shows "Unknown Error".
                    _verifyOtpState.value = Resource.error(null, message= e.localizedMessage?:"Unknown Error")
                }
            }
        }
    }

    fun sendOtpCall(email:String){
        val sendOtpRequestModel = SendOtpRequestModel(email = email)
        viewModelScope.launch {
            _sendOtpState.value = Resource.loading(null)
            try {
                val result = repository.sendOtpCall(sendOtpRequestModel)
                // Unlike verification, success here stores only the response as data, without a
                // separate message or status code.
                _sendOtpState.value = Resource.success(data = result)
            }catch (e:Exception){
                e.printStackTrace()
                if(e.message?.contains("Bad Request", true) == true && e is HttpException){
                    val gson = Gson()
                    val type = object : TypeToken<ErrorResponse>() {}.type
                    val error: HttpException = e as HttpException
                    val errorResponse: ErrorResponse? =
                        runCatching { gson.fromJson<ErrorResponse>(error.response()?.errorBody()?.charStream(), type) }.getOrNull()

                    // Fall back to the exception text when the error body has no message
                    val error_message = errorResponse?.message ?: error.localizedMessage
                    _sendOtpState.value = Resource.error(null,error_message)
                }else{
                    _sendOtpState.value = Resource.error(null, message= e.localizedMessage?:"Unknown Error")
                }
            }

        }

    }

    /**
     * Leaves sendOtpState untouched, so a previous send result stays visible after this call.
     */
    fun resetState(){
        _verifyOtpState.value =     Resource.ideal()
    }
}
