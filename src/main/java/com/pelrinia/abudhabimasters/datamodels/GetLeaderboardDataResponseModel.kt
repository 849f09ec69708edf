/*
 * Holds one page of leaderboard data parsed by Gson: community details, two entry lists and paging
 * counters, with SerializedName mapping the JSON keys onto fields. Only nextPage is nullable, so
 * callers must null-check it.
 */
package com.pelrinia.abudhabimasters.datamodels

import com.google.gson.annotations.SerializedName

data class GetLeaderboardDataResponseModel(
    @SerializedName("community_detail_data")
    val communityDetailData: CommunityDetailData,
    @SerializedName("lederboard_data")
    val lederboardData: List<LederboardDaum>,
    @SerializedName("user_lederboard")
    val userLederboard: List<LederboardDaum>,
    val page: Int,
    @SerializedName("per_page")
    val perPage: Int,
    @SerializedName("total_pages")
    val totalPages: Int,
    @SerializedName("next_page")
    val nextPage: Int?,
    val total: Int
)
