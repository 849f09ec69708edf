/*
 * Holds one leaderboard entry as read from JSON with Gson, pairing community details with one
 * user's step count, rank and per-activity totals. Snake_case keys map through @SerializedName,
 * and each entry nests a list of user details.
 */
package com.pelrinia.abudhabimasters.datamodels

import com.google.gson.annotations.SerializedName

data class LederboardDaum(
    @SerializedName("_id")
    val id: String,
    @SerializedName("community_detail_id")
    val communityDetailId: String,
    val age: Long,
    @SerializedName("residency_status")
    val residencyStatus: String,
    val gender: String,
    @SerializedName("is_deleted")
    val isDeleted: Boolean,
    val email: String,
    @SerializedName("community_title")
    val communityTitle: String,
    @SerializedName("community_repetition")
    val communityRepetition: String,
    @SerializedName("community_start_date")
    val communityStartDate: String,
    @SerializedName("community_end_date")
    val communityEndDate: String,
    @SerializedName("community_created_by")
    val communityCreatedBy: String,
    @SerializedName("user_id")
    val userId: String,
    val step: Double,
    val rank: Long,
    val status: String,
    @SerializedName("remind_me")
    val remindMe: Boolean,
    val createdAt: String,
    val updatedAt: String,
    @SerializedName("__v")
    val v: Long,
    val running: Double,
    val cycling: Double,
    val swimming: Double,
    val walking: Double,
    @SerializedName("userDetails_data")
    val userDetailsData: List<UserDetailsDaum>
)
