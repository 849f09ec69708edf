/*
 * Validates the email and password, reports the first problem as a one-off toast, and otherwise
 * sends a sign-in request tagged with device details through the repository. Progress moves
 * through uiState: ideal, then loading, then success or error. The screen collects uiState and
 * toastEvent, and calls resetLoginState after handling a result so the last outcome is cleared.
 */
package com.pelrinia.abudhabimasters.authentication.viewmodel

import android.content.Context
import android.os.Build
import android.util.Log
import android.util.Patterns
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelrinia.abudhabimasters.R
import com.pelrinia.abudhabimasters.authentication.repo.LoginRepository
import com.pelrinia.abudhabimasters.authentication.signin.datamodel.requestmodel.SignInRequestModel
import com.pelrinia.abudhabimasters.authentication.signin.datamodel.responsemodel.SigninResponseModel
import com.pelrinia.abudhabimasters.common.network.ErrorResponse
import com.pelrinia.abudhabimasters.common.network.Resource
import com.pelrinia.abudhabimasters.common.utils.PrefManager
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
class LoginViewModel @Inject constructor(
    private val repository: LoginRepository
) : ViewModel() {

    /**
     * Starts at Resource.ideal() so a fresh screen shows neither a spinner nor a result. A
     * StateFlow hands its latest value to each new collector, which is why a finished result stays
     * until it is reset.
     */
    private val _uiState: MutableStateFlow<Resource<SigninResponseModel>> =
        MutableStateFlow(Resource.ideal())
    val uiState: StateFlow<Resource<SigninResponseModel>> = _uiState.asStateFlow()

    /**
     * With no replay or buffer, a message emitted while nothing is collecting is dropped rather
     * than shown later.
     */
    private val _toastEvent = MutableSharedFlow<String>()
    val toastEvent: SharedFlow<String> = _toastEvent.asSharedFlow()

    private fun getEmailError(context: Context, email: String): String? {
        return when {
            // The blank check runs first, so an empty field gets the "enter email" message rather
            // than the invalid-format one.
            email.isBlank() -> context.resources.getString(R.string.enter_email_address)
            !Patterns.EMAIL_ADDRESS.matcher(email)
                .matches() -> context.resources.getString(R.string.please_enter_valid_email_address)

            else -> null
        }
    }

    private fun getPasswordError(context: Context, password: String): String? {
        return when {
            password.isBlank() -> context.resources.getString(R.string.enter_password)
            // Counts characters after the blank check: "abc12" (5) gets the length message, while
            // "abc123" (6) passes.
            password.length < 6 -> context.resources.getString(R.string.password_validation)
            else -> null
        }
    }

    private fun isFormValid(
        email: String,
        password: String,
        emailError: String?,
        passwordError: String?
    ): Boolean {
        return email.isNotBlank() && password.isNotBlank() && emailError == null && passwordError == null
    }

    fun login(context: Context, emailInput: String, passwordInput: String) {
        Log.d("TAG", "login: $emailInput")
        Log.d("TAG", "login: ${_uiState.value}")
        val emailError = getEmailError(context, emailInput)
        val passwordError = getPasswordError(context, passwordInput)
        val isFormValid = isFormValid(emailInput, passwordInput, emailError, passwordError)
        Log.d("TAG", "login: Final Form Valid = $isFormValid")
        if (!isFormValid) {
            // Show the first validation error as a toast
            viewModelScope.launch {
                // The email error takes priority, so when both fields fail only the email message
                // is shown.
                val message = emailError ?: passwordError
                if (message != null) {
                    _toastEvent.emit(message)
                } else {
                    _toastEvent.emit("Please ensure all fields are correctly filled.")
                }
            }
            return
        }
        // The request carries device details alongside the credentials: the stored instance id as
        // the token, the OS release, and the manufacturer plus model.
        val instanceId = PrefManager.getString("instanceId")
        val deviceOS = Build.VERSION.RELEASE
        val deviceModel = Build.MANUFACTURER + " " + Build.MODEL

        val request = SignInRequestModel(
            email = emailInput,
            password = passwordInput,
            device_token = instanceId,
            device_type = "android",
            device_version = deviceOS,
            device_name = deviceModel
        )

        viewModelScope.launch {
            // Loading is emitted before the network call so the UI can show progress while it
            // runs.
            _uiState.emit(Resource.loading(null))
            try {
                val response = repository.login(request)
                // A response without data becomes an error that keeps the server's message and
                // status code.
                response.data?.let {
                    _uiState.emit(Resource.success(it, response.message, response.statusCode))
                } ?: _uiState.emit(Resource.error(null, response.message, response.statusCode))
            } catch (e: Exception) {
                e.printStackTrace()

                Log.d("TAG", "SignInScreen: exception called error")
                // A "Bad Request" HTTP error carries the server's message in its error body
                val errorMessage = if (e.message?.contains("Bad Request", true) == true && e is HttpException) {
                    val gson = Gson()
                    val type = object : TypeToken<ErrorResponse>() {}.type
                    // runCatching turns a missing or malformed error body into null, which falls
                    // back to the exception's localized message.
                    val errorResponse: ErrorResponse? = runCatching { gson.fromJson<ErrorResponse>(e.response()?.errorBody()?.charStream(), type) }.getOrNull()
                    errorResponse?.message ?: e.localizedMessage
                } else {
                    e.localizedMessage ?: "Unknown Error"
                }
                // Every exception path reports status code 400, whatever the actual cause.
                _uiState.emit(Resource.error(null, errorMessage, 400))
            }

        }
    }

    fun resetLoginState() {
        // Returns the state to ideal so a new collector does not receive the previous success or
        // error again.
        viewModelScope.launch {
            _uiState.emit(Resource.ideal())
        }
    }
}
