/*
 * Links one venue, embedded in full as VenueId, to a sport id string, with that entry's
 * SportDataList items attached.
 */
package com.pelrinia.abudhabimasters.datamodels

import com.google.gson.annotations.SerializedName

data class VenueList(
    @SerializedName("_id") val id: String,
    @SerializedName("venue_id") val venueId: VenueId,
    @SerializedName("sport_id") val sportId: String,
    val createdAt: String,
    val updatedAt: String,
    @SerializedName("__v") val v: Long,
    val sportData: List<SportDataList>
)
