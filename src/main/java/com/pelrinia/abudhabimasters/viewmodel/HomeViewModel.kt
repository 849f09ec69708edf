/*
 * Loads home data for a signed-in user or a guest and publishes it as a Resource through one
 * StateFlow. Nothing loads on construction, so the UI must call fetchHomeData or
 * fetchGuestHomeData. Both write the same flow, so the coroutine that finishes last decides the
 * state. Each call emits loading first. It then emits success holding the whole Response, or an
 * error whose text comes from parseError. A 401 instead gets a fixed session-expired message with
 * status 401.
 */
package com.pelrinia.abudhabimasters.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelrinia.abudhabimasters.common.network.ErrorResponse
import com.pelrinia.abudhabimasters.common.network.Resource
import com.pelrinia.abudhabimasters.common.network.Response
import com.pelrinia.abudhabimasters.datamodels.GetHomeNewResponseModel
import com.pelrinia.abudhabimasters.repository.HomeRepository
import com.google.common.reflect.TypeToken
import com.google.gson.Gson
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import retrofit2.HttpException
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel
class HomeViewModel @Inject constructor(
    private val repository: HomeRepository
) : ViewModel() {

    // StateFlow to hold UI state (loading, success, error)
    private val _homeDataState: MutableStateFlow<Resource<Response<GetHomeNewResponseModel>>> =
        MutableStateFlow(Resource.loading(null))
    val homeDataState: StateFlow<Resource<Response<GetHomeNewResponseModel>>> = _homeDataState

    fun fetchHomeData() {
        viewModelScope.launch {
            _homeDataState.value = Resource.loading(null) // show loader at UI level
            try {
                val response = repository.getHomeDataNew()
                // Any Response the repository returns becomes success, whatever its own status
                // fields say.
                _homeDataState.value = Resource.success(response, response.message, statusCode = response.statusCode)
            } catch (e: Exception) {
                // Handle HttpException specifically for 401
                var statusCode: Long? = null
                // Setting statusCode here only makes the non-HTTP block below skip. A 500, for
                // example, takes the else branch and emits parseError's text with no status code.
                if (e is HttpException) {
                    statusCode = e.code().toLong()
                    if (e.code() == 401) {
                        _homeDataState.value = Resource.error(null, "Session expired. Please log in again.", statusCode = 401)
                        return@launch
                    } else {
                        val errorMessage = parseError(e)
                        _homeDataState.value = Resource.error(null, errorMessage)
                    }
                }
                // For non-HTTP exceptions
                if (statusCode == null) {
                    // Reached only for exceptions other than HttpException, such as an IOException
                    // from a failed connection. The stack trace goes to stderr.
                    val errorMessage = parseError(e)
                    e.printStackTrace()
                    _homeDataState.value = Resource.error(null, errorMessage)
                }
            }
        }
    }

    fun fetchGuestHomeData() {
        viewModelScope.launch {
            _homeDataState.value = Resource.loading(null) // Show loader
            try {
                val response = repository.getNewGuestHomeData()
                _homeDataState.value = Resource.success(response , response.message , statusCode = response.statusCode)
            } catch (e: Exception) {
                // Handle HttpException specifically for 401
                var statusCode: Long? = null
                // Same branching as fetchHomeData: a 401 gets the fixed message and status 401,
                // and any other HTTP code gets parseError's text without a code.
                if (e is HttpException) {
                    statusCode = e.code().toLong()
                    if (e.code() == 401) {
                        _homeDataState.value = Resource.error(null, "Session expired. Please log in again.", statusCode = 401)
                        return@launch
                    } else {
                        val errorMessage = parseError(e)
                        _homeDataState.value = Resource.error(null, errorMessage)
                    }
                }
                // For non-HTTP exceptions
                if (statusCode == null) {
                    val errorMessage = parseError(e)
                    e.printStackTrace()
                    _homeDataState.value = Resource.error(null, errorMessage)
                }
            }
        }
    }


    /**
     * Only an HttpException whose message contains Bad Request, in any case, has its error body
     * parsed as ErrorResponse JSON. The fallbacks go from that message, to localizedMessage, to a
     * fixed text.
     */
    private fun parseError(e: Exception): String {
        return if (e is HttpException && e.message?.contains("Bad Request", ignoreCase = true) == true) {
            val gson = Gson()
            val type = object : TypeToken<ErrorResponse>() {}.type
            // runCatching turns a missing or malformed body into null instead of throwing.
            val errorResponse = runCatching { gson.fromJson<ErrorResponse>(e.response()?.errorBody()?.charStream(), type) }.getOrNull()
            errorResponse?.message ?: e.localizedMessage ?: "Unexpected Error"
        } else {
            // Other exceptions, including non-400 HTTP errors, return their localized message, or
            // Unknown Error when it is null.
            e.localizedMessage ?: "Unknown Error"
        }
    }

}
