/*
 * One sleep entry parsed by Gson, with an optional nested WhoopSleepScore.
 */
package com.pelrinia.abudhabimasters.whoop.datamodels

import com.google.gson.annotations.SerializedName

/**
 * Fields without SerializedName depend on the JSON keys matching the property names exactly.
 */
data class WhoopSleepRecord(
    val id: String,
    val start: String?,
    val end: String?,
    @SerializedName("timezone_offset") val timezoneOffset: String?,
    val score: WhoopSleepScore?
)
