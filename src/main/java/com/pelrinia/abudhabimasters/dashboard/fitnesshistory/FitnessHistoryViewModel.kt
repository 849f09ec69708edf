/*
 * Loads watch data for one date and publishes each stage as a Resource on a LiveData that the
 * screen observes. A call to getWatchDataByDate posts loading, then asks the repository, then
 * posts either success with the response or an error message. Bad-request errors take their
 * message from the JSON error body. Other failures fall back to the exception's own message.
 */
package com.pelrinia.abudhabimasters.dashboard.fitnesshistory

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelrinia.abudhabimasters.common.network.ErrorResponse
import com.pelrinia.abudhabimasters.common.network.Resource
import com.pelrinia.abudhabimasters.common.network.Response
import com.pelrinia.abudhabimasters.common.network.RetrofitBuilder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.launch
import retrofit2.HttpException

class FitnessHistoryViewModel: ViewModel(){

    val repository = FitnessHistoryRepository(RetrofitBuilder.apiService)

    private val getFitnessHistoryResource: MutableLiveData<Resource<Response<GetWatchDataResponseModel>>> =
        MutableLiveData()

    /**
     * Returns the mutable holder itself rather than a read-only view, so observers see every state
     * that getWatchDataByDate posts.
     */
    fun watchDataResource(): MutableLiveData<Resource<Response<GetWatchDataResponseModel>>> {
        return getFitnessHistoryResource
    }

    fun getWatchDataByDate(date: String) {
        viewModelScope.launch {
            try {
                // postValue hands the value to the main thread later, so a quick success may
                // replace loading before any observer sees it.
                getFitnessHistoryResource.postValue(Resource.loading(null))
                val response = repository.getWatchData(date)
                getFitnessHistoryResource.postValue(Resource.success(response))

            } catch (exception: Exception) {
                exception.printStackTrace()
                // A Bad Request carries a JSON ErrorResponse in the error body
                if (exception.message?.contains("Bad Request", true) == true) {
                    val gson = Gson()
                    val type = object : TypeToken<ErrorResponse>() {}.getType()
                    val e = exception as HttpException
                    // A missing error body makes the forced unwrap throw inside runCatching, which
                    // yields null and falls back to the exception's message below.
                    val errorResponse = runCatching { gson.fromJson<ErrorResponse>(
                        e.response()?.errorBody()!!.charStream(),
                        type
                    ) }.getOrNull()
                    getFitnessHistoryResource.postValue(
                        Resource.error(
                            null,
                            errorResponse?.message ?: e.localizedMessage
                        )
                    )
                } else {
                    getFitnessHistoryResource.postValue(
                        Resource.error(
                            null,
                            exception.localizedMessage
                        )
                    )
                }

            }

        }
    }

}
