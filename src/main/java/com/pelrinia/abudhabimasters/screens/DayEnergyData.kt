/*
 * Holds one bar's input: a day number and its energy burned.
 */
package com.pelrinia.abudhabimasters.screens

data class DayEnergyData(
    val day: Int,
    val energy_burned: Float
)
