/*
 * Gson maps one preference record from JSON into this immutable class, with @SerializedName tying
 * snake_case and underscore-prefixed keys to camelCase properties. The id and data lists are typed
 * List<Any>, so Gson fills their elements with its default types rather than a fixed element
 * class. Nested user, tip, reward points and invitation objects parse into their own model
 * classes.
 */
package com.pelrinia.abudhabimasters.datamodels

import com.google.gson.annotations.SerializedName

/**
 * Every property is non-null in Kotlin, but Gson sets fields by reflection, so a key missing from
 * the JSON can still leave a property null at runtime.
 */
data class GetAllPreferenceResponseModelItem(
    @SerializedName("_id")
    val id: String,
    val gender: String,
    val age: Long,
    @SerializedName("residency_status")
    val residencyStatus: String,
    @SerializedName("sport_id")
    val sportId: List<Any>,
    @SerializedName("events_with_family")
    val eventsWithFamily: List<Any>,
    @SerializedName("meal_id")
    val mealId: List<Any>,
    @SerializedName("meal_allergy")
    val mealAllergy: List<Any>,
    @SerializedName("fitness_goal_id")
    val fitnessGoalId: List<Any>,
    @SerializedName("equipment_access_id")
    val equipmentAccessId: List<Any>,
    @SerializedName("user_id")
    val userId: String,
    val createdAt: String,
    val updatedAt: String,
    @SerializedName("__v")
    val v: Long,
    @SerializedName("user_data")
    val userData: UserData,
    @SerializedName("sport_data")
    val sportData: List<Any>,
    @SerializedName("meal_data")
    val mealData: List<Any>,
    @SerializedName("equipment_access_data")
    val equipmentAccessData: List<Any>,
    @SerializedName("fitness_goal_data")
    val fitnessGoalData: List<Any>,
    @SerializedName("tip_data")
    val tipData: TipData,
    @SerializedName("reward_points_data")
    val rewardPointsData: RewardPointsData,
    val invitation: Invitation
)
