/*
 * Maps one workout JSON object onto a Kotlin value that Gson fills by reflection, matching each
 * property to the snake_case key in its @SerializedName.
 */
package com.pelrinia.abudhabimasters.whoop.datamodels

import com.google.gson.annotations.SerializedName

/**
 * Only id is non-nullable; times stay raw strings, and score nests a WhoopWorkoutScore that is
 * null when its key is absent.
 */
data class WhoopWorkoutRecord(
    @SerializedName("id") val id: String,
    @SerializedName("user_id") val userId: Long?,
    @SerializedName("created_at") val createdAt: String?,
    @SerializedName("updated_at") val updatedAt: String?,
    @SerializedName("start") val start: String?,
    @SerializedName("end") val end: String?,
    @SerializedName("timezone_offset") val timezoneOffset: String?,
    @SerializedName("sport_name") val sportName: String?,
    @SerializedName("score_state") val scoreState: String?,
    @SerializedName("score") val score: WhoopWorkoutScore?
)
