package com.pelrinia.abudhabimasters.googlefitapi.models

/**
 * With defaults taken, distance and time are zero, indistinguishable from a genuinely measured
 * zero. googleFitData and googleFitStepsDistanceData are filled only by
 * GoogleFitApiUtils.getTodaysFitData, which hands today's totals and today's step distance over
 * in one object.
 */
data class GoogleFitStepsDistanceCompositeModel(var stepsDate: String = "",
                                                var stepsDistance : Float = 0f,
                                                var stepsTime: Long = 0,
                                                var googleFitData: GoogleFitTodayDataModel? = null,
                                                var googleFitStepsDistanceData: GoogleFitStepsDistanceCompositeModel? = null)
