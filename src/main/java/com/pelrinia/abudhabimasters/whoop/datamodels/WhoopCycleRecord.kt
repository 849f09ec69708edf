/*
 * One cycle entry parsed by Gson, with an optional nested WhoopCycleScore next to its score_state
 * string.
 */
package com.pelrinia.abudhabimasters.whoop.datamodels

import com.google.gson.annotations.SerializedName

/**
 * Every field but id is nullable, and start, end and offset stay unparsed strings.
 */
data class WhoopCycleRecord(
    @SerializedName("id") val id: Long,
    @SerializedName("start") val start: String?,
    @SerializedName("end") val end: String?,
    @SerializedName("timezone_offset") val timezoneOffset: String?,
    @SerializedName("score") val score: WhoopCycleScore?,
    @SerializedName("score_state") val scoreState: String?
)
