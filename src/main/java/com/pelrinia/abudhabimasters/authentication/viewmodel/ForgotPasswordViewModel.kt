/*
 * Sends the forgot-password OTP request and exposes its progress as a StateFlow for the screen to
 * observe. sendOtpCall wraps the email in a SendOtpRequestModel, then, in viewModelScope, sets the
 * state to loading, calls the repository, and writes either success or an error message.
 * resetSendOtpState puts the state back to ideal, so an observer can clear a handled result before
 * the next request.
 */
package com.pelrinia.abudhabimasters.authentication.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.pelrinia.abudhabimasters.authentication.repo.ForgotPasswordRepository
import com.pelrinia.abudhabimasters.common.network.ErrorResponse
import com.pelrinia.abudhabimasters.common.network.Resource
import com.pelrinia.abudhabimasters.common.network.Response
import com.pelrinia.abudhabimasters.datamodels.SendOtpRequestModel
import com.pelrinia.abudhabimasters.datamodels.SendOtpResponseModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

import retrofit2.HttpException
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel
class ForgotPasswordViewModel @Inject constructor(private val repository: ForgotPasswordRepository) : ViewModel(){
    /**
     * Starts as ideal, so a collector sees that value before any request is made.
     */
    private val _sendOtpState = MutableStateFlow<Resource<Response<SendOtpResponseModel>>>(Resource.ideal())
    val sendOtpState: StateFlow<Resource<Response<SendOtpResponseModel>>> = _sendOtpState.asStateFlow()

    fun sendOtpCall(email: String){
        val requestModel = SendOtpRequestModel(email = email)
        viewModelScope.launch {
            _sendOtpState.value = Resource.loading(null)
            try {
                val response = repository.sendOtpCall(requestModel)
                _sendOtpState.value = Resource.success(response,response.message,response.statusCode)
            }catch (e: Exception){
                e.printStackTrace()

                // Only an HttpException whose message contains Bad Request, in any letter case,
                // has its error body read for a server message; every other failure uses the
                // exception's own text.
                if(e.message != null && e.message!!.contains("Bad Request",true) && e is HttpException) {

                    val gson = Gson()
                    val errorResponseModelType = object : TypeToken<ErrorResponse>() {}.type
                    // runCatching turns a missing or unparsable body into null instead of throwing
                    // out of the catch block.
                    val errorResponseModel: ErrorResponse? = runCatching { gson.fromJson<ErrorResponse>(
                        e.response()?.errorBody()?.charStream(), errorResponseModelType
                    ) }.getOrNull()
                    val message = errorResponseModel?.message ?: e.localizedMessage
                    _sendOtpState.value = Resource.error(null, message)
                }else{
                    _sendOtpState.value = Resource.error(null, e.localizedMessage ?: "Unknown Error")
                }
            }
        }
    }

    fun resetSendOtpState(){
        _sendOtpState.value = Resource.ideal()
    }
}
