/*
 * Sends a reset-password request and publishes its progress as one observable state. resetPassword
 * launches a coroutine on viewModelScope that moves the state from loading to success or error.
 * resetState puts the state back to ideal between attempts. An HTTP Bad Request has its JSON error
 * body read for a message.
 */
package com.pelrinia.abudhabimasters.authentication.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.pelrinia.abudhabimasters.authentication.repo.ResetPasswordRepository
import com.pelrinia.abudhabimasters.common.network.ErrorResponse
import com.pelrinia.abudhabimasters.common.network.Resource
import com.pelrinia.abudhabimasters.datamodels.ResetPasswordRequestModel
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
class ResetPasswordViewModel @Inject constructor(
    val repository: ResetPasswordRepository
) : ViewModel() {
    /**
     * Only this class writes the state; it starts as Resource.ideal() so collectors have a value
     * before any request.
     */
    private val _resultResetPasswordViewModel: MutableStateFlow<Resource<String>> = MutableStateFlow(
        Resource.ideal()
    )
    val resultResetPasswordViewModel: StateFlow<Resource<String>> = _resultResetPasswordViewModel.asStateFlow()

    fun resetPassword(id: String, password: String) {
        // The same password fills both the second and third fields of the request.
        val resetPasswordRequestModel = ResetPasswordRequestModel(id, password, password)
        // The coroutine is cancelled with the ViewModel; overlapping calls write the same state,
        // so the last to finish wins.
        viewModelScope.launch {
            try {
                _resultResetPasswordViewModel.emit(Resource.loading(null))
                val result = repository.resetPassword(resetPasswordRequestModel)
                // Success carries an empty string as data; only the server's message and status
                // code are passed on.
                _resultResetPasswordViewModel.emit(
                    Resource.success(
                        data = "",
                        message = result.message,
                        statusCode = result.statusCode
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
                // The error body is parsed only when an HTTP exception's text mentions "Bad Request",
                // compared without case; other failures show the exception text directly.
                when (e is HttpException && e.message?.contains("Bad Request", true) == true) {
                    // For example, an HttpException whose message reads "HTTP 400 Bad Request"
                    // takes this branch, while "HTTP 500 Internal Server Error" falls to the else
                    // branch.
                    true -> {
                        val gson = Gson()
                        val type = object : TypeToken<ErrorResponse>() {}.type
                        val error: HttpException = e as HttpException
                        // runCatching turns a missing or malformed error body into null instead of
                        // throwing out of the catch block.
                        val errorResponse: ErrorResponse? =
                            runCatching { gson.fromJson<ErrorResponse>(error.response()?.errorBody()?.charStream(), type) }.getOrNull()

                        // Fall back to the exception text when the error body has no message
                        val error_message = errorResponse?.message ?: error.localizedMessage
                        _resultResetPasswordViewModel.emit(
                            Resource.error(
                                null,
                                message = error_message
                            )
                        )
                    }
                    else -> {
                        _resultResetPasswordViewModel.emit(
                            Resource.error(
                                null,
                                message = e.localizedMessage
                            )
                        )
                    }
                }
            }
        }

    }

    /**
     * Sets the value directly, so collectors that react to success or error see the neutral state
     * until the next call.
     */
    fun resetState() {
        _resultResetPasswordViewModel.value = Resource.ideal()
    }

}
