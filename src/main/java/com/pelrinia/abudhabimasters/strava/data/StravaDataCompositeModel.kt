/*
 * Holds one date's activity totals: an overall distance, then distance (Float) and time (Long) for
 * walking, running, cycling and swimming, all starting at zero and mutable.
 */
package com.pelrinia.abudhabimasters.strava.data

data class StravaDataCompositeModel(
    var date: String = "",
    var distance: Float = 0f,
    var walkDistance: Float = 0f,
    var runDistance: Float = 0f,
    var cycleDistance: Float = 0f,
    var swimDistance: Float = 0f,
    var walkTime: Long = 0L,
    var runTime: Long = 0L,
    var cycleTime: Long = 0L,
    var swimTime: Long = 0L
)
