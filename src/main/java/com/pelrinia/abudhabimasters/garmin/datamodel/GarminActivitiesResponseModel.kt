/*
 * Holds one response record with a nullable list of activity summaries; every property is
 * nullable, so callers must handle missing values at each level, and data-class equality compares
 * all fields.
 */
package com.pelrinia.abudhabimasters.garmin.datamodel

/**
 * Outer properties are read-only, unlike the nested activity properties.
 */
data class GarminActivitiesResponseModel(
    val __v: Int?,
    val _id: String?,
    val createdAt: String?,
    val activities:List<Activities>?,
    val updatedAt: String?
) {
    /**
     * Activity properties are mutable; speeds, paces, elevation gain and time offset are typed as
     * String, so arithmetic on them needs parsing first.
     */
    data class Activities(
         var activeKilocalories: Int?,
         var activityDescription: String?,
         var activityId: String?,
         var activityName: String?,
         var activityType: String?,
         var averageHeartRateInBeatsPerMinute: Int?,
         var averagePaceInMinutesPerKilometer: String?,
         var averageRunCadenceInStepsPerMinute: Double?,
         var averageSpeedInMetersPerSecond: String?,
         var distanceInMeters: Float?,
         var durationInSeconds: Long?,
         var maxHeartRateInBeatsPerMinute: Int?,
         var maxPaceInMinutesPerKilometer: String?,
         var maxRunCadenceInStepsPerMinute: Int?,
         var maxSpeedInMetersPerSecond: String?,
         var startTimeInSeconds: Int?,
         var startTimeOffsetInSeconds: String?,
         var steps: Int?,
         var summaryId: String?,
         var totalElevationGainInMeters: String?,
         var userAccessToken: String?,
         var userId: String?
    )
}
