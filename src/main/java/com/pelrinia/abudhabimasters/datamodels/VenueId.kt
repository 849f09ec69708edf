/*
 * Holds the venue object nested in each VenueList entry, decoded by Gson like VenueDaum but
 * lacking contact number and sports.
 */
package com.pelrinia.abudhabimasters.datamodels

import com.google.gson.annotations.SerializedName

/**
 * JSON keys _id and id land in separate properties, id and id2.
 */
data class VenueId(
    @SerializedName("_id") val id: String,
    @SerializedName("location_name") val locationName: String,
    @SerializedName("location_name_ar") val locationNameAr: String,
    val title: String,
    @SerializedName("title_ar") val titleAr: String,
    val image: String,
    val description: String,
    @SerializedName("description_ar") val descriptionAr: String,
    val latitude: String,
    val longitude: String,
    val status: Long,
    val createdAt: String,
    val updatedAt: String,
    @SerializedName("__v") val v: Long,
    @SerializedName("id") val id2: String
)
