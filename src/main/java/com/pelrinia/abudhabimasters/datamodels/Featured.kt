/*
 * Gson target tying a community_id to start and end dates, kept as raw strings. The community_data
 * JSON array becomes a List of CommunityDaum3, and join_count is read as a Long.
 */
package com.pelrinia.abudhabimasters.datamodels

import com.google.gson.annotations.SerializedName

data class Featured(
    @SerializedName("_id")
    val id: String,
    @SerializedName("community_id")
    val communityId: String,
    @SerializedName("start_date")
    val startDate: String,
    @SerializedName("end_date")
    val endDate: String,
    val status: String,
    val createdAt: String,
    val updatedAt: String,
    @SerializedName("community_data")
    val communityData: List<CommunityDaum3>,
    @SerializedName("join_count")
    val joinCount: Long
)
