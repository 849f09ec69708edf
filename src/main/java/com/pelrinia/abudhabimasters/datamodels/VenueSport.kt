package com.pelrinia.abudhabimasters.datamodels

import com.google.gson.annotations.SerializedName

/**
 * One entry of a venue's "venue_sports"; "sport_id" holds the whole nested sport object.
 */
data class VenueSport(
    @SerializedName("sport_id") val sportId: SportId
)
