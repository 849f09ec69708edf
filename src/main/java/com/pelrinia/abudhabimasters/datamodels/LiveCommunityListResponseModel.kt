/*
 * Holds one page of a paged list, with page counts beside an optional list of LiveData entries,
 * each carrying its own lists of CommunityData and CommunityDetail records.
 */
package com.pelrinia.abudhabimasters.datamodels

import java.util.ArrayList

/**
 * live_data may be null, so callers must handle a missing list as well as an empty one; next_page
 * is typed Any, so its value must be checked or cast before use.
 */
data class LiveCommunityListResponseModel(
        val live_data: ArrayList<LiveData>?,
        val next_page: Any,
        val page: Int,
        val per_page: Int,
        val total: Int,
        val total_pages: Int
) {
    /**
     * Every field has a default, so LiveData can be built with no arguments: both lists start as
     * new empty ArrayLists and strings as empty, yet all stay nullable.
     */
    data class LiveData(
            val __v: Int = 0,
            val _id: String? = "",
            val community_data: ArrayList<CommunityData>? = ArrayList(),
            val community_detail: ArrayList<CommunityDetail>? = ArrayList(),
            val community_detail_id: String? = "",
            val createdAt: String? = "",
            val join_count: Int = 0,
            val rank: Int = 0,
            val step: Double = 0.0,
            val updatedAt: String? = "",
            val user_id: String? = ""
    ) {
        /**
         * Unlike LiveData, every field here defaults to null, so an omitted value reads as null
         * rather than an empty string.
         */
        data class CommunityData(
                val _id: String? = null,
                val createdAt: String? = null,
                val created_by: String? = null,
                val description: String? = null,
                val description_ar: String? = null,
                val end_date: String? = null,
                val image: String? = null,
                val repetition: String? = null,
                val short_description: String? = null,
                val short_description_ar: String? = null,
                val start_date: String? = null,
                val title: String? = null,
                val title_ar: String? = null,
                val type: String? = null,
                val type_ar: String? = null,
                val updatedAt: String? = null,
                val user_id: String? = null
        )

        /**
         * No defaults here, so every argument, including the non-null __v, must be supplied.
         */
        data class CommunityDetail(
                val __v: Int,
                val _id: String?,
                val community_id: String?,
                val createdAt: String?,
                val end_date: String?,
                val start_date: String?,
                val status: String?,
                val updatedAt: String?
        )
    }
}
