/*
 * Holds one community record that Gson fills from JSON. @SerializedName maps the snake_case keys
 * onto Kotlin names. Properties without the annotation, such as running_distance and createdAt,
 * are read from keys spelled exactly as the property.
 */
package com.pelrinia.abudhabimasters.datamodels

import com.google.gson.annotations.SerializedName

/**
 * Start, end and timestamp values stay raw strings, and status is an unparsed string. Any date
 * handling or comparison happens wherever these values are read.
 */
data class CommunityDetailData(
    @SerializedName("_id") val id: String,
    @SerializedName("community_id") val communityId: String,
    @SerializedName("start_date") val startDate: String,
    @SerializedName("end_date") val endDate: String,
    val status: String,
    val createdAt: String,
    val updatedAt: String,
    @SerializedName("community_data") val communityData: List<CommunityDaum3>,
    @SerializedName("communities_activity_type") val communitiesActivityType: List<CommunitiesActivityType>,
    val daysLeft: Long,
    val isInterest: Boolean,
    val totalAchieved: Double,
    val distance: Double,
    val running_distance: Double,
    val walking_distance: Double,
    val cycling_distance: Double,
    val swimming_distance: Double,
    @SerializedName("join_status") val joinStatus: Long,
)
