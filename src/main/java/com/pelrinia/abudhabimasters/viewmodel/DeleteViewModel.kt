/*
 * Holds two screen states for account deletion, each a StateFlow of Resource: the list of deletion
 * reasons, fetched as soon as the ViewModel is created, and the outcome of the delete request.
 * Both methods follow one path: set loading, call the repository in viewModelScope, then publish
 * success when the result's status is true and its data is non-null, or an error otherwise.
 * Network and HTTP exceptions become error states instead of reaching the UI.
 */
package com.pelrinia.abudhabimasters.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelrinia.abudhabimasters.common.network.Resource
import com.pelrinia.abudhabimasters.common.utils.PrefManager
import com.pelrinia.abudhabimasters.datamodels.DeleteReasonData
import com.pelrinia.abudhabimasters.repository.DeleteRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import retrofit2.HttpException

@HiltViewModel
class DeleteViewModel @Inject constructor(
    private val repository: DeleteRepository,                    // ← Inject your repo
) : ViewModel() {

    // Private StateFlow for internal mutability
    private val _reasonListState = MutableStateFlow<Resource<ArrayList<DeleteReasonData>>>(Resource.loading(null))

    // Public StateFlow for external immutability
    val reasonListState: StateFlow<Resource<ArrayList<DeleteReasonData>>> = _reasonListState.asStateFlow()

    // Private StateFlow for internal mutability
    private val _deleteAccountState = MutableStateFlow<Resource<String>>(Resource.loading(null))

    // Public StateFlow for external immutability
    val deleteAccountState: StateFlow<Resource<String>> = _deleteAccountState.asStateFlow()

    /**
     * Starts the first reason fetch at construction, so collectors see the initial loading value
     * and then its outcome without calling anything.
     */
    init {
        getDeleteReasons()
    }

    /**
     * Can be called again to retry; each call launches a new coroutine without cancelling earlier
     * ones, so with overlapping calls whichever finishes last sets the final state.
     */
    fun getDeleteReasons() {
            viewModelScope.launch {
                _reasonListState.value = Resource.loading(null)
                try {
                    val result = repository.deleteReasonList()
                    // A true status with null data still counts as failure; the message falls back
                    // to the fixed text when the server sends none.
                    if (result.status && result.data != null) {
                        _reasonListState.value = Resource.success(result.data, result.message, result.statusCode)
                    } else {
                        _reasonListState.value = Resource.error(
                            null,
                            result.message ?: "Failed to load FAQs: ",
                            result.statusCode
                        )
                    }
                } catch (e: IOException) {
                    _reasonListState.value = Resource.error(null, "Network error: Check connection.",)
                } catch (e: HttpException) {
                    // An HTTP 500, for example, yields the message Server error: 500 with code 500
                    // kept on the error.
                    _reasonListState.value = Resource.error(null, "Server error: ${e.code()}", e.code())
                }
        }
    }


    fun deleteAccount(rId: String) {
        viewModelScope.launch {
            _deleteAccountState.value = Resource.loading(null)
            try {
                // The stored user id goes first and the chosen reason id second, passed through
                // unchanged.
                val result = repository.deleteAccount(PrefManager.getString("User ID"),rId )
                if (result.status && result.data != null) {
                    _deleteAccountState.value = Resource.success(result.data, result.message, result.statusCode)
                } else {
                    _deleteAccountState.value = Resource.error(
                        null,
                        result.message ?: "Failed to load FAQs: ",
                        result.statusCode
                    )
                }
            } catch (e: IOException) {
                _deleteAccountState.value = Resource.error(null, "Network error: Check connection.",)
            } catch (e: HttpException) {
                _deleteAccountState.value = Resource.error(null, "Server error: ${e.code()}", e.code())
            }
        }
    }
}
