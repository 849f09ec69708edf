/*
 * Gathers one day's health totals in one mutable record: distance, steps, heart rate, calories,
 * date and sleep are kept as text, while per-activity distances and durations are doubles.
 */
package com.pelrinia.abudhabimasters.healthconnect

/**
 * Doubles default to 0.0 and strings to empty, so an unfilled field looks the same as a measured
 * zero or a missing reading; equality compares all fourteen fields.
 */
data class DailyHealthConnectFullDataModel(var distanceInMeters: String = "",
                                           var steps: String = "", var heartRate: String = "",
                                           var calories: String = "", var currentDate: String = "",
                                           var cyclingDistance: Double = 0.0,
                                           var walkingDistance: Double = 0.0,
                                           var runningDistance: Double = 0.0,
                                           var swimmingDistance: Double = 0.0,
                                           var cyclingDuration: Double = 0.0,
                                           var walkingDuration: Double = 0.0,
                                           var runningDuration: Double = 0.0,
                                           var swimmingDuration: Double = 0.0,
                                           var sleepInSeconds: String = "")
