/*
 * Holds one day's totals, all nullable, for steps, calories, heart rate and distance, keyed by
 * summaryId and a calendarDate string.
 */
package com.pelrinia.abudhabimasters.garmin.data

data class GarminDailySummary(
    val summaryId: String?,
    val activityType: String?,
    val steps: Int?,
    val activeKilocalories: Int?,
    val bmrKilocalories: Int?,
    val averageHeartRateInBeatsPerMinute: Int?,
    val distanceInMeters: Float?,
    val calendarDate: String?
)
