/*
 * Holds health and per-sport distance and duration figures, all as strings that start empty,
 * unlike the numeric StravaDataCompositeModel.
 */
package com.pelrinia.abudhabimasters.strava.util

data class StravaHealthModel(
    var distance: String = "",
    var steps: String = "",
    var heartRate: String = "",
    var calories: String = "",
    var totalSleepInMinutes: String = "",
    var cyclingDistance:String ="",
    var walkinDistance:String="",
    var runningDistance:String="",
    var swimmingDistance:String="",
    var cyclingDuration:String ="",
    var walkinDuration:String="",
    var runningDuration:String="",
    var swimmingDuration:String="",
)
