/*
 * Sends a language value as a multipart form to the repository's profile-update call for one user
 * and publishes the outcome as a Resource through a StateFlow. Observers of homeDataResponse see
 * it move from ideal to loading, then to success or error. The result carries the response, its
 * message and its status code. Calling resetState puts the flow back to ideal.
 */
package com.pelrinia.abudhabimasters.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelrinia.abudhabimasters.common.network.ErrorResponse
import com.pelrinia.abudhabimasters.common.network.Resource
import com.pelrinia.abudhabimasters.common.network.Response
import com.pelrinia.abudhabimasters.dashboard.home.models.GetAccountDetailsResponseModel
import com.pelrinia.abudhabimasters.datamodels.UpdateProfileDetailsRequestModel
import com.pelrinia.abudhabimasters.worker.repo.WorkerRepository
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.HttpException

@HiltViewModel
class LanguageViewModel @Inject constructor(
    private val repository: WorkerRepository
) : ViewModel() {
    var updateProfileDetailsRequestModel = UpdateProfileDetailsRequestModel()

    /**
     * Only this class writes the backing flow; collectors get the read-only view below. It starts
     * at Resource.ideal().
     */
    private val _homeDataResponse: MutableStateFlow<Resource<Response<GetAccountDetailsResponseModel>>> =
        MutableStateFlow(Resource.ideal())

    val homeDataResponse: StateFlow<Resource<Response<GetAccountDetailsResponseModel>>> =
        _homeDataResponse.asStateFlow()

    fun updateProfileDetails(
        user_id: String,
        language:String = ""
    ) {
        // The FORM type makes the body multipart/form-data. The language part is added even with
        // the default "", so an empty value is still sent.
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        builder.addFormDataPart("language", language)

        val requestBody: RequestBody = builder.build()
        // The body is built before the coroutine starts. The call runs in viewModelScope, so it is
        // cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            try {
                // Loading is emitted before the call, and any failure after it overwrites loading
                // with an error.
                _homeDataResponse.value = Resource.loading(null)
                val response = repository.updateProfileDetails(user_id, requestBody)
                _homeDataResponse.value =
                    Resource.success(response, response.message, response.statusCode)
            } catch (e: Exception) {
                e.printStackTrace()
                // Only messages containing "Bad Request", ignoring case, take the path that reads
                // the server's error body. Every other exception reports its own localizedMessage.
                if (e.message?.contains("Bad Request", true) == true) {
                    val gson = Gson()
                        val type = object : TypeToken<ErrorResponse>() {}.type
                    val httpException = e as HttpException
                    // runCatching turns a missing error body or JSON that doesn't parse into null.
                    // Either case falls back to the exception's localized message below.
                    val errorResponse: ErrorResponse? =
                        runCatching { gson.fromJson<ErrorResponse>(httpException.response()?.errorBody()!!.charStream(), type) }.getOrNull()
                    // Prefer the server's error message, fall back to the exception's
                    _homeDataResponse.value =
                        Resource.error(null, errorResponse?.message ?: httpException.localizedMessage)
                } else
                    _homeDataResponse.value = Resource.error(null, e.localizedMessage)
            }
        }
    }

    /**
     * Returns the flow to its initial value.
     */
    fun resetState() {
        _homeDataResponse.value = Resource.ideal()
    }
}
