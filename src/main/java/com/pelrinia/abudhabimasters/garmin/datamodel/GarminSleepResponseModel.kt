/*
 * Wraps a record's _id, __v and timestamps around a nullable list of Sleeps entries; every field
 * may be null.
 */
package com.pelrinia.abudhabimasters.garmin.datamodel

data class GarminSleepResponseModel(
    val __v: Int?,
    val _id: String?,
    val createdAt: String?,
    val sleeps: List<Sleeps>?,
    val updatedAt: String?
) {
    /**
     * Entries use var fields, so they can be changed after construction.
     */
    data class Sleeps(
        var durationInSeconds: Int?,
        var calendarDate: String?,
        var activityId: Int?,
    )
}
