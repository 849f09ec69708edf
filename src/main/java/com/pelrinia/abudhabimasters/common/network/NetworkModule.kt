package com.pelrinia.abudhabimasters.common.network

/**
 * These are public so the Strava and Fitbit URLs are usable outside this file.
 */
const val STRAVA_BASE_URL = "https://www.strava.com/"
const val FITBIT_BASE_URL = "https://api.fitbit.com/"
private const val MAIN_BASE_URL = "https://backend.sports-event.example"
private const val GARMIN_API_URL = "https://garmin-api.com/"
private const val DEBUG = true
private const val AUTH_TYPE_BEARER = "Bearer"
