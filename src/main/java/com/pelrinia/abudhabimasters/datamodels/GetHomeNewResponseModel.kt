/*
 * Gson parses one home response into this class. Only communityData is nullable, and the JSON key
 * total_achived maps to totalArchived.
 */
package com.pelrinia.abudhabimasters.datamodels

import com.google.gson.annotations.SerializedName

data class GetHomeNewResponseModel(

    @SerializedName("community_data")
    val communityData: List<CommunityData>?,

    @SerializedName("venue_data")
    val venueData: List<VenueDaum>,

    @SerializedName("total_distance")
    val totalDistance: String,

    @SerializedName("total_achived")
    val totalArchived: Double

)
