/*
 * One page of sleep records plus a nullable next_token, which Gson maps to nextToken.
 */
package com.pelrinia.abudhabimasters.whoop.datamodels

import com.google.gson.annotations.SerializedName

data class WhoopSleepCollectionResponse(
    val records: List<WhoopSleepRecord>,
    @SerializedName("next_token") val nextToken: String?
)
