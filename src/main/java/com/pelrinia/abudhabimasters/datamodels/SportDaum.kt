/*
 * Holds one sport record parsed by Gson, which maps keys such as "_id", "name_ar" and "__v" onto
 * these properties through @SerializedName, while unannotated fields like status and createdAt use
 * their own names as JSON keys.
 */
package com.pelrinia.abudhabimasters.datamodels

import com.google.gson.annotations.SerializedName

/**
 * Every property is declared non-null. As a data class, its equality and hashCode compare all
 * fields, including the types object and both lists.
 */
data class SportDaum(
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
    @SerializedName("type_id")
    val typeId: String,
    val types: Types,
    val sportstypes: List<Sportstype>,
    @SerializedName("sport_events")
    val sportEvents: List<SportEvent>
)
