package com.pelrinia.abudhabimasters.strava.data

/**
 * One entry of Strava's athlete/activities list, with the fields the app reads: distance in
 * metres, moving_time in seconds, start_date an ISO instant, type such as "Run", "Walk", "Ride" or
 * "Swim".
 */
data class AthleteStravaActivity(
    val manual: Boolean? = null,
    val distance: Float? = null,
    val start_date: String? = null,
    val type: String? = null,
    val moving_time: Long? = null
)
