/*
 * Holds one record that Gson builds from JSON. Most text fields come in pairs with an _ar
 * counterpart, and dates and measures such as duration, calorie, distance and steps are all kept
 * as strings.
 */
package com.pelrinia.abudhabimasters.datamodels

import com.google.gson.annotations.SerializedName

data class CommunityDaum3(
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
    val is_multiple_activity: Int,
    val calorie: String,
    val distance: String,
    @SerializedName("created_by")
    val createdBy: String,
    val createdAt: String,
    val updatedAt: String,
    val steps: String,
    @SerializedName("end_date")
    val endDate: String,
    @SerializedName("start_date")
    val startDate: String,
    var join_challenge_button_disable:Boolean
)
