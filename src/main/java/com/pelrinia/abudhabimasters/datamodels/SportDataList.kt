/*
 * Holds one Gson-parsed record that pairs a venue_id string with a sport_id value.
 */
package com.pelrinia.abudhabimasters.datamodels

import com.google.gson.annotations.SerializedName

/**
 * sport_id is parsed as a nested SportIdList, not a plain string like venue_id.
 */
data class SportDataList(
    @SerializedName("_id")
    val id: String,
    @SerializedName("venue_id")
    val venueId: String,
    @SerializedName("sport_id")
    val sportId: SportIdList,
    val createdAt: String,
    val updatedAt: String,
    @SerializedName("__v")
    val v: Long
)
