/*
 * Holds the score object nested inside a workout record, which Gson reads with the same
 * key-to-property mapping as the record.
 */
package com.pelrinia.abudhabimasters.whoop.datamodels

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so a missing key leaves null rather than zero; zone_durations nests a
 * WorkoutZoneDurations, keeping the per-zone times in their own object.
 */
data class WhoopWorkoutScore(
    @SerializedName("strain") val strain: Double?,
    @SerializedName("average_heart_rate") val averageHeartRate: Int?,
    @SerializedName("max_heart_rate") val maxHeartRate: Int?,
    @SerializedName("kilojoule") val kilojoule: Double?,
    @SerializedName("distance_meter") val distanceMeter: Double?,
    @SerializedName("zone_durations") val zoneDurations: WorkoutZoneDurations?,
    @SerializedName("percent_recorded") val percentRecorded: Double?,
    @SerializedName("altitude_gain_meter") val altitudeGainMeter: Double?,
    @SerializedName("altitude_change_meter") val altitudeChangeMeter: Double?
)
