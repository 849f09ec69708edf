/*
 * Holds the venue and sport lists for a screen, each exposed as a StateFlow of Resource that goes
 * from loading to success or error. venueList fetches one page from the repository and either
 * replaces or extends the shown list. loadNextPage reuses the page, query and sport id saved after
 * the last successful fetch. A generation counter lets responses from superseded searches be
 * dropped.
 */
package com.pelrinia.abudhabimasters.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelrinia.abudhabimasters.common.network.Resource
import com.pelrinia.abudhabimasters.datamodels.SportData
import com.pelrinia.abudhabimasters.datamodels.VenueDataModel
import com.pelrinia.abudhabimasters.repository.VenueRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel
class VenueViewModel @Inject constructor(
    private val repository: VenueRepository
) : ViewModel() {

    private var isLastPage = false
    var isLoadingMore = false
    private var nextPage: String? = null
    private var currentPage = 1
    private val pageSize = 10
    private var currentQuery = ""
    private var sportIdCurrent = ""
    /**
     * Incremented only for page-1 requests. Each launched call captures the value, so a response
     * arriving after a newer search started sees a mismatch and is ignored.
     */
    private var venueRequestGeneration = 0

    private val _uiState = MutableStateFlow(Resource.loading<VenueDataModel?>(null))
    val uiState: StateFlow<Resource<VenueDataModel?>> = _uiState.asStateFlow()


    private val _sportList = MutableStateFlow(Resource.ideal<ArrayList<SportData>>())
    val sportList: StateFlow<Resource<ArrayList<SportData>>> = _sportList.asStateFlow()


    fun sportList() {
        viewModelScope.launch {
            _sportList.value = Resource.loading(null)
            try {
                val response = repository.sportDataList()
                // A success response with null data throws here and is reported through the catch
                // as an error state.
                _sportList.value = Resource.success(response.data!!, response.message, response.statusCode)
            } catch (e: Exception) {
                e.printStackTrace()
                // A 401 is detected only by that text in the exception message; otherwise the code
                // stays null.
                val code = if (e.message?.contains("401") == true) 401 else null
                _sportList.value = Resource.error(null, e.localizedMessage ?: "Unknown error", code)
            }
        }
    }

    fun venueList(page: Int = 1, limit: Int = 10, query: String = "", sportId: String = "") {
        // Example: searching "a" and then "ab" moves the generation from 1 to 2, so a late reply
        // for "a" holds 1 and returns at the check below.
        if (page == 1) venueRequestGeneration++
        val generation = venueRequestGeneration
        viewModelScope.launch {
            if (page == 1) _uiState.value = Resource.loading(null)

            try {
                val response = repository.allVenueList(page, limit, query, sportId)
                if (generation != venueRequestGeneration) return@launch
                // Read when the response arrives, so a page is appended to whatever the state
                // holds then. After an error state the data is null and appending starts from
                // empty.
                val currentList = _uiState.value.data?.venueData ?: emptyList()

                nextPage = response.data?.nextPage?.toString()

                val newList = response.data?.venueData ?: emptyList()
                // The first page replaces the list, later pages are appended
                val updatedList = if (page == 1) newList else currentList + newList

                _uiState.value = Resource.success(
                    response.data!!.copy(venueData = updatedList),
                    response.message,
                    response.statusCode
                )

                // The last page is only recognised once a page comes back empty, which costs one
                // extra request.
                isLastPage = response.data!!.venueData.isEmpty()
                // Saved only on success, so a failed page leaves currentPage unchanged and the
                // next loadNextPage asks for the same page again.
                currentPage = page
                currentQuery = query
                sportIdCurrent = sportId

            } catch (e: Exception) {
                e.printStackTrace()
                val code = if (e.message?.contains("401") == true) 401 else null
                // A failed later page keeps the list already shown; only page 1 or a 401 surfaces
                // the error.
                if (generation == venueRequestGeneration && (page == 1 || code == 401)) {
                    _uiState.value = Resource.error(null, e.localizedMessage ?: "Unknown error", code)
                }
            } finally {
                // This also runs when a stale response returns early, so the paging flag is always
                // released.
                isLoadingMore = false
            }
        }
    }

    fun loadNextPage() {
        // Example: with currentPage 2 and a non-null nextPage, this requests page 3 with pageSize
        // 10.
        if (!isLoadingMore && !isLastPage && nextPage != null) {
            isLoadingMore = true
            val next = currentPage + 1
            venueList(next, pageSize, currentQuery, sportIdCurrent)
        }
    }
}
