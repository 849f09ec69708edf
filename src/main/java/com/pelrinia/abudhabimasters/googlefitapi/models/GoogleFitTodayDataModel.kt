package com.pelrinia.abudhabimasters.googlefitapi.models

/**
 * Today's Google Fit totals as the current-day socket payload sends them: text, with distances in
 * metres and durations in seconds. Empty means nothing was read.
 */
data class GoogleFitTodayDataModel(
    var userId: String = "",
    var calories: String = "",
    var steps: String = "",
    var maximumHeartRate: String = "",
    var distanceInMeters: String = "",
    var cyclingDistance: String = "",
    var swimmingDistance: String = "",
    var cyclingDuration: String = "",
    var swimmingDuration: String = ""
)
