/*
 * Holds one user account record as read-only properties: profile details, body measurements,
 * notification switches, session and social-login identifiers, and location.
 */
package com.pelrinia.abudhabimasters.datamodels

/**
 * Equality, hashing, copy and component functions are generated from every constructor property.
 * Every String property is nullable, but the Int and Boolean ones are not, so callers must
 * null-check text fields and can read flags and counts directly.
 */
data class SocialSignUpResponseModel(
    val UAE_paas_number: String?,
    val __v: Int,
    val _id: String?,
    val age: Int,
    val answer_equipment: String?,
    val answer_fitness_goal: String?,
    val apple_health_status: Int,
    val blocked: Boolean,
    val createdAt: String?,
    val device_token: String?,
    val device_type: String?,
    val dob: String?,
    val email: String?,
    val email_notification_status: Boolean,
    val first_name: String?,
    val gender: String?,
    val google_fit_status: Int,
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
    val residency_status: String?,
    val sessionToken: String?,
    val sms_notification_status: Boolean,
    val social_id: String?,
    val social_type: String?,
    val unit_of_measurement: String?,
    val updatedAt: String?,
    val weight: String?,
    val weight_unit: String?,
    val livelike_id: String?,
    val livelike_token: String?,
    val nationality: String?,
    val country: String?
)
