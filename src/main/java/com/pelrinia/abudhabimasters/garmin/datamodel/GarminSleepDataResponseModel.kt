/*
 * Holds one sleep summary: time spent awake, in deep, light and REM sleep and unmeasured, all as
 * Int seconds, with total duration, start time and its offset, calendar date, summary id and a
 * validation string.
 */
package com.pelrinia.abudhabimasters.garmin.datamodel

data class GarminSleepDataResponseModel(
    val awakeDurationInSeconds: Int,
    val calendarDate: String,
    val deepSleepDurationInSeconds: Int,
    val durationInSeconds: Int,
    val lightSleepDurationInSeconds: Int,
    val remSleepInSeconds: Int,
    val startTimeInSeconds: Int,
    val startTimeOffsetInSeconds: Int,
    val summaryId: String,
    val unmeasurableSleepInSeconds: Int,
    val validation: String
)
