/*
 * Sends a password change through the injected repository and publishes the outcome as a StateFlow
 * the UI observes. changePassword builds the request, then in viewModelScope emits loading, then
 * success carrying the response's message and status code, or an error. On failure it checks the
 * exception text: for "Bad Request" or "Internal Server Error" it tries to read the HTTP error
 * body as an ErrorResponse and show its message, and otherwise uses the exception's localized
 * message. The flow holds Resource.ideal() until the first call.
 */
package com.pelrinia.abudhabimasters.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.pelrinia.abudhabimasters.common.network.ErrorResponse
import com.pelrinia.abudhabimasters.common.network.Resource
import com.pelrinia.abudhabimasters.common.network.Response
import com.pelrinia.abudhabimasters.datamodels.ChangePasswordRequestModel
import com.pelrinia.abudhabimasters.datamodels.ChangePasswordResponseModel
import com.pelrinia.abudhabimasters.repository.ChangePasswordRepository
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
class ChangePasswordViewModel @Inject constructor(val repository: ChangePasswordRepository) :
    ViewModel() {
    /**
     * Only this class writes the state; observers read it through the read-only
     * changePasswordResources.
     */
    private val _changePassword =
        MutableStateFlow<Resource<Response<ChangePasswordResponseModel>>>(Resource.ideal())

    val changePasswordResources: StateFlow<Resource<Response<ChangePasswordResponseModel>>> =
        _changePassword.asStateFlow()

    fun changePassword(
        id: String,
        old_password: String,
        new_password: String
    ) {
        // The new password is also sent as its confirmation
        val changePasswordRequestModel = ChangePasswordRequestModel(
            id,
            old_password,
            new_password,
            new_password
        )

        viewModelScope.launch {
            try {
                // Emitted before the suspending repository call so observers can show progress
                // while the request runs.
                _changePassword.value = Resource.loading(null)
                // The response is published as is, and its message and statusCode are also copied
                // into the success wrapper.
                repository.changePassword(changePasswordRequestModel).also {
                    _changePassword.value = Resource.success(it, it.message, it.statusCode)
                }
            } catch (e: Exception) {
                // Any Exception reaches this block, not only HTTP failures, so each branch below
                // is chosen by the message text alone.
                e.printStackTrace()
                when {
                    // The match ignores case and looks for a substring, so "HTTP 400 Bad Request"
                    // matches.
                    e.message?.contains("Bad Request", true) == true -> {
                        // runCatching turns both a failed cast (a non-HttpException whose message
                        // matched) and a body that does not parse as ErrorResponse into null,
                        // which then falls back to localizedMessage.
                        val error: ErrorResponse? = runCatching { Gson().fromJson<ErrorResponse>(
                            (e as HttpException).response()?.errorBody()?.charStream(),
                            object : TypeToken<ErrorResponse>() {}.type
                        ) }.getOrNull()
                        _changePassword.value =
                            Resource.error(null, error?.message ?: e.localizedMessage)
                    }

                    // This is checked only when the Bad Request case did not match, and it is
                    // handled the same way.
                    e.message?.contains("Internal Server Error", true) == true -> {
                        val error: ErrorResponse? = runCatching { Gson().fromJson<ErrorResponse>(
                            (e as HttpException).response()?.errorBody()?.charStream(),
                            object : TypeToken<ErrorResponse>() {}.type
                        ) }.getOrNull()
                        _changePassword.value =
                            Resource.error(null, error?.message ?: e.localizedMessage)
                    }

                    else -> {
                        // No status code is passed here, unlike the success path.
                        _changePassword.value = Resource.error(null, e.localizedMessage)
                    }
                }
            }
        }
    }
}
