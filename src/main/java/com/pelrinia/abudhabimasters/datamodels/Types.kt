/*
 * Holds one sport-type record read by Gson, with English and Arabic names and the timestamps as
 * strings.
 */
package com.pelrinia.abudhabimasters.datamodels

import com.google.gson.annotations.SerializedName

/**
 * Has the same fields as Sportstype, but the two name fields read from different JSON keys.
 */
data class Types(
    @SerializedName("_id")
    val id: String,
    @SerializedName("sport_type_name")
    val sportTypeName: String,
    @SerializedName("sport_type_name_ar")
    val sportTypeNameAr: String,
    @SerializedName("__v")
    val v: Long,
    val createdAt: String,
    val updatedAt: String
)
