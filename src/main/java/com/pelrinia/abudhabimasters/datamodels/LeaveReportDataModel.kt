/*
 * Maps a JSON record pairing a community detail id with a user id, renaming snake_case and
 * "_id"/"__v" keys through @SerializedName.
 */
package com.pelrinia.abudhabimasters.datamodels

import com.google.gson.annotations.SerializedName

data class LeaveReportDataModel(
    @SerializedName("community_detail_id")
    val communityDetailId: String,
    @SerializedName("user_id")
    val userId: String,
    @SerializedName("_id")
    val id: String,
    val createdAt: String,
    val updatedAt: String,
    @SerializedName("__v")
    val v: Long
)
