/*
 * Holds one page of a user's sports from a paginated response, with paging counters and an untyped
 * next-page value.
 */
package com.pelrinia.abudhabimasters.datamodels

import com.google.gson.annotations.SerializedName

data class UserSportData(
    @SerializedName("sport_data") val sport_data: List<SportDaum>,
    val page:         Long,
    @SerializedName("per_page")
    val perPage:      Long,
    @SerializedName("total_pages")
    val totalPages:   Long,
    @SerializedName("next_page")
    val nextPage:     Any?,
    val total:Long
)
