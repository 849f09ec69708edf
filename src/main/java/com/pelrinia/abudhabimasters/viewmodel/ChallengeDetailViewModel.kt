/*
 * Holds the state of one challenge screen: a paged leaderboard, plus the outcome of join, leave
 * and report requests, each exposed as a read-only StateFlow of Resource for the screen to
 * collect. Each action method builds its request model, sets its flow to loading, calls
 * ChallengeRepository inside viewModelScope and then writes an error or success Resource. The
 * three action methods give IOException and HttpException separate messages. Paging is driven by
 * currentPage, totalPages, nextPage and isLoadingMore: loadNextPage advances currentPage, then
 * calls challengeDetail in load-more mode, which appends the new rows to the ones already held.
 */
package com.pelrinia.abudhabimasters.viewmodel

import android.util.Log

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.pelrinia.abudhabimasters.common.network.Resource
import com.pelrinia.abudhabimasters.datamodels.GetLeaderboardDataResponseModel
import com.pelrinia.abudhabimasters.datamodels.JoinCommunityRequestModel
import com.pelrinia.abudhabimasters.datamodels.JoinCommunityResponseModel
import com.pelrinia.abudhabimasters.datamodels.LeaveChallengeRequestModel
import com.pelrinia.abudhabimasters.datamodels.LeaveReportDataModel
import com.pelrinia.abudhabimasters.repository.ChallengeRepository

import dagger.hilt.android.lifecycle.HiltViewModel

import java.io.IOException

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

import retrofit2.HttpException

@HiltViewModel
class ChallengeDetailViewModel @Inject constructor(private val repository: ChallengeRepository) : ViewModel() {
    /**
     * Starts as loading with no data, so collectors see a loading state before the first
     * challengeDetail call completes.
     */
    private val _uiState = MutableStateFlow<Resource<GetLeaderboardDataResponseModel?>>(
        Resource.loading(null)
    )
    val uiState: StateFlow<Resource<GetLeaderboardDataResponseModel?>> = _uiState.asStateFlow()


    /**
     * Starts as Resource.ideal(), a state distinct from loading, so collectors can tell that no
     * join has been attempted yet; the leave and report flows below start the same way.
     */
    private val _joinChallenge = MutableStateFlow<Resource<JoinCommunityResponseModel?>>(Resource.ideal())
    val joinChallenge: StateFlow<Resource<JoinCommunityResponseModel?>> = _joinChallenge.asStateFlow()

    private val _leaveChallenge = MutableStateFlow<Resource<LeaveReportDataModel?>>(Resource.ideal())
    val leaveChallenge: StateFlow<Resource<LeaveReportDataModel?>> = _leaveChallenge.asStateFlow()

    private val _reportChallenge = MutableStateFlow<Resource<LeaveReportDataModel?>>(Resource.ideal())
    val reportChallenge: StateFlow<Resource<LeaveReportDataModel?>> = _reportChallenge.asStateFlow()

    // ── Pagination ────────────────────────────────────────────────────────────
    private var currentPage = 1
    /**
     * Taken from each leaderboard response and used by loadNextPage as an upper bound.
     */
    private var totalPages = 1
    /**
     * Null means the last response reported no further page, which stops loadNextPage.
     */
    private var nextPage: Int? = null
    /**
     * True while any challengeDetail request runs. It gates both first loads and load-more calls.
     */
    var isLoadingMore = false

    /**
     * Sets the page the next challengeDetail call requests, e.g. 1 to reload from the start.
     */
    fun setCurrentPage(page: Int) {
        currentPage = page
    }

    fun joinChallenge(community_detail_id:String, user_id:String, step:Int, rank:Int){
        val req=JoinCommunityRequestModel(community_detail_id,user_id,step,rank)
        viewModelScope.launch {
            _joinChallenge.value = Resource.loading()
            try {
                val response = repository.joinChallenge(req)
                // A success needs both a true status and non-null data; a true status with null
                // data is posted as an error carrying the server's message.
                if (response.status && response.data!=null) {
                    _joinChallenge.value = Resource.success(
                        data = response.data!!,
                        message = response.message,
                        statusCode = response.statusCode
                    )
                } else {
                    _joinChallenge.value = Resource.error(
                        data = null,
                        message = response.message ?: "Failed to load FAQs: ",
                        statusCode = response.statusCode
                    )
                }
            } catch (e: IOException) {
                // Network failures carry no statusCode, while HTTP failures below carry e.code().
                _joinChallenge.value = Resource.error(data = null, message = "Network error: Check connection.")
            } catch (e: HttpException) {
                _joinChallenge.value = Resource.error(
                    data = null,
                    message = "Server error: ${e.code()}",
                    statusCode = e.code()
                )
            }
        }
    }

