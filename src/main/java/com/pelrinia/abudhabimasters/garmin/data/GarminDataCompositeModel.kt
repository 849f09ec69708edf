/*
 * Holds one record of fitness figures: activity, steps, calories, heart rate, sleep duration, and
 * distance and time for walking, running, cycling and swimming.
 */
package com.pelrinia.abudhabimasters.garmin.data

/**
 * All properties are vars with defaults, so an empty instance can be created and filled in later.
 */
data class GarminDataCompositeModel(
    var summaryId:String = "",
    var durationInSeconds:Long = 0,
    var sleepDurationInSeconds:Long = 0,
    var activityId: Int = 0,
    var activityType: String = "",
    var activitiesTimestamp: ArrayList<String> = ArrayList(),
    var steps: Int = 0,
    var manual:Boolean = false,
    var distanceInMeters: Float = 0.0f,
    var activeKilocalories: Int = 0,
    var bmrKilocalories: Int = 0,
    var averageHeartRateInBeatsPerMinute: Int = 0,
    var date:String = "",
    var walkDistance:Float = 0.0f,
    var runDistance:Float = 0.0f,
    var cycleDistance:Float = 0.0f,
    var swimDistance:Float = 0.0f,
    var walkTime:Float = 0.0f,
    var runTime:Float = 0.0f,
    var cycleTime:Float = 0.0f,
    var swimTime:Float = 0.0f
)
