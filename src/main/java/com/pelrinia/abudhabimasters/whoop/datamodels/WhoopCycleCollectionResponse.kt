/*
 * One page of cycle records plus a nullable next_token, which Gson maps to nextToken.
 */
package com.pelrinia.abudhabimasters.whoop.datamodels

import com.google.gson.annotations.SerializedName

data class WhoopCycleCollectionResponse(
    val records: List<WhoopCycleRecord>,
    @SerializedName("next_token") val nextToken: String?
)
