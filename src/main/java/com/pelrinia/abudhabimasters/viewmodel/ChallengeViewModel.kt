/*
 * Holds the UI state for a list of challenges, plus joining and leaving one, each exposed as a
 * read-only StateFlow of Resource. Every public call launches a coroutine in viewModelScope, calls
 * ChallengeRepository, and turns the outcome or a caught exception into a Resource value.
 * challengeList and loadNextPage share paging fields. loadNextPage raises isLoadingMore and asks
 * for currentPage + 1, and challengeList clears that flag in its finally block however the load
 * ends.
 */
package com.pelrinia.abudhabimasters.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.pelrinia.abudhabimasters.common.network.Resource
import com.pelrinia.abudhabimasters.datamodels.AmbassadorResponseModel
import com.pelrinia.abudhabimasters.datamodels.JoinCommunityRequestModel
import com.pelrinia.abudhabimasters.datamodels.JoinCommunityResponseModel
import com.pelrinia.abudhabimasters.datamodels.LeaveChallengeRequestModel
import com.pelrinia.abudhabimasters.datamodels.LeaveReportDataModel
import com.pelrinia.abudhabimasters.repository.ChallengeRepository

import java.io.IOException

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel
class ChallengeViewModel @Inject constructor(
    private val repository: ChallengeRepository
) : ViewModel() {

    /**
     * Taken from each response. Only checked for null, which stops loadNextPage; the next page
     * number itself comes from currentPage.
     */
    private var nextPage: String? = null
    /**
     * Updated only after a page merges successfully, so a failed page is asked for again with the
     * same number on the next loadNextPage.
     */
    private var currentPage = 1
    /**
     * Set by loadNextPage and cleared in challengeList's finally block for every page, page 1
     * included.
     */
    var isLoadingMore = false
    /**
     * Becomes true once a fetched page returns an empty communityData list.
     */
    private var isLastPage = false
    private val pageSize = 10

    /**
     * Starts as loading with null data, so the first merge reads no existing data and falls back
     * to empty lists.
     */
    private val _uiState = MutableStateFlow<Resource<AmbassadorResponseModel>>(Resource.loading(null))
    val uiState: StateFlow<Resource<AmbassadorResponseModel>> = _uiState.asStateFlow()

    /**
     * Stays at Resource.ideal() until the first joinChallenge call.
     */
    private val _joinChallenge = MutableStateFlow<Resource<JoinCommunityResponseModel>>(Resource.ideal())
    val joinChallenge: StateFlow<Resource<JoinCommunityResponseModel>> = _joinChallenge.asStateFlow()

    private val _leaveChallenge = MutableStateFlow<Resource<LeaveReportDataModel>>(Resource.ideal())
    val leaveChallenge: StateFlow<Resource<LeaveReportDataModel>> = _leaveChallenge.asStateFlow()

    fun leaveChallenge(community_detail_id:String){
        val dd = LeaveChallengeRequestModel(
            community_detail_id =community_detail_id,
       )
        viewModelScope.launch {
            // Each call writes to the same flow, so when calls overlap the last one to finish
            // decides the final state.
            _leaveChallenge.value = Resource.loading()
            try {
                val resource = repository.leaveChallenge(dd)
                if(resource.status&&resource.data!=null){
                    _leaveChallenge.value = Resource.error(data = null, message = resource.message, statusCode = resource.statusCode)
                }else{
                    _leaveChallenge.value = Resource.error(data = null, message = resource.message ?: "Failed to load FAQs: ", statusCode = resource.statusCode)
                }
            } catch (e: IOException) {
                _leaveChallenge.value = Resource.error(data = null, message = "Network error: Check connection.")
            } catch (e: retrofit2.HttpException) {
                _leaveChallenge.value = Resource.error(data = null, message = "Server error: ${e.code()}", statusCode = e.code())
            }
        }
    }
    fun joinChallenge(community_detail_id:String,user_id:String,step:Int,rank:Int){
        val dd = JoinCommunityRequestModel(
            community_detail_id =community_detail_id,
            user_id =user_id,
            step=step,
            rank = rank,
        )
        viewModelScope.launch {
            _joinChallenge.value = Resource.loading()
            try {
                val resource = repository.joinChallenge(dd)
                // Success needs both a true status and non-null data; anything else becomes an
                // error carrying the repository's message and status code.
                if(resource.status&&resource.data!=null){
                    _joinChallenge.value = Resource.success(data = resource.data!!, message = resource.message, statusCode = resource.statusCode)
                }else{
                    _joinChallenge.value = Resource.error(data = null, message = resource.message ?: "Failed to load FAQs: ", statusCode = resource.statusCode)
                }
            } catch (e: IOException) {
                _joinChallenge.value = Resource.error(data = null, message = "Network error: Check connection.")
            } catch (e: retrofit2.HttpException) {
                _joinChallenge.value = Resource.error(data = null, message = "Server error: ${e.code()}", statusCode = e.code())
            }
        }
    }

    /**
     * Page 1 replaces both lists; a later page is appended. For example, 10 items shown plus 10
     * from page 2 gives 20.
     */
    fun challengeList(page: Int = 1) {
        viewModelScope.launch {
            // Later pages skip the loading state, so the current list stays on screen while more
            // loads.
            if (page == 1) {
                _uiState.value = Resource.loading(null)
            }

            try {

                try {
                    // Call repository with page
                    val resource = repository.allChallenge(page)

                    // Get existing data from current state
                    val existingState = _uiState.value.data
                    val existingCommunity = existingState?.communityData ?: emptyList()
                    val existingFeatured = existingState?.featured ?: emptyList()

                    // Get new data from resource
                    val newAmbassadorResponse = resource.data
                    nextPage = newAmbassadorResponse?.nextPage?.toString()

                    val newCommunity = newAmbassadorResponse?.communityData ?: emptyList()
                    val newFeatured = newAmbassadorResponse?.featured ?: emptyList()

                    // Merge only if page > 1
                    val mergedCommunity = if (page == 1) newCommunity else existingCommunity + newCommunity
                    val mergedFeatured = if (page == 1) newFeatured else existingFeatured + newFeatured

                    // The other fields come from the newest response; only the two lists are
                    // merged. If resource.data is null, !! throws and the catch below treats it
                    // like any other failure.
                    _uiState.value = Resource.success(
                        data = resource.data!!.copy(
                            communityData = mergedCommunity,
                            featured = mergedFeatured
                        ),
                        message = resource.message,
                        statusCode = resource.statusCode
                    )

                    // For example, if page 3 returns no communityData, loadNextPage stops asking
                    // for more.
                    isLastPage = resource.data!!.communityData.isEmpty()
                    currentPage = page

                } catch (e: Exception) {
                    e.printStackTrace()
                    // A failed later page keeps the list already shown; only page 1 or a 401
                    // surfaces the error.
                    val code = if (e.message?.contains("401") == true) 401 else null
                    if (page == 1 || code == 401) {
                        _uiState.value = Resource.error(
                            data = null,
                            message = e.localizedMessage ?: "Unknown error",
                            statusCode = code
                        )
                    }
                }

            } finally {
                // Runs on success and on failure, so a later loadNextPage is not blocked for good.
                isLoadingMore = false
            }
        }
    }

    fun loadNextPage() {
        // For example, with currentPage 2, no load running, not the last page and nextPage
        // present, this asks for page 3.
        if (!isLoadingMore && !isLastPage && nextPage != null) {
            // Set before the launch so a repeated call while the page loads does nothing.
            isLoadingMore = true
            challengeList(currentPage + 1)
        }
    }

}
