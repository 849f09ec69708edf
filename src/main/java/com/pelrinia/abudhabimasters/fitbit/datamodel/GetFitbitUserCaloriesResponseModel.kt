/*
 * Maps a calorie series into dated entries whose values stay Strings, not numbers.
 */
package com.pelrinia.abudhabimasters.fitbit.datamodel

import com.google.gson.annotations.SerializedName

data class GetFitbitUserCaloriesResponseModel(
    @SerializedName("activities-calories")
    val activities_calories: List<ActivitiesCalory>? = null
) {
    data class ActivitiesCalory(
        val dateTime: String? = null,
        val value: String? = null
    )
}
