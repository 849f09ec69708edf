/*
 * Maps a distance series into dated entries whose values stay Strings, not numbers.
 */
package com.pelrinia.abudhabimasters.fitbit.datamodel

import com.google.gson.annotations.SerializedName

data class GetFitbitUserDistanceResponseModel(
    @SerializedName("activities-distance")
    val activities_distance: List<ActivitiesCalory>? = null
) {
    data class ActivitiesCalory(
        val dateTime: String? = null,
        val value: String? = null
    )
}
