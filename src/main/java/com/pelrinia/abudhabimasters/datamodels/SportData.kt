/*
 * Holds one sport record as Gson reads it from JSON; SerializedName maps keys such as _id, name_ar
 * and image_thumbnail to camelCase properties.
 */
package com.pelrinia.abudhabimasters.datamodels

import com.google.gson.annotations.SerializedName

/**
 * The JSON keys _id and id are both kept, in id and id2, and __v lands in v.
 */
data class SportData(

    @SerializedName("_id")
    val id: String,
    val name: String,
    @SerializedName("name_ar")
    val nameAr: String,
    val image: String,
    val pdf: String,
    @SerializedName("image_thumbnail")
    val imageThumbnail: String,
    val description: String,
    @SerializedName("description_ar")
    val descriptionAr: String,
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
