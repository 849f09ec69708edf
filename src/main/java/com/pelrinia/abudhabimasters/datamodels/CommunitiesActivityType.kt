/*
 * Holds one community activity type as Gson maps it from JSON, with English and Arabic labels and
 * a numeric status.
 */
package com.pelrinia.abudhabimasters.datamodels

import com.google.gson.annotations.SerializedName

data class CommunitiesActivityType(
    @SerializedName("_id")
    val id: String,
    @SerializedName("community_id")
    val communityId: String,
    val type: String,
    @SerializedName("type_ar")
    val typeAr: String,
    val status: Long,
    val createdAt: String,
    val updatedAt: String,
    @SerializedName("__v")
    val v: Long
)
