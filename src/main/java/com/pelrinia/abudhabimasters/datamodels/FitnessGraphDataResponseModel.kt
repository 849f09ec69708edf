/*
 * Holds one fitness graph point: day, month and energy burned, all as doubles.
 */
package com.pelrinia.abudhabimasters.datamodels

data class FitnessGraphDataResponseModel(
    val day: Double,
    val month: Double,
    val energy_burned: Double
)
