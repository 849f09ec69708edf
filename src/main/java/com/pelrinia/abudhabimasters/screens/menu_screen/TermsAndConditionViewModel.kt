/*
 * Loads the terms and the privacy policy on demand and exposes each as a StateFlow of Resource
 * that starts at ideal, moves to loading when its call method runs, and ends at success or error.
 * Both call methods launch in viewModelScope, so a pending request is cancelled when the ViewModel
 * is cleared. Failures go through handleApiError. For an HTTP Bad Request, it tries to show the
 * server's own message from the error body. Otherwise it falls back to the exception's text.
 */
package com.pelrinia.abudhabimasters.screens.menu_screen

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelrinia.abudhabimasters.common.network.ErrorResponse
import com.pelrinia.abudhabimasters.common.network.Resource
import com.pelrinia.abudhabimasters.common.network.Response
import com.pelrinia.abudhabimasters.datamodels.PrivacyPolicyResponseModel
import com.pelrinia.abudhabimasters.datamodels.TermsAndConditionResponseModel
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
class TermsAndConditionViewModel @Inject constructor(
    private val repository: TermsAndConditionRepository
) : ViewModel() {
    /**
     * Only this ViewModel writes the mutable flow, and the UI observes the read-only view below
     * it.
     */
    private val _termAndCondition = MutableStateFlow<Resource<Response<TermsAndConditionResponseModel.Data>>>(Resource.ideal())
    val termsAndConditionViewModel: StateFlow<Resource<Response<TermsAndConditionResponseModel.Data>>> =
        _termAndCondition.asStateFlow()

    private val _privacyPolicy = MutableStateFlow<Resource<Response<PrivacyPolicyResponseModel.Data>>>(Resource.ideal())
    val privacyPolicyViewModel: StateFlow<Resource<Response<PrivacyPolicyResponseModel.Data>>> =
        _privacyPolicy.asStateFlow()

    /**
     * Calling this again while a request is pending starts a second coroutine on the same flow,
     * and whichever finishes last sets the final value.
     */
    fun termCall() {
        viewModelScope.launch {
            // Loading replaces any earlier result before the request starts, so observers can show
            // progress.
            _termAndCondition.value = Resource.loading(null)
            try {
                val response = repository.termAndConCall()
                _termAndCondition.value = Resource.success(response)
            } catch (e: HttpException) {
                // Handle HTTP errors (like 404, 500)
                // A Bad Request shows the server's own message from the error body.
                val badRequest = e.message?.contains("Bad Request", ignoreCase = true) == true
                // For a Bad Request, the message comes from handleApiError. Any other code, such
                // as 500, becomes the text "Server error: 500". The code is kept in statusCode in
                // both cases.
                handleApiError(e) { message ->
                    _termAndCondition.value = Resource.error(
                        data = null,
                        message = if (badRequest) message else "Server error: ${e.code()}",
                        statusCode = e.code()
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // Non-HTTP failures such as I/O errors carry no status code. The message is the
                // exception's localized text, or "Unknown Error" if there is none.
                handleApiError(e) { message ->
                    _termAndCondition.value = Resource.error(
                        data = null,
                        message = message
                    )
                }
            }
        }

    }

    /**
     * Mirrors termCall, but writes to the privacy-policy flow instead.
     */
    fun privacyPolicyCall() {
        viewModelScope.launch {
            _privacyPolicy.value = Resource.loading(null)
            try {
                val response = repository.privacyPolicy()
                _privacyPolicy.value = Resource.success(response)
            } catch (e: HttpException) {
                // Handle HTTP errors (like 404, 500)
                // A Bad Request shows the server's own message from the error body.
                val badRequest = e.message?.contains("Bad Request", ignoreCase = true) == true
                handleApiError(e) { message ->
                    _privacyPolicy.value = Resource.error(
                        data = null,
                        message = if (badRequest) message else "Server error: ${e.code()}",
                        statusCode = e.code()
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
                handleApiError(e) { message ->
                    _privacyPolicy.value = Resource.error(
                        data = null,
                        message = message
                    )
                }
            }
        }
    }

    private fun handleApiError(e: Exception, setError: (String) -> Unit) {
        val errorMessage = e.message
        // Only an HttpException whose message mentions Bad Request reaches the error-body parse.
        // Every other exception goes straight to the fallback branch.
        if (errorMessage != null && errorMessage.contains("Bad Request", ignoreCase = true) && e is HttpException) {
            val gson = Gson()
            val type = object : TypeToken<ErrorResponse>() {}.type
            // runCatching turns a missing body or malformed JSON into null instead of throwing, so
            // the fallback below still runs.
            val errorResponse: ErrorResponse? = runCatching { gson.fromJson<ErrorResponse>(e.response()?.errorBody()?.charStream(), type) }.getOrNull()
            // If the parsed body has no message, the exception's localized text is shown instead.
            setError(errorResponse?.message ?: e.localizedMessage!!)
        } else {
            setError(e.localizedMessage ?: "Unknown Error")
        }
    }
}
