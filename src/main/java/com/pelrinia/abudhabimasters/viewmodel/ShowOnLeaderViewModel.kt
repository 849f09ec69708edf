/*
 * Keeps two independent request states for the UI, each a read-only StateFlow over a private
 * MutableStateFlow that only this class writes. updateProfileDetails and updateStatus each launch
 * in viewModelScope, set loading, call the repository with the user ID from PrefManager, and
 * publish success or error. Both recover the same way: on a "Bad Request" failure they try to read
 * the HTTP error body as ErrorResponse and prefer its message. The two flows share no state, so
 * the calls may run in any order.
 */
package com.pelrinia.abudhabimasters.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.pelrinia.abudhabimasters.common.network.ErrorResponse
import com.pelrinia.abudhabimasters.common.network.Resource
import com.pelrinia.abudhabimasters.common.network.Response
import com.pelrinia.abudhabimasters.common.utils.PrefManager
import com.pelrinia.abudhabimasters.datamodels.ProfileDetailModel
import com.pelrinia.abudhabimasters.datamodels.ShowOnLeaderBoardRequestModel
import com.pelrinia.abudhabimasters.datamodels.ShowOnLeaderBoardResponseModel
import com.pelrinia.abudhabimasters.repository.ShowOnLeaderBoardRepository
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import retrofit2.HttpException

@HiltViewModel
class ShowOnLeaderViewModel @Inject constructor(private val repository: ShowOnLeaderBoardRepository) :
    ViewModel() {


    /**
     * Starts at Resource.ideal() rather than loading, so collectors see a separate state until
     * updateStatus first runs.
     */
    private val _showModelResponse =
        MutableStateFlow<Resource<Response<ShowOnLeaderBoardResponseModel>>>(
            Resource.ideal()
        )
    val showModelResponse: StateFlow<Resource<Response<ShowOnLeaderBoardResponseModel>>> =
        _showModelResponse.asStateFlow()

    /**
     * Unlike the leaderboard flow, this starts as loading(null), so a screen collecting it shows
     * loading before updateProfileDetails is ever called.
     */
    private val _getUpdatedAccountDetailsResponse =
        MutableStateFlow<Resource<Response<ProfileDetailModel>>>(Resource.loading(null))
    val getUpdatedAccountDetailsResponse: StateFlow<Resource<Response<ProfileDetailModel>>> =
        _getUpdatedAccountDetailsResponse.asStateFlow()



    fun updateProfileDetails() {
        viewModelScope.launch {
            try {
                // Reset to loading on each call so a repeat request replaces the previous success
                // or error instead of leaving it shown.
                _getUpdatedAccountDetailsResponse.value = Resource.loading(null)
                val response = repository.getProfileDetail(
                    PrefManager.getString("User ID")
                )
                _getUpdatedAccountDetailsResponse.value = Resource.success(
                    response,
                    response.message, response.statusCode
                )
            } catch (ex: Exception) {
                ex.printStackTrace()
                // Only messages containing "Bad Request", ignoring case, get the error-body parse;
                // any other failure goes straight to the localized message.
                if (ex.message?.contains("Bad Request", true) == true) {
                    val gson = Gson()
                    val type = object : TypeToken<ErrorResponse>() {}.type
                    // runCatching turns any failure here into null, whether a failed HttpException
                    // cast, a missing error body or malformed JSON, so the catch block itself
                    // cannot throw.
                    val errorResponse: ErrorResponse? = runCatching { gson.fromJson<ErrorResponse>(
                        (ex as HttpException).response()?.errorBody()!!.charStream(),
                        type
                    ) }.getOrNull()
                    _getUpdatedAccountDetailsResponse.value =
                        Resource.error(
                            null,
                            errorResponse?.message ?: ex.localizedMessage
                        )
                } else _getUpdatedAccountDetailsResponse.value =
                    Resource.error(null, ex.localizedMessage)
            }
        }
    }


    fun updateStatus(status: Boolean) {
        // Built before launch, so the user ID is read from PrefManager at call time, not when the
        // coroutine runs.
        val model = ShowOnLeaderBoardRequestModel(
            PrefManager.getString("User ID"),
            status
        )
        viewModelScope.launch {
            try {
                _showModelResponse.value = Resource.loading(null)
                val response = repository.showOnLeaderBoard(model)
                _showModelResponse.value = Resource.success(
                    response,
                    response.message, response.statusCode
                )
            } catch (ex: Exception) {
                ex.printStackTrace()
                // Same handling as updateProfileDetails: a Bad Request whose body parses to an
                // ErrorResponse with a message publishes that message, otherwise the exception
                // text is used.
                if (ex.message?.contains("Bad Request", true) == true) {
                    val gson = Gson()
                    val type = object : TypeToken<ErrorResponse>() {}.type
                    val errorResponse: ErrorResponse? = runCatching { gson.fromJson<ErrorResponse>(
                        (ex as HttpException).response()?.errorBody()!!.charStream(),
                        type
                    ) }.getOrNull()
                    _showModelResponse.value =
                        Resource.error(
                            null,
                            errorResponse?.message ?: ex.localizedMessage
                        )
                } else _showModelResponse.value =
                    Resource.error(null, ex.localizedMessage)
            }
        }
    }


}
