/*
 * Describes one sport read from JSON by Gson: names and descriptions in two languages, image
 * links, an accessibility flag and a sports type reference.
 */
package com.pelrinia.abudhabimasters.datamodels

import com.google.gson.annotations.SerializedName

data class SportId(
    @SerializedName("_id")
    val id: String,
    val name: String,
    @SerializedName("name_ar")
    val nameAr: String,
    val image: String,
    val image_thumbnail: String,
    val description: String,
    val description_ar: String,
    @SerializedName("is_disabled_friendly")
    val isDisabledFriendly: Boolean,
    @SerializedName("sports_type_id")
    val sportsTypeId: String,
    val status: Long,
    val createdAt: String,
    val updatedAt: String,
    @SerializedName("__v")
    val v: Long
)
