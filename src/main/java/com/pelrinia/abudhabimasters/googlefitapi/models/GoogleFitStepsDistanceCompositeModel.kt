package com.pelrinia.abudhabimasters.googlefitapi.models

/**
 * With defaults taken, distance and time are zero, indistinguishable from a genuinely measured
 * zero.
 */
data class GoogleFitStepsDistanceCompositeModel(var stepsDate: String = "",
                                                var stepsDistance : Float = 0f,
                                                var stepsTime: Long = 0)
