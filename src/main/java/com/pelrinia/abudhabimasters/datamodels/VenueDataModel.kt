/*
 * Holds one page of venues from a paginated response, with page number, page size, page count,
 * next page and total.
 */
package com.pelrinia.abudhabimasters.datamodels

import com.google.gson.annotations.SerializedName

data class VenueDataModel(
    @SerializedName("venue_data")
    val venueData: List<VenueDaum>,
    val page:      Long,
    @SerializedName("per_page")
    val perPage:   Long,
    @SerializedName("total_pages")
    val totalPages: Long,
    @SerializedName("next_page")
    val nextPage:  Any?,
    val total:Long
)
