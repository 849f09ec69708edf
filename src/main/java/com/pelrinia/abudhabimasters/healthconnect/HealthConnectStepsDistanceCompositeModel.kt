/*
 * Groups a date string with a step distance and a Long time, both defaulting to zero.
 */
package com.pelrinia.abudhabimasters.healthconnect

data class HealthConnectStepsDistanceCompositeModel(
    var stepsDate: String = "",
    var stepsDistance: Float = 0.0f,
    var stepsTime: Long = 0
)
