/*
 * Groups a list of communities under one JSON id.
 */
package com.pelrinia.abudhabimasters.datamodels

import com.google.gson.annotations.SerializedName

data class CommunityData(
    @SerializedName("_id")
    val id: String,
    val community: List<Community>
)
