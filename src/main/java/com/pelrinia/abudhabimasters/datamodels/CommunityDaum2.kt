/*
 * Holds one community record parsed from JSON by Gson, with paired English and Arabic text for the
 * title, descriptions and terms, plus image links, duration, distance, creator, timestamps and
 * start and end dates.
 */
package com.pelrinia.abudhabimasters.datamodels

import com.google.gson.annotations.SerializedName

data class CommunityDaum2(
    @SerializedName("_id")
    val id: String,
    @SerializedName("user_id")
    val userId: String,
    val title: String,
    @SerializedName("title_ar")
    val titleAr: String,
    val image: String,
    @SerializedName("compressed_image")
    val compressedImage: String,
    val description: String,
    @SerializedName("description_ar")
    val descriptionAr: String,
    @SerializedName("terms_and_condition")
    val termsAndCondition: String,
    @SerializedName("terms_and_condition_ar")
    val termsAndConditionAr: String,
    @SerializedName("short_description")
    val shortDescription: String,
    @SerializedName("short_description_ar")
    val shortDescriptionAr: String,
    val duration: String,
    val distance: String,
    @SerializedName("created_by")
    val createdBy: String,
    @SerializedName("is_multiple_activity")
    val isMultipleActivity: Long,
    val createdAt: String,
    val updatedAt: String,
    val steps: String?,
    @SerializedName("end_date")
    val endDate: String,
    @SerializedName("start_date")
    val startDate: String
)
