/*
 * Describes one sport entry read from JSON by Gson, carrying every field SportId has plus a pdf
 * link and a second identifier.
 */
package com.pelrinia.abudhabimasters.datamodels

import com.google.gson.annotations.SerializedName

/**
 * The JSON key "_id" fills id while the key "id" fills id2; Gson rejects a class in which two
 * fields share one serialized name, so these annotations must stay distinct.
 */
data class SportIdList(
    val pdf: String,
    @SerializedName("image_thumbnail")
    val imageThumbnail: String,
    val description: String,
    @SerializedName("description_ar")
    val descriptionAr: String,
    @SerializedName("_id")
    val id: String,
    val name: String,
    @SerializedName("name_ar")
    val nameAr: String,
    val image: String,
    @SerializedName("is_disabled_friendly")
    val isDisabledFriendly: Boolean,
    @SerializedName("sports_type_id")
    val sportsTypeId: String,
    val status: Long,
    val createdAt: String,
    val updatedAt: String,
    @SerializedName("__v")
    val v: Long,
    @SerializedName("id")
    val id2: String
)
