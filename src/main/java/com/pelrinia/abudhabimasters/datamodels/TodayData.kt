/*
 * Wraps today's date as the raw string from the JSON.
 */
package com.pelrinia.abudhabimasters.datamodels

import com.google.gson.annotations.SerializedName

data class TodayData(
    @SerializedName("todays_date")
    val todaysDate: String
)
