/*
 * Loads one venue's details by ID from VenueRepository and publishes loading, success or error as
 * a Resource state flow. Each call to fetchVenueDetails sets loading first, then success when the
 * reply has a true status and non-null data, otherwise an error. HTTP and IO exceptions become
 * error states as well, so the UI always gets a final state after loading.
 */
package com.pelrinia.abudhabimasters.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelrinia.abudhabimasters.common.network.Resource
import com.pelrinia.abudhabimasters.datamodels.VenueDaum
import com.pelrinia.abudhabimasters.repository.VenueRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import retrofit2.HttpException

@HiltViewModel
class VenueDetailViewModel @Inject constructor(
    private val repository: VenueRepository,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

    /**
     * Starts as loading so the UI shows progress before the first fetch.
     */
    private val _uiState = MutableStateFlow<Resource<VenueDaum>>(Resource.loading(null))
    val uiState = _uiState.asStateFlow()

    /**
     * Fetches venue details by ID.
     */
    fun fetchVenueDetails(venueId: String) {
        // Each call launches its own coroutine, and nothing cancels an earlier one, so with
        // overlapping calls the last to finish sets the state.
        viewModelScope.launch {
            _uiState.value = Resource.loading(null)

            try {
                val response = repository.venueDetail(venueId)
                if (response.status && response.data != null) {
                    val venueData = response.data!!
                    _uiState.value =
                        Resource.success(venueData, response.message, response.statusCode)
                } else {
                    _uiState.value = Resource.error(
                        null,
                        response.message
                            ?: "Failed to load venue details: ${response.statusCode}",
                        response.statusCode
                    )
                }
            } catch (e: HttpException) {
                // The HTTP code is kept as the status code, while the network error below carries
                // none.
                _uiState.value = Resource.error(null, "Server error: ${e.code()}", e.code())
            } catch (e: IOException) {
                _uiState.value = Resource.error(null, "Network error: Check connection.")
            }
        }
    }
}
