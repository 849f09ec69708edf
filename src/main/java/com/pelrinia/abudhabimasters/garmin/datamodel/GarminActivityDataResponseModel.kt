/*
 * Holds one activity summary record as a plain data class whose fields are all nullable and
 * mutable, so absent values stay null; it adds no behavior beyond the generated equals, hashCode
 * and copy.
 */
package com.pelrinia.abudhabimasters.garmin.datamodel

/**
 * No parameter has a default, so every argument must be passed, even as null; pace, speed,
 * elevation gain and start offset are typed String, so callers must parse them before doing
 * arithmetic.
 */
data class GarminActivityDataResponseModel(
    var activeKilocalories: Int?,
    var activityDescription: String?,
    var activityId: Int?,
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
    var summaryId: Int?,
    var totalElevationGainInMeters: String?,
    var userAccessToken: String?,
    var userId: String?
)
