package com.pelrinia.abudhabimasters.viewmodel

// --- State (using a sealed class for clarity) ---
sealed class LogoutUiState {
    object Idle : LogoutUiState()
    object Loading : LogoutUiState()
    object Success : LogoutUiState() // Represents successful logout (200 status)
    /**
     * Carries a message already formatted for display.
     */
    data class Error(val message: String) : LogoutUiState()
}
