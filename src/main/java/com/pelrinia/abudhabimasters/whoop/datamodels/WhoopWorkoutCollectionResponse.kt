/*
 * Gson target holding a list of workout records and a next_token string that may be null.
 */
package com.pelrinia.abudhabimasters.whoop.datamodels

import com.google.gson.annotations.SerializedName

data class WhoopWorkoutCollectionResponse(
    @SerializedName("records")
    val records: List<WhoopWorkoutRecord>,
    @SerializedName("next_token")
    val nextToken: String?,
)
