/*
 * Gson-mapped page of community data and featured entries, with paging counters taken from the
 * response.
 */
package com.pelrinia.abudhabimasters.datamodels

import com.google.gson.annotations.SerializedName

data class AmbassadorResponseModel (
	@SerializedName("community_data") val communityData : List<CommunityDaum>,
	val featured   : List<Featured>,
	val page       : String,
	@SerializedName("per_page")    val perPage    : Long,
	@SerializedName("total_pages") val totalPages : Long,
	@SerializedName("next_page")   val nextPage   : Any?,
	val total      : Long
)
