/*
 * Records one activity's metrics with every field nullable, and holds activityId as a String.
 */
package com.pelrinia.abudhabimasters.garmin.data

data class GarminActivitySummary(
    val activityId: String?,
    val activityType: String?,
    val steps: Int?,
    val manual: Boolean?,
    val distanceInMeters: Float?,
    val durationInSeconds: Long?,
    val startTimeInSeconds: Long?
)
