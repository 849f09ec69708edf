/*
 * Loads dashboard details and fitness graph data through the repository, each into its own
 * StateFlow, so the two requests report independently. Both flows start as loading, and each call
 * resets its flow to loading before the suspending repository call. A response counts as success
 * only when its status flag is true and its data is non-null. Otherwise its message and status
 * code become an error. IOException maps to a fixed network message and HttpException to a message
 * holding its HTTP code. Other exceptions are not caught here.
 */
package com.pelrinia.abudhabimasters.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.pelrinia.abudhabimasters.common.network.Resource
import com.pelrinia.abudhabimasters.common.utils.PrefManager
import com.pelrinia.abudhabimasters.datamodels.DashboardDataResponseModel
import com.pelrinia.abudhabimasters.datamodels.FitnessGraphDataResponseModel
import com.pelrinia.abudhabimasters.repository.DashboardRepository
import dagger.hilt.android.lifecycle.HiltViewModel

import java.io.IOException

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import retrofit2.HttpException

@HiltViewModel
class DashboardViewModel @Inject constructor(private val repository: DashboardRepository) :
    ViewModel() {
    /**
     * Because the flow starts as loading, observers see a loading state before dashboard() is
     * first called.
     */
    private val _uiState =
        MutableStateFlow<Resource<DashboardDataResponseModel>>(Resource.loading())
    val uiState: StateFlow<Resource<DashboardDataResponseModel>> = _uiState.asStateFlow()

    private val _uiStateGraph =
        MutableStateFlow<Resource<ArrayList<FitnessGraphDataResponseModel>>>(Resource.loading())
    val uiStateGraph: StateFlow<Resource<ArrayList<FitnessGraphDataResponseModel>>> =
        _uiStateGraph.asStateFlow()

    /**
     * Each call launches a new coroutine, so if calls overlap, whichever finishes last sets the
     * state.
     */
    fun dashboard() {
        viewModelScope.launch {
            _uiState.value = Resource.loading()
            try {
                val response =
                    repository.getDashboardDetail(
                        PrefManager.getString("User ID")
                    )
                // Both conditions must hold, and the !! below relies on the null check made here.
                if (response.status && response.data != null) {
                    _uiState.value =
                        Resource.success(response.data!!, response.message, response.statusCode)
                } else {
                    // The fixed text is used only when the response message is null, and the
                    // status code is passed through either way.
                    _uiState.value = Resource.error(
                        null, response.message ?: "Failed to load FAQs: ", response.statusCode
                    )
                }
            } catch (e: IOException) {
                // There is no status code here, because no HTTP response was received.
                _uiState.value = Resource.error(null, "Network error: Check connection.")
            } catch (e: HttpException) {
                // The code appears both in the text and as the status, so a 404 gives "Server
                // error: 404" with code 404.
                _uiState.value = Resource.error(null, "Server error: ${e.code()}", e.code())
            }
        }
    }

    /**
     * The dates and type go straight to the repository unchecked, and the result is mapped exactly
     * as in dashboard() but written to uiStateGraph.
     */
    fun getGraph(startDate: String, endDate: String, type: String) {
        viewModelScope.launch {
            _uiStateGraph.value = Resource.loading()
            try {
                val response = repository.callFitnessGetGraphDataApi(startDate, endDate, type)
                if (response.status && response.data != null) {
                    _uiStateGraph.value =
                        Resource.success(response.data!!, response.message, response.statusCode)
                } else {
                    _uiStateGraph.value = Resource.error(
                        null, response.message ?: "Failed to load FAQs: ", response.statusCode
                    )
                }
            } catch (e: IOException) {
                _uiStateGraph.value = Resource.error(null, "Network error: Check connection.")
            } catch (e: HttpException) {
                _uiStateGraph.value = Resource.error(null, "Server error: ${e.code()}", e.code())
            }
        }
    }
}
