/*
 * Mutable per-date record of health metrics: heart rate, breathing and calories are kept as
 * strings; steps, sleep and per-activity durations as Longs; distances as Doubles.
 */
package com.pelrinia.abudhabimasters.whoop.datamodels

/**
 * Every property has a default, so WhoopUserData() gives a zeroed record that callers fill in
 * field by field.
 */
data class WhoopUserData(
    var currentDate: String = "",
    var heartRate: String = "0",
    var breathing: String = "0",
    var calories: String = "0",
    var steps: Long = 0L,
    var sleepInSeconds: Long = 0L,
    var inBedSleepSeconds: Long = 0L,
    var distanceInMeters: Double = 0.0,
    var walkDistanceInMeters: Double = 0.0,
    var swimDistanceInMeters: Double = 0.0,
    var runDistanceInMeters: Double = 0.0,
    var cycleDistanceInMeters: Double = 0.0,
    var cycleDurationInSeconds: Long = 0L,
    var walkDurationInSeconds: Long = 0L,
    var runDurationInSeconds: Long = 0L,
    var swimDurationInSeconds: Long = 0L
)
