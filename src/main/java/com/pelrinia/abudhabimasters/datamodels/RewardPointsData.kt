/*
 * Reward progress from snake_case JSON keys; Long fields accept values beyond Int range.
 */
package com.pelrinia.abudhabimasters.datamodels

import com.google.gson.annotations.SerializedName

data class RewardPointsData(
    @SerializedName("total_points") val totalPoints: Long,
    @SerializedName("current_level") val currentLevel: Long,
    @SerializedName("required_points_for_next_level") val requiredPointsForNextLevel: Long
)
