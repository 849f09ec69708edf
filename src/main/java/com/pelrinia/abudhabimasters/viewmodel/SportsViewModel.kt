/*
 * Loads a paged sports list from SportsRepository, groups each page by sport type and merges it
 * into the list already held, and publishes the result as a Resource state flow. fetchSportsList
 * does the request and the state changes, and loadNextPage asks it for the page after
 * _currentPage. _currentPage and _totalPages change only after a successful reply, so the last
 * reply decides whether more pages may be requested. Page 1 drives the whole-screen loading and
 * error state, while later pages only toggle isPaginating.
 */
package com.pelrinia.abudhabimasters.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelrinia.abudhabimasters.common.network.Resource
import com.pelrinia.abudhabimasters.common.utils.PrefManager
import com.pelrinia.abudhabimasters.datamodels.GroupedSportsSection
import com.pelrinia.abudhabimasters.datamodels.groupSportsByType
import com.pelrinia.abudhabimasters.datamodels.mergeNewSportsData
import com.pelrinia.abudhabimasters.repository.SportsRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import retrofit2.HttpException

@HiltViewModel
class SportsViewModel @Inject constructor(
    private val repository: SportsRepository
) : ViewModel() {

    // ---------------- PAGINATION ----------------
    private val _currentPage = MutableStateFlow(1)
    private val pageSize = 10
    /**
     * Starting at 1 means loadNextPage requests nothing until a reply reports more than one page.
     */
    private var _totalPages = 1

    // ---------------- UI STATE ----------------
    private val _uiState =
        MutableStateFlow<Resource<List<GroupedSportsSection>>>(Resource.loading(null))
    val uiState = _uiState.asStateFlow()

    private val _isPaginating = MutableStateFlow(false)
    val isPaginating = _isPaginating.asStateFlow()

    // ---------------- API CALL ----------------
    fun fetchSportsList(
        page: Int = _currentPage.value,
        limit: Int = pageSize
    ) {
        // Pages beyond the last known one are skipped only once data exists: with totalPages 3 and
        // a list shown, page 4 returns here, but after a page-1 error (null data) the request
        // still goes out.
        if (page > _totalPages && _uiState.value.data != null) {
            _isPaginating.value = false
            return
        }

        viewModelScope.launch {

            if (page == 1) {
                // Loading with null data also empties the list the merge below starts from, so a
                // page-1 load replaces the list instead of appending to it.
                _uiState.value = Resource.loading(null)
            } else {
                _isPaginating.value = true
            }

            try {
                val response = repository.fetchSportsList(page, limit)

                if (response.status && response.data != null) {

                    val userData = response.data!!
                    // Stored before the merge, so the next loadNextPage and the guard above use
                    // the newest page count.
                    _totalPages = userData.totalPages.toInt()

                    // Group API data ONLY
                    val newGroupedSports = userData.sport_data.groupSportsByType(
                        PrefManager.getString("selected_language") == "ar"
                    )

                    // Merge pagination logic
                    val currentList = _uiState.value.data ?: emptyList()
                    val updatedList = currentList.mergeNewSportsData(newGroupedSports)

                    // The page is recorded only on success, so a failed page is requested again by
                    // the next loadNextPage.
                    _currentPage.value = page

                    _uiState.value = Resource.success(
                        updatedList,
                        response.message,
                        response.statusCode
                    )

                } else {
                    // A failed later page leaves the list already shown untouched.
                    if (page == 1) {
                        _uiState.value = Resource.error(
                            null,
                            response.message ?: "Failed to load sports list.",
                            response.statusCode
                        )
                    }
                }

            } catch (e: IOException) {
                // As with a failed response, an exception on a later page keeps the list already
                // shown; only page 1 (or a 401) surfaces the error.
                if (page == 1) _uiState.value = Resource.error(null, "Network error: Check connection.")
            } catch (e: HttpException) {
                // A 401 replaces the state with an error on any page, dropping the list already
                // shown.
                if (page == 1 || e.code() == 401) _uiState.value = Resource.error(
                    null, "Server error: ${e.code()}", e.code()
                )
            } finally {
                // Cleared on every outcome, including page-1 loads that never set it.
                _isPaginating.value = false
            }
        }
    }

    fun loadNextPage() {
        // Example: with _currentPage 2 and _totalPages 3 this requests page 3, and a second call
        // while that load runs does nothing.
        if (!_isPaginating.value && _currentPage.value < _totalPages) {
            fetchSportsList(_currentPage.value + 1)
        }
    }

    var isLoadingMore = false
    private var nextPage: String? = null
    private var isLastPage = false

}
