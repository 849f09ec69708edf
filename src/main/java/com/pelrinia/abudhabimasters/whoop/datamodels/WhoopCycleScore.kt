/*
 * Per-cycle score values filled by Gson, all nullable: strain and kilojoule as Double, heart rates
 * as Int.
 */
package com.pelrinia.abudhabimasters.whoop.datamodels

import com.google.gson.annotations.SerializedName

data class WhoopCycleScore(
    @SerializedName("strain") val strain: Double?,
    @SerializedName("kilojoule") val kilojoule: Double?,
    @SerializedName("average_heart_rate") val averageHeartRate: Int?,
    @SerializedName("max_heart_rate") val maxHeartRate: Int?
)
