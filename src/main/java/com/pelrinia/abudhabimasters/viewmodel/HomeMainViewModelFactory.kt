/*
 * Builds HomeMainViewModel with a start NavKey fixed when the factory is created, so
 * ViewModelProvider can create a model that has no no-argument constructor. Any other requested
 * class throws IllegalArgumentException.
 */
package com.pelrinia.abudhabimasters.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation3.runtime.NavKey

/**
 * Factory class for creating HomeMainViewModel instances,
 * ensuring the startDestination NavKey is passed properly.
 */
class HomeMainViewModelFactory(
    private val startDestination: NavKey
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(HomeMainViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return HomeMainViewModel(startDestination) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
