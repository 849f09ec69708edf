/*
 * Sleep score holding a respiratory rate and a nested stage summary, both nullable and read from
 * snake_case keys.
 */
package com.pelrinia.abudhabimasters.whoop.datamodels

import com.google.gson.annotations.SerializedName

data class WhoopSleepScore(
    @SerializedName("respiratory_rate") val respiratoryRate: Double?,
    @SerializedName("stage_summary") val stageSummary: WhoopSleepStageSummary?
)
