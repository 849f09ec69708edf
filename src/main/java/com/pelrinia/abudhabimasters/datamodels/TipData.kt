/*
 * Holds three tip categories, each kept as an untyped JSON object.
 */
package com.pelrinia.abudhabimasters.datamodels

import com.google.gson.annotations.SerializedName

/**
 * Gson reads each tip object into a Map, so any number in it arrives as a Double.
 */
data class TipData(
    @SerializedName("fitness_tip")
    val fitnessTip: Map<String, Any>,
    @SerializedName("mood_tip")
    val moodTip: Map<String, Any>,
    @SerializedName("nutrition_tip")
    val nutritionTip: Map<String, Any>
)
