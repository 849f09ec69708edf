/*
 * Holds one day of Fitbit figures for a user in mutable fields. Counts are strings defaulting to
 * "0", durations are seconds as Long and distances are metres as Double.
 */
package com.pelrinia.abudhabimasters.fitbit.datamodel

/**
 * As a plain class, not a data class, instances compare by reference.
 */
class FitbitUserAllDailyData(

    var currentDate: String = "",
    var steps: String = "0",
    var heartRate: String = "0",
    var breathing: String = "0",
    var calories: String = "0",
    var sleepInSeconds: Long = 0,
    var inBedSleepSeconds: Long = 0,
    var distanceInMeters: Double = 0.0,
    var walkDistanceInMeters: Double = 0.0,
    var swimDistanceInMeters: Double = 0.0,
    var runDistanceInMeters: Double = 0.0,
    var cycleDistanceInMeters: Double = 0.0,
    var cycleDurationInSeconds: Long = 0,
    var walkDurationInSeconds: Long = 0,
    var runDurationInSeconds: Long = 0,
    var swimDurationInSeconds: Long = 0
)
