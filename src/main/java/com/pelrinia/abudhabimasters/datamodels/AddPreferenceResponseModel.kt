/*
 * Models the response of an add-preference request for Gson mapping: an outer object wraps one
 * preference record and one user record. Both records are nullable, so callers must check each
 * before reading it. Unannotated property names must match the JSON keys exactly, so renaming one
 * of them breaks its mapping.
 */
package com.pelrinia.abudhabimasters.datamodels

import com.google.gson.annotations.SerializedName

/**
 * Either part may be missing from the payload without the whole response failing to map.
 */
data class AddPreferenceResponseModel(
    val prefrenceData: PrefrenceData?,
    val userData: UserData?
)
{
    /**
     * Each preference category holds a list of id strings, and _id is the only property typed
     * non-null.
     */
    data class PrefrenceData(
        val __v: Int?,
        val _id: String,
        val createdAt: String?,
        val equipment_access_id: List<String>?,
        val fitness_goal_id: List<String>?,
        val meal_id: List<String>?,
        val sport_id: List<String>?,
        val updatedAt: String?,
        val user_id: String?
    )

    /**
     * SerializedName maps keys such as starva_status and whoop_status onto camelCase properties,
     * while every other property keeps its JSON key as its name.
     */
    data class UserData(
        val UAE_paas_number: String?,
        val __v: Int?,
        val _id: String,
        val age: Int?,
        val answer_equipment: String?,
        val answer_fitness_goal: String?,
        val apple_health_status: Int?,
        val blocked: Boolean?,
        val createdAt: String?,
        val device_token: String?,
        val device_type: String?,
        val dob: String?,
        val email: String?,
        val email_notification_status: Boolean,
        val first_name: String?,
        val gender: String?,
        val google_fit_status: Int?,
        @SerializedName("starva_status") val stravaStatus: Int?,
        @SerializedName("garmin_status") val garminStatus: Int?,
        @SerializedName("fitbit_status") val fitbitStatus: Int?,
        @SerializedName("health_connect_status") val healthConnectStatus: Int?,
        @SerializedName("whoop_status") val whoopStatus: Int?,
        val height: String?,
        val height_unit: String?,
        val interest_event: String?,
        val is_deleted: Boolean,
        val language: String?,
        val last_name: String?,
        val latitude: String?,
        val location: String?,
        val longitude: String?,
        val password: String?,
        val preference: String?,
        val profile_image: String?,
        val push_notification_status: Boolean,
        val sms_notification_status: Boolean,
        val updatedAt: String?,
        val weight: String?,
        val weight_unit: String?
    )
}
