/*
 * Holds one user profile record as an immutable value, with property names kept in their
 * snake_case and underscore-prefixed spellings.
 */
package com.pelrinia.abudhabimasters.datamodels

/**
 * Every property is a non-null val, so each must be given at construction. The data class derives
 * equals, hashCode and copy from all of them. Height and weight are Strings paired with separate
 * unit fields, and the two health statuses are Ints, unlike the Boolean notification flags.
 */
data class ChangePasswordResponseModel(
    val UAE_paas_number: String,
    val __v: Int,
    val _id: String,
    val age: Int,
    val answer_equipment: String,
    val answer_fitness_goal: String,
    val apple_health_status: Int,
    val blocked: Boolean,
    val createdAt: String,
    val device_token: String,
    val device_type: String,
    val dob: String,
    val email: String,
    val email_notification_status: Boolean,
    val first_name: String,
    val gender: String,
    val google_fit_status: Int,
    val height: String,
    val height_unit: String,
    val interest_event: String,
    val is_deleted: Boolean,
    val language: String,
    val last_name: String,
    val latitude: String,
    val location: String,
    val longitude: String,
    val password: String,
    val preference: String,
    val profile_image: String,
    val push_notification_status: Boolean,
    val residency_status: String,
    val sms_notification_status: Boolean,
    val unit_of_measurement: String,
    val updatedAt: String,
    val weight: String,
    val weight_unit: String
)
