package com.pelrinia.abudhabimasters.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelrinia.abudhabimasters.common.network.Resource
import com.pelrinia.abudhabimasters.datamodels.FaqResponseModel
import com.pelrinia.abudhabimasters.repository.FaqRepository
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import retrofit2.HttpException
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel
class FaqViewModel @Inject constructor(
    private val repository: FaqRepository
) : ViewModel() {

    // Network State: Tracks loading, success (containing ArrayList<FaqResponseModel>), or error
    private val _uiState = MutableStateFlow<Resource<ArrayList<FaqResponseModel>>>(Resource.loading(null))
    val uiState: StateFlow<Resource<ArrayList<FaqResponseModel>>> = _uiState.asStateFlow()

    // UI Interaction State: Tracks which FAQ is currently expanded. Null means all are closed.
    private val _expandedItemId = MutableStateFlow<String?>(null)
    val expandedItemId: StateFlow<String?> = _expandedItemId.asStateFlow()

    init {
        // Runs once per ViewModel instance, so the list is not fetched again when the screen is
        // recreated; fetchFaqs is private and has no other caller.
        fetchFaqs()
    }

    private fun fetchFaqs() {
        viewModelScope.launch {
            _uiState.value = Resource.loading()
            try {
                // API returns a Response wrapper
                val response = repository.fetchFaqs()

                // Success requires both the status flag and non-null data
                if (response.status && response.data != null) {
                    _uiState.value = Resource.success(response.data!!, response.message, response.statusCode)
                } else {
                    // Used when status is false or data is null; a missing message falls back to a
                    // fixed text.
                    _uiState.value = Resource.error(null, message = response.message ?: "Failed to load FAQs: ", statusCode = response.statusCode)
                }
            } catch (e: IOException) {
                _uiState.value = Resource.error(null, message = "Network error: Check connection.")
            } catch (e: HttpException) {
                _uiState.value = Resource.error(null, message = "Server error: ${e.code()}", statusCode = e.code())
            }
        }
    }

    /**
     * Toggles the expansion state of the given item ID.
     * If the item is already expanded, it collapses it; otherwise, it expands it.
     */
    fun toggleExpansion(faqId: String) {
        // update retries the lambda until it applies atomically, so at most one FAQ is open at a
        // time.
        _expandedItemId.update { currentId ->
            if (currentId == faqId) {
                null // Collapse the currently opened item
            } else {
                faqId // Expand the newly clicked item
            }
        }
    }
}
