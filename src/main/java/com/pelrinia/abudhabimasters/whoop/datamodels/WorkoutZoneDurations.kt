/*
 * Holds the time spent in each of six zones, zero through five, nested under a workout score.
 */
package com.pelrinia.abudhabimasters.whoop.datamodels

import com.google.gson.annotations.SerializedName

/**
 * Each value is a Long millisecond count, per its _milli key, and stays null when that key is
 * absent.
 */
data class WorkoutZoneDurations(
    @SerializedName("zone_zero_milli") val zoneZeroMilli: Long?,
    @SerializedName("zone_one_milli") val zoneOneMilli: Long?,
    @SerializedName("zone_two_milli") val zoneTwoMilli: Long?,
    @SerializedName("zone_three_milli") val zoneThreeMilli: Long?,
    @SerializedName("zone_four_milli") val zoneFourMilli: Long?,
    @SerializedName("zone_five_milli") val zoneFiveMilli: Long?
)
