/*
 * Models an activity details response in which a top-level activity ID and summary ID wrap a
 * nested Summary of that activity's metrics.
 */
package com.pelrinia.abudhabimasters.garmin.data

data class GarminActivityDetailsSummaryResponse(
    val activityId: Long,
    val summary: Summary,
    val summaryId: String
) {
    /**
     * Some metrics are nullable and some are not; activityId repeats the outer field.
     */
    data class Summary(
        val activityType: String?,
        val steps: Int?,
        val activeKilocalories: Int,
        val activityId: Long,
        val activityName: String,
        val averageHeartRateInBeatsPerMinute: Int,
        val distanceInMeters: Float?,
        val durationInSeconds: Long?,
        val startTimeInSeconds: Long?,
        val manual: Boolean?
    )
}
