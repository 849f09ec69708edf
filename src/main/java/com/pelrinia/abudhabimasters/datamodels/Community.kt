/*
 * Holds a community's details as Gson maps them from JSON, with English and Arabic title and
 * description variants. Annotations map snake_case keys, and dates remain strings.
 */
package com.pelrinia.abudhabimasters.datamodels

import com.google.gson.annotations.SerializedName

data class Community(
    @SerializedName("_id")
    val id: String,
    @SerializedName("user_id")
    val userId: String,
    val title: String,
    @SerializedName("title_ar")
    val titleAr: String,
    val image: String,
    val description: String,
    @SerializedName("description_ar")
    val descriptionAr: String,
    @SerializedName("short_description")
    val shortDescription: String,
    @SerializedName("short_description_ar")
    val shortDescriptionAr: String,
    @SerializedName("start_date")
    val startDate: String,
    @SerializedName("created_by")
    val createdBy: String,
    val createdAt: String,
    val updatedAt: String,
    @SerializedName("end_date")
    val endDate: String
)
