/*
 * Holds one sport's detail payload, which has the same core fields as SportDaum plus venue_list,
 * with Gson mapping the JSON keys through @SerializedName.
 */
package com.pelrinia.abudhabimasters.datamodels

import com.google.gson.annotations.SerializedName

/**
 * Only description and descriptionAr are nullable, so they are the fields callers must null-check.
 * Their defaults take effect when Kotlin code builds the object without those arguments.
 */
data class SportDetailResponse(
    @SerializedName("_id")
    val id: String,
    val name: String,
    @SerializedName("name_ar")
    val nameAr: String,
    val image: String,
    val pdf: String,
    @SerializedName("image_thumbnail")
    val imageThumbnail: String,
    val description: String? = null,
    @SerializedName("description_ar")
    val descriptionAr: String? = "",
    @SerializedName("is_disabled_friendly")
    val isDisabledFriendly: Boolean,
    @SerializedName("sports_type_id")
    val sportsTypeId: String,
    val status: Long,
    val createdAt: String,
    val updatedAt: String,
    @SerializedName("__v")
    val v: Long,
    @SerializedName("venue_list")
    val venueList: List<VenueList>
)
