/*
 * Holds the navigation key for the home content area. It starts from the key passed in, and
 * navigateTo replaces it for collectors of activeContentRoute.
 */
package com.pelrinia.abudhabimasters.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation3.runtime.NavKey
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class HomeMainViewModel(
    startDestination: NavKey
) : ViewModel() {

    /**
     * StateFlow drops a value equal to the current one, so navigating to the route already shown
     * emits nothing.
     */
    private val _activeContentRoute = MutableStateFlow<NavKey>(startDestination)
    val activeContentRoute: StateFlow<NavKey> = _activeContentRoute.asStateFlow()

    fun navigateTo(route: NavKey) {
        viewModelScope.launch {
            _activeContentRoute.value = route
        }
    }
}
