/*
 * Holds one day's Google Fit totals as text, keyed by currentDate.
 */
package com.pelrinia.abudhabimasters.googlefitapi

data class GoogleFitHistoryDataModel(
    var distanceInMeters: String = "",
    var steps: String = "",
    var heartRate: String = "",
    var calories: String = "",
    var currentDate: String = ""
)
