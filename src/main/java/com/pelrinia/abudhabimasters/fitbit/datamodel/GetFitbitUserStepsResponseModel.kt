/*
 * Gson model for a daily steps response, where each date's value stays a String that callers must
 * parse.
 */
package com.pelrinia.abudhabimasters.fitbit.datamodel

import com.google.gson.annotations.SerializedName

data class GetFitbitUserStepsResponseModel(
    @SerializedName("activities-steps")
    val activities_steps: ArrayList<ActivitiesStep>? = null
) {
    data class ActivitiesStep(
        val dateTime: String? = null,
        val value: String? = null
    )
}
