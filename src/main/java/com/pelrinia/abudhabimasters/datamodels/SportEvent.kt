/*
 * Holds one sport event record that Gson parses from JSON, with the event's own details nested as
 * an EventDetails object.
 */
package com.pelrinia.abudhabimasters.datamodels

import com.google.gson.annotations.SerializedName

data class SportEvent(
    @SerializedName("_id")
    val id: String,
    @SerializedName("event_id")
    val eventId: String,
    @SerializedName("sport_id")
    val sportId: String,
    val status: Long,
    val createdAt: String,
    val updatedAt: String,
    @SerializedName("__v")
    val v: Long,
    @SerializedName("event_details")
    val eventDetails: EventDetails
)
