/*
 * Gson-mapped summary of average daily steps, distance and completed challenges.
 */
package com.pelrinia.abudhabimasters.datamodels

import com.google.gson.annotations.SerializedName

data class AtAGlance (

	@SerializedName("avg_daily_steps")       val avgDailySteps       : Long,
	@SerializedName("challenge_completed")  val challengeCompleted  : Long,
	@SerializedName("avg_daily_distance") val avgDailyDistance : Long
)
