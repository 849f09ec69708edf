/*
 * Loads one sport's detail for the UI: fetchSportDetail launches a coroutine, sets uiState to
 * loading, fetches through the repository and publishes the response data or an error message.
 */
package com.pelrinia.abudhabimasters.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.pelrinia.abudhabimasters.common.network.Resource
import com.pelrinia.abudhabimasters.datamodels.SportDetailResponse
import com.pelrinia.abudhabimasters.repository.SportsRepository

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

@HiltViewModel
class SportDetailViewModel @Inject constructor(private val repository: SportsRepository) : ViewModel() {

    /**
     * Starts as loading, so the screen shows loading until the first fetch completes.
     */
    private val _uiState = MutableStateFlow<Resource<SportDetailResponse>>(Resource.loading(null))
    val uiState: StateFlow<Resource<SportDetailResponse>> = _uiState.asStateFlow()

    fun fetchSportDetail(sportId: String) {
        viewModelScope.launch {
            try {
                _uiState.value = Resource.loading(null)
                val response = repository.getSportDetail(sportId)
                _uiState.value = Resource.success(
                    response.data!!,
                    response.message,
                    response.statusCode
                )
            } catch (ex: Exception) {
                // Falls back to "Unknown error" when the exception has no localized message.
                _uiState.value = Resource.error(null, ex.localizedMessage ?: "Unknown error")
            }
        }
    }
}
