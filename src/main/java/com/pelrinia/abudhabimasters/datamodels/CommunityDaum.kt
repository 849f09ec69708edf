/*
 * Holds a dated community entry as Gson maps it from JSON, with nested community data, activity
 * types and join details.
 */
package com.pelrinia.abudhabimasters.datamodels

import com.google.gson.annotations.SerializedName

data class CommunityDaum(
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
    @SerializedName("communities_activity_type")
    val communitiesActivityType: List<CommunitiesActivityType>,
    @SerializedName("join_count")
    val joinCount: Long,
    @SerializedName("join_status")
    var joinStatus: Long,
)
