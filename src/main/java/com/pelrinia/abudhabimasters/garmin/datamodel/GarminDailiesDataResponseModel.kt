/*
 * Holds one daily summary as an immutable value: activity, heart rate, stress and step totals with
 * their goals, tagged by summary id and calendar date.
 */
package com.pelrinia.abudhabimasters.garmin.datamodel

/**
 * Each of the 26 properties is non-nullable with no default, so all must be supplied at
 * construction; the data class equality and copy use every field.
 */
data class GarminDailiesDataResponseModel(
    val activeKilocalories: Int,
    val activeTimeInSeconds: Int,
    val activityType: String,
    val averageHeartRateInBeatsPerMinute: Int,
    val averageStressLevel: Int,
    val bmrKilocalories: Int,
    val calendarDate: String,
    val distanceInMeters: Double,
    val durationInSeconds: Int,
    val floorsClimbedGoal: Int,
    val intensityDurationGoalInSeconds: Int,
    val lowStressDurationInSeconds: Int,
    val maxHeartRateInBeatsPerMinute: Int,
    val maxStressLevel: Int,
    val minHeartRateInBeatsPerMinute: Int,
    val moderateIntensityDurationInSeconds: Int,
    val restStressDurationInSeconds: Int,
    val restingHeartRateInBeatsPerMinute: Int,
    val startTimeInSeconds: Int,
    val startTimeOffsetInSeconds: Int,
    val steps: Int,
    val stepsGoal: Int,
    val stressDurationInSeconds: Int,
    val stressQualifier: String,
    val summaryId: String,
    val vigorousIntensityDurationInSeconds: Int
)
