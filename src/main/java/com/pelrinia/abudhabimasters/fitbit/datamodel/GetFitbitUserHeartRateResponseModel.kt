/*
 * Holds a Gson-deserialised heart-rate response: a list of daily entries, each pairing a date
 * string with a value holding resting rate and zone lists. Every field defaults to null, so absent
 * JSON keys leave nulls that readers must check.
 */
package com.pelrinia.abudhabimasters.fitbit.datamodel

import com.google.gson.annotations.SerializedName

data class GetFitbitUserHeartRateResponseModel(
    @SerializedName("activities-heart")
    val activities_heart: ArrayList<ActivitiesHeart>? = null
) {
    data class ActivitiesHeart(
        val dateTime: String? = null,
        val value: Value? = null
    ) {
        data class Value(
            val customHeartRateZones: ArrayList<CustomHeartRateZone>? = null,
            val heartRateZones: ArrayList<HeartRateZone>? = null,
            val restingHeartRate: Int? = null
        ) {
            data class CustomHeartRateZone(
                val caloriesOut: Double? = null,
                val max: Int? = null,
                val min: Int? = null,
                val minutes: Int? = null,
                val name: String? = null
            )

            data class HeartRateZone(
                val caloriesOut: Double? = null,
                val max: Int? = null,
                val min: Int? = null,
                val minutes: Int? = null,
                val name: String? = null
            )
        }
    }
}
