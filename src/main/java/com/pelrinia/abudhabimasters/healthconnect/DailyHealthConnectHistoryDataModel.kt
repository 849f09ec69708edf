/*
 * Holds one day's distance, steps, heart rate, calories and date as mutable strings, all empty by
 * default.
 */
package com.pelrinia.abudhabimasters.healthconnect

data class DailyHealthConnectHistoryDataModel(
    var distanceInMeters: String = "",
    var steps: String = "",
    var heartRate: String = "",
    var calories: String = "",
    var currentDate: String = ""
)
