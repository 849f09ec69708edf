/*
 * Holds the watch-data reply: availability flags for dates across a month, and an optional record
 * of activity, sleep and heart metrics.
 */
package com.pelrinia.abudhabimasters.dashboard.fitnesshistory

data class GetWatchDataResponseModel(
    val full_month_data : List<FullMonthData>,
    val watch_data: WatchData?
) {
data class FullMonthData(
    val date: String?,
    val is_available: Boolean
    )

    /**
     * Most metrics arrive as nullable strings, so numeric use needs parsing; only __v and
     * steps_in_count are Int.
     */
    data class WatchData(
        val __v: Int,
        val _id: String?,
        val createdAt: String?,
        val distance: String?,
        val cycling_distance: String?,
        val cycling_time: String?,
        val energy_burned: String?,
        val heart_rate: String?,
        val breathing: String?,
        val running_distance: String?,
        val running_time: String?,
        val sleep_time: String?,
        val steps_in_count: Int,
        val swim_distance: String?,
        val swimming_time: String?,
        val todays_date: String?,
        val updatedAt: String?,
        val user_id: String?,
        val walking_distance: String?,
        val walking_time: String?
    )
}
