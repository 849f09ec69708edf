/*
 * Holds one sports-type record as Gson reads it from JSON, with its name in English and Arabic.
 */
package com.pelrinia.abudhabimasters.datamodels

import com.google.gson.annotations.SerializedName

/**
 * Gson fills these fields by reflection, so a missing JSON key can leave a non-null property null.
 */
data class Sportstype(
    @SerializedName("_id")
    val id: String,
    @SerializedName("sports_type")
    val sportsType: String,
    @SerializedName("sports_type_ar")
    val sportsTypeAr: String,
    @SerializedName("__v")
    val v: Long,
    val createdAt: String,
    val updatedAt: String
)
