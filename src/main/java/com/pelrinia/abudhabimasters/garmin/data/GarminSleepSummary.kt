/*
 * Holds one sleep summary, with every field a nullable String, duration included.
 */
package com.pelrinia.abudhabimasters.garmin.data

data class GarminSleepSummary(
    val summaryId:String?,
    val durationInSeconds:String?,
    val calendarDate:String?
)
