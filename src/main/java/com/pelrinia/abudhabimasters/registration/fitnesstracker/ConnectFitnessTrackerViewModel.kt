/*
 * A Hilt view model that runs fitness-tracker requests through the injected repository and
 * publishes each outcome as a read-only state flow for the UI. Each public method launches a
 * coroutine in viewModelScope and passes one private mutable flow and one repository call to
 * safeApiCall. That helper emits loading, then either success with the response or error with a
 * message. Every flow starts at Resource.ideal() and keeps only its latest value.
 */
package com.pelrinia.abudhabimasters.registration.fitnesstracker

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.pelrinia.abudhabimasters.common.network.ErrorResponse
import com.pelrinia.abudhabimasters.common.network.Resource
import com.pelrinia.abudhabimasters.common.network.Response
import com.pelrinia.abudhabimasters.common.utils.ServiceType
import com.pelrinia.abudhabimasters.common.utils.Utils
import com.pelrinia.abudhabimasters.dashboard.home.models.GetAccountDetailsResponseModel
import com.pelrinia.abudhabimasters.datamodels.AddPreferenceResponseModel
import com.pelrinia.abudhabimasters.garmin.datamodel.GarminActivitiesResponseModel
import com.pelrinia.abudhabimasters.garmin.datamodel.GarminDailiesResponseModel
import com.pelrinia.abudhabimasters.garmin.datamodel.GarminSleepResponseModel
import com.pelrinia.abudhabimasters.garmin.datamodel.SaveGarminUserRequestModel
import com.pelrinia.abudhabimasters.garmin.datamodel.SaveGarminUserResponseModel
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
class ConnectFitnessTrackerViewModel @Inject constructor(private val repository: ConnectFitnessTrackerRepository) :
    ViewModel() {

    /**
     * The mutable flows stay private, so only this view model can change them, and collectors get
     * the read-only views. Each flow is written only through safeApiCall.
     */
    private val _addPreferenceState: MutableStateFlow<Resource<Response<AddPreferenceResponseModel>>> =
        MutableStateFlow(Resource.ideal())
    val addPreferenceState: StateFlow<Resource<Response<AddPreferenceResponseModel>>> =
        _addPreferenceState.asStateFlow()

    private val _saveGarminUserState: MutableStateFlow<Resource<Response<SaveGarminUserResponseModel>>> =
        MutableStateFlow(Resource.ideal())
    val saveGarminUserState = _saveGarminUserState.asStateFlow()

    private val _garminSleepState: MutableStateFlow<Resource<Response<List<GarminSleepResponseModel>>>> =
        MutableStateFlow(Resource.ideal())
    val garminSleepState = _garminSleepState.asStateFlow()


    private val _garminActivityState: MutableStateFlow<Resource<Response<List<GarminActivitiesResponseModel>>>> =
        MutableStateFlow(Resource.ideal())
    val garminActivityState = _garminActivityState.asStateFlow()

    private val _garminDailiesState: MutableStateFlow<Resource<Response<List<GarminDailiesResponseModel>>>> =
        MutableStateFlow(Resource.ideal())
    val garminDailiesState = _garminDailiesState.asStateFlow()

    private val _userDetailsState: MutableStateFlow<Resource<Response<GetAccountDetailsResponseModel>>> =
        MutableStateFlow(Resource.ideal())
    val userDetailsState = _userDetailsState.asStateFlow()


    /**
     * The request model is built inside the lambda, so an exception thrown while building it is
     * also caught and reported as an error state.
     */
    fun addPreferencesConnectedTracker(userId: String, serviceType: ServiceType) {
        viewModelScope.launch {
            safeApiCall(_addPreferenceState) {
                repository.addPreferencesFitnessTracker(
                    Utils.getAddPreferenceConnectFitnessRequestModel(userId, serviceType)
                )
            }
        }
    }

    fun saveGarminUser(request: SaveGarminUserRequestModel) {
        viewModelScope.launch {
            safeApiCall(_saveGarminUserState) {
                repository.saveGarminUser(request)
            }
        }
    }

    /**
     * The start and end strings reach the repository unchanged, with no parsing or range check
     * here.
     */
    fun garminSleepDataByUser(startTime: String, endTime: String) {
        viewModelScope.launch {
            safeApiCall(_garminSleepState) {
                repository.garminSleepDataByUser(startTime, endTime)
            }
        }
    }

    /**
     * Each call starts a new coroutine, so overlapping calls can finish in any order, and the flow
     * keeps whichever result is emitted last.
     */
    fun garminActivitiesDataByUser(startTime: String, endTime: String) {
        viewModelScope.launch {
            safeApiCall(_garminActivityState) {
                repository.garminActivitiesDataByUser(startTime, endTime)
            }
        }
    }

    fun garminDailiesDataByUser(startTime: String, endTime: String) {
        viewModelScope.launch {
            safeApiCall(_garminDailiesState) {
                repository.garminDailiesDataByUser(startTime, endTime)
            }
        }
    }

    /**
     * The type parameter T ties the flow's type to the response type of the call, so each state
     * flow only receives results of its own request.
     */
    private suspend fun <T> safeApiCall(
        stateFlow: MutableStateFlow<Resource<Response<T>>>,
        apiCall: suspend () -> Response<T>
    ) {
        try {
            // Loading is emitted before the call starts, so the UI shows progress even when the
            // call fails at once.
            stateFlow.emit(Resource.loading())
            val response = apiCall()
            stateFlow.emit(Resource.success(response))
        } catch (e: Exception) {
            e.printStackTrace()
            // The message is chosen as follows. An HttpException whose message contains "Bad
            // Request", ignoring case, has its error body parsed as ErrorResponse JSON, and that
            // body's message is used. Any other exception, or a body with no message, falls back
            // to localizedMessage.
            val errorMessage = try {
                // Check for a Bad Request error and parse the error body
                if (e is HttpException && e.message?.contains("Bad Request", true) == true) {
                    val type = object : TypeToken<ErrorResponse>() {}.type
                    // If the body is missing or not valid JSON, runCatching turns the failure into
                    // null, so the fallback message applies.
                    val response =
                        runCatching { Gson().fromJson<ErrorResponse?>(e.response()?.errorBody()?.charStream(), type) }.getOrNull()
                    // Return the message from the error body
                    response?.message ?: e.localizedMessage
                } else {
                    // Return the exception message
                    e.localizedMessage
                }
            } catch (jsonException: Exception) {
                // Fallback to the general exception message if parsing fails
                e.localizedMessage
            }
            // The error state carries no data, and its message is null if the exception had no
            // message.
            stateFlow.emit(Resource.error(null, errorMessage))
        }
    }

}
