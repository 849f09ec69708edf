/*
 * Runs the notification-settings and data-sharing-consent requests for a screen and publishes each
 * request's progress as a Resource in its own state flow. Every public method starts a coroutine
 * in viewModelScope, sets its flow to loading, awaits a suspend call on NotificationRepository and
 * then stores either success with the response's message and status code or an error message. The
 * error handling is the same in all four methods: for "Bad Request" failures it tries to read the
 * server's ErrorResponse body with Gson, otherwise it uses the exception's own message. The stored
 * user id is read from PrefManager at call time, except in updateProfileDetails, where the caller
 * passes it.
 */
package com.pelrinia.abudhabimasters.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelrinia.abudhabimasters.common.network.ErrorResponse
import com.pelrinia.abudhabimasters.common.network.Resource
import com.pelrinia.abudhabimasters.common.network.Response
import com.pelrinia.abudhabimasters.common.utils.PrefManager
import com.pelrinia.abudhabimasters.dashboard.home.models.GetAccountDetailsResponseModel
import com.pelrinia.abudhabimasters.datamodels.EmailNotificationStatusRequestModel
import com.pelrinia.abudhabimasters.datamodels.GetAllPreferenceResponseModelItem
import com.pelrinia.abudhabimasters.datamodels.NotificationStatusResponseModel
import com.pelrinia.abudhabimasters.datamodels.PushNotificationStatusRequestModel
import com.pelrinia.abudhabimasters.datamodels.UpdateProfileDetailsRequestModel
import com.pelrinia.abudhabimasters.repository.NotificationRepository
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.ArrayList
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import okhttp3.MultipartBody
import retrofit2.HttpException

/**
 * Hilt supplies the repository by constructor injection; each private flow below is written by
 * exactly one method of this class.
 */
