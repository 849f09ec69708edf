/*
 * Holds one venue record decoded from JSON by Gson, mapping snake_case and underscore-prefixed
 * keys onto properties and nesting its VenueSport entries.
 */
package com.pelrinia.abudhabimasters.datamodels

import com.google.gson.annotations.SerializedName

/**
 * Unannotated properties such as createdAt match their JSON keys by name; latitude and longitude
 * stay strings.
 */
data class VenueDaum(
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
    @SerializedName("contact_number1") val contactNumber1: String,
    val status: Long,
    val createdAt: String,
    val updatedAt: String,
    @SerializedName("__v") val v: Long,
    @SerializedName("venue_sports") val venueSports: List<VenueSport>
)
