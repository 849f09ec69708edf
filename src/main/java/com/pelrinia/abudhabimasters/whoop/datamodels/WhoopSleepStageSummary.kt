/*
 * Gson maps a sleep record's stage-duration JSON onto these nullable Long fields, one per total
 * time in milliseconds.
 */
package com.pelrinia.abudhabimasters.whoop.datamodels

import com.google.gson.annotations.SerializedName

/**
 * Gson leaves a field null when its key is absent, so callers must null-check before adding stages
 * together.
 */
data class WhoopSleepStageSummary(
    @SerializedName("total_in_bed_time_milli")
    val totalInBedTimeMilli: Long?,
    @SerializedName("total_light_sleep_time_milli")
    val totalLightSleepTimeMilli: Long?,
    @SerializedName("total_slow_wave_sleep_time_milli")
    val totalSlowWaveSleepTimeMilli: Long?,
    @SerializedName("total_rem_sleep_time_milli")
    val totalRemSleepTimeMilli: Long?,
)