@HiltViewModel
class NotificationViewModel @Inject constructor(private val repository: NotificationRepository) :
    ViewModel() {


    /**
     * Every flow starts as loading(null), so a collector that subscribes before any request sees
     * loading rather than an empty value.
     */
    private val _changePushNotificationStatusResource =
        MutableStateFlow<Resource<Response<NotificationStatusResponseModel>>>(Resource.loading(null))
    private val _changeEmailNotificationStatusResource =
        MutableStateFlow<Resource<Response<NotificationStatusResponseModel>>>(Resource.loading(null))

    private val _getPreferencesDetails =
        MutableStateFlow<Resource<Response<ArrayList<GetAllPreferenceResponseModelItem>>>>(
            Resource.loading(
                null
            )
        )

    /**
     * Read-only view of the preferences state for the UI; only this class can assign it through
     * the private flow.
     */
    val getPreferencesDetails: StateFlow<Resource<Response<ArrayList<GetAllPreferenceResponseModelItem>>>> =
        _getPreferencesDetails.asStateFlow()

    /**
     * Holds the result of the consent update made by updateProfileDetails.
     */
    private val _getUpdatedAccountDetailsResponse =
        MutableStateFlow<Resource<Response<GetAccountDetailsResponseModel>>>(
            Resource.loading(null)
        )

    private var updateProfileDetailsRequestModel: UpdateProfileDetailsRequestModel =
        UpdateProfileDetailsRequestModel()

    /**
     * Calling this again launches another coroutine; if two overlap, whichever finishes last
     * leaves its result in the flow.
     */
    fun getPreferenceDetails() {
        viewModelScope.launch {
            try {
                _getPreferencesDetails.value = Resource.loading(null)
                // The id is read under the key "User ID" at each call, so it follows whatever
                // value was stored most recently.
                val user_id = PrefManager.getString("User ID")
                val response = repository.getPreferenceDetails(
                    user_id
                )
                // The whole Response is kept as data, and its message and statusCode are copied
                // into the Resource for the UI.
                _getPreferencesDetails.value =
                    Resource.success(response, response.message, response.statusCode)
            } catch (e: Exception) {
                e.printStackTrace()
                // Matching ignores case, so a Retrofit HttpException whose message reads "HTTP 400
                // Bad Request" takes this branch.
                if (e.message?.contains("Bad Request", true) == true) {
                    val errorType = object : TypeToken<ErrorResponse?>() {}.type
                    // runCatching turns a failed cast (not an HttpException), a missing error body
                    // (the !! throws) or malformed JSON into null instead of a new crash inside
                    // the catch block.
                    val errorResponse: ErrorResponse? = runCatching { Gson().fromJson<ErrorResponse>(
                        ((e as HttpException).response()?.errorBody())!!.charStream(),
                        errorType
                    ) }.getOrNull()
                    // Uses the server's message when parsing succeeded; otherwise it falls back to
                    // the exception text.
                    _getPreferencesDetails.value = Resource.error(
                        null,
                        errorResponse?.message ?: e.localizedMessage
                    )
                } else {
                    // Network, parsing and other non-400 failures store only the exception's
                    // localized message.
                    _getPreferencesDetails.value = Resource.error(null, e.localizedMessage)
                }
            }
        }
    }

    fun updateEmailNotificationStatus(status: Boolean) {

        viewModelScope.launch {
            try {

                // The request is built inside try, so a failure while reading the stored id also
                // ends as an error state, though loading is not set first in that case.
                val requestModel = EmailNotificationStatusRequestModel(
                    status,
                    PrefManager.getString("User ID")
                )

                _changeEmailNotificationStatusResource.value = Resource.loading(null)
                // The coroutine suspends here; the success value is set only after the repository
                // returns without throwing.
                val response = repository.changeEmailNotificationStatus(
                    requestModel
                )
                _changeEmailNotificationStatusResource.value =
                    Resource.success(response, response.message, response.statusCode)
            } catch (e: Exception) {
                e.printStackTrace()
                if (e.message?.contains("Bad Request", true) == true) {
                    val errorType = object : TypeToken<ErrorResponse?>() {}.type
                    val errorResponse: ErrorResponse? = runCatching { Gson().fromJson<ErrorResponse>(
                        ((e as HttpException).response()?.errorBody())!!.charStream(),
                        errorType
                    ) }.getOrNull()
                    _changeEmailNotificationStatusResource.value = Resource.error(
                        null,
                        errorResponse?.message ?: e.localizedMessage
                    )
                } else {
                    _changeEmailNotificationStatusResource.value = Resource.error(
                        null, e.localizedMessage
                    )
                }
            }
        }
    }

    fun updatePushNotificationStatus(status: Boolean) {

        viewModelScope.launch {
            try {

                // Same flow as the email method, but the state goes to the push flow and the
                // repository's push endpoint.
                val requestModel = PushNotificationStatusRequestModel(
                    status,
                    PrefManager.getString("User ID")
                )

                _changePushNotificationStatusResource.value = Resource.loading(null)
                val response = repository.changePushNotificationStatus(
                    requestModel
                )
                _changePushNotificationStatusResource.value =
                    Resource.success(response, response.message, response.statusCode)
            } catch (e: Exception) {
                e.printStackTrace()
                if (e.message?.contains("Bad Request", true) == true) {
                    val errorType = object : TypeToken<ErrorResponse?>() {}.type
                    val errorResponse: ErrorResponse? = runCatching { Gson().fromJson<ErrorResponse>(
                        ((e as HttpException).response()?.errorBody())!!.charStream(),
                        errorType
                    ) }.getOrNull()
                    _changePushNotificationStatusResource.value = Resource.error(
                        null,
                        errorResponse?.message ?: e.localizedMessage
                    )
                } else {
                    _changePushNotificationStatusResource.value =
                        Resource.error(null, e.localizedMessage)
                }
            }
        }
    }

    /**
     * The caller supplies user_id here, unlike the other methods, which read it from PrefManager.
     */
    fun updateProfileDetails(user_id: String, consent_status: Int) {

        // The multipart body is built on the calling thread before the coroutine starts, so it is
        // fixed before any network work begins.
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        // The only form part; a consent_status of 1 is sent as the text "1".
        builder.addFormDataPart(
            "share_data_consent",
            consent_status.toString()
        )
        val body = builder.build()

        viewModelScope.launch {
            try {

                _getUpdatedAccountDetailsResponse.value = Resource.loading(null)
                // requestBody is passed by name; the user id goes first as a positional argument.
                val response = repository.updateProfileDetails(
                    user_id,
                    requestBody = body
                )
                _getUpdatedAccountDetailsResponse.value =
                    Resource.success(response, response.message, response.statusCode)
            } catch (e: Exception) {
                e.printStackTrace()
                if (e.message?.contains("Bad Request", true) == true) {
                    val errorType = object : TypeToken<ErrorResponse?>() {}.type
                    val errorResponse: ErrorResponse? = runCatching { Gson().fromJson<ErrorResponse>(
                        ((e as HttpException).response()?.errorBody())!!.charStream(),
                        errorType
                    ) }.getOrNull()
                    _getUpdatedAccountDetailsResponse.value = Resource.error(
                        null,
                        errorResponse?.message ?: e.localizedMessage
                    )
                } else {
                    _getUpdatedAccountDetailsResponse.value =
                        Resource.error(null, e.localizedMessage)
                }
            }
        }
    }

}