    /**
     * The leave request carries only the challenge id; the reason picked in the dialog is not part
     * of LeaveChallengeRequestModel, so it is not sent.
     */
    fun getLeaveChallenge(community_detail_id:String, reason: String){
        val req= LeaveChallengeRequestModel(community_detail_id)
        viewModelScope.launch {
            _leaveChallenge.value = Resource.loading()
            try {
                val response = repository.leaveChallenge(req)
                if (response.status && response.data!=null) {
                    _leaveChallenge.value = Resource.error(
                        data = null,
                        message = response.message,
                        statusCode = response.statusCode
                    )
                } else {
                    _leaveChallenge.value = Resource.error(
                        data = null,
                        message = response.message ?: "Failed to load FAQs: ",
                        statusCode = response.statusCode
                    )
                }
            } catch (e: IOException) {
                _leaveChallenge.value = Resource.error(data = null, message = "Network error: Check connection.")
            } catch (e: HttpException) {
                _leaveChallenge.value = Resource.error(
                    data = null,
                    message = "Server error: ${e.code()}",
                    statusCode = e.code()
                )
            }
        }
    }

    /**
     * Like getLeaveChallenge, the request carries only the challenge id, not the reason.
     */
    fun getReportChallenge(community_detail_id:String, reason: String){
        // Reuses the leave request model, so the report call sends the same body shape as a leave.
        val req= LeaveChallengeRequestModel(community_detail_id)
        viewModelScope.launch {
            _reportChallenge.value = Resource.loading()
            try {
                val response = repository.reportChallenge(req)
                if (response.status && response.data!=null) {
                    _reportChallenge.value = Resource.success(
                        data = response.data!!,
                        message = response.message,
                        statusCode = response.statusCode
                    )
                } else {
                    _reportChallenge.value = Resource.error(
                        data = null,
                        message = response.message ?: "Failed to load FAQs: ",
                        statusCode = response.statusCode
                    )
                }
            } catch (e: IOException) {
                _reportChallenge.value = Resource.error(data = null, message = "Network error: Check connection.")
            } catch (e: HttpException) {
                _reportChallenge.value = Resource.error(
                    data = null,
                    message = "Server error: ${e.code()}",
                    statusCode = e.code()
                )
            }
        }
    }

    fun challengeDetail(id:String, isLoadMore:Boolean = false) {
        // Any request in flight, first load or load-more, turns this call into a no-op, so a
        // refresh made while a page is loading is dropped.
        if (isLoadingMore) return

        // Set before launching, so a second call made before the coroutine starts already sees the
        // flag.
        isLoadingMore = true

        viewModelScope.launch {

            try {
                // Requests currentPage, which loadNextPage has already advanced, or which
                // setCurrentPage has set.
                val response = repository.challengeDetail(id,currentPage)

                response.data?.let {
                    totalPages = it.totalPages

                    // Example: with 10 rows held, page 2 returning 10 rows gives 20 rows and page
                    // 2's nextPage. A fresh load, or no data yet, replaces the state instead.
                    val merged =
                        if (isLoadMore && _uiState.value.data != null) {
                            _uiState.value.data!!.copy(
                                lederboardData =
                                    _uiState.value.data!!.lederboardData + it.lederboardData,
                                nextPage = it.nextPage
                            )
                        } else {
                            it
                        }

                    _uiState.value = Resource.success(merged)
                    nextPage = it.nextPage
                }
                // A load-more that returns no data rolls currentPage back so the next loadNextPage
                // asks for the same page again; uiState is left untouched.
                if (response.data == null && isLoadMore) currentPage--

            } catch (e: Exception) {
                // Rolls back the same way on failure. The error keeps the previously loaded data
                // so the list can stay on screen.
                if (isLoadMore) currentPage--
                _uiState.value = Resource.error(
                    data = _uiState.value.data,
                    message = e.localizedMessage ?: "Error"
                )
            } finally {
                // Cleared in finally so the flag resets after success, empty response and failure
                // alike.
                isLoadingMore = false
            }
        }
    }

    fun loadNextPage(id:String) {
        Log.d("TAG", "loadNextPage: call :: $currentPage :: $totalPages :: $nextPage")
        // Example: currentPage 1, totalPages 3, nextPage 2 passes, so currentPage becomes 2 and
        // page 2 is appended. The call returns with nothing changed while a request runs or once
        // nextPage is null.
        if (isLoadingMore || currentPage > totalPages || nextPage == null) return

        currentPage++
        challengeDetail(id,true)
    }
}
