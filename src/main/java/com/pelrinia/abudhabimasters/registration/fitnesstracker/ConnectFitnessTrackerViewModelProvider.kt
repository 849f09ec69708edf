/*
 * Builds ConnectFitnessTrackerViewModel instances around the repository given to the constructor,
 * for use with ViewModelProvider. The overloads that take CreationExtras hand off to the Factory
 * interface's default implementations.
 */
package com.pelrinia.abudhabimasters.registration.fitnesstracker

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass

class ConnectFitnessTrackerViewModelProvider(val connectFitnessTrackerRepository: ConnectFitnessTrackerRepository) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        return super.create(modelClass, extras)
    }

    override fun <T : ViewModel> create(modelClass: KClass<T>, extras: CreationExtras): T {
        return super.create(modelClass, extras)
    }

    /**
     * The requested modelClass is not checked, so this returns a ConnectFitnessTrackerViewModel
     * whatever type is asked for, through an unchecked cast.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ConnectFitnessTrackerViewModel(connectFitnessTrackerRepository) as T
    }
}
