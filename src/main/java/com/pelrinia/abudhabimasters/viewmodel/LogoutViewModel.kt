/*
 * Runs a logout request and exposes its progress as a LogoutUiState flow. attemptLogout sets
 * Loading at once, and its coroutine then replaces that with Success or Error. Failures are mapped
 * by exception type to fixed messages. resetState returns the flow to Idle.
 */
package com.pelrinia.abudhabimasters.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelrinia.abudhabimasters.repository.LogoutRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import retrofit2.HttpException

@HiltViewModel
class LogoutViewModel @Inject constructor(
    private val logoutRepository: LogoutRepository
) : ViewModel() {

    
    private val _uiState = MutableStateFlow<LogoutUiState>(LogoutUiState.Idle)
    val uiState: StateFlow<LogoutUiState> = _uiState

    fun attemptLogout() {
        // Set before launch on the caller's thread, so collectors see Loading before the request
        // starts.
        _uiState.value = LogoutUiState.Loading

        viewModelScope.launch {
            try {
                val response = logoutRepository.logout()
                val wrapper = response

                // Success needs both the flag and a status code of exactly 200. For example,
                // status true with statusCode 201 gives "Logout failed: 201" followed by the
                // message, or "Unknown error" when the message is null.
                if (wrapper.status && wrapper.statusCode == 200) {
                    _uiState.value = LogoutUiState.Success
                } else {
                    _uiState.value = LogoutUiState.Error("Logout failed: ${wrapper.statusCode} ${wrapper.message ?: "Unknown error"}")
                }
            } catch (e: IOException) {
                // Transport failures are caught here, ahead of the generic Exception clause that
                // would otherwise take them.
                _uiState.value = LogoutUiState.Error("Network error. Check connection.")
            } catch (e: HttpException) {
                // HTTP error from server
                _uiState.value = LogoutUiState.Error("Server error: ${e.code()}")
            } catch (e: Exception) {
                // Any other exception ends in a fixed message that carries no detail from the
                // exception.
                _uiState.value = LogoutUiState.Error("An unexpected error occurred.")
            }
        }
    }

    // Reset state
    fun resetState() {
        _uiState.value = LogoutUiState.Idle
    }
}
