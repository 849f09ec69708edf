/*
 * Echoes the three request fields and adds _id, user_id, __v, createdAt and updatedAt, all
 * non-null.
 */
package com.pelrinia.abudhabimasters.garmin.datamodel

data class SaveGarminUserResponseModel(
    val __v: Int,
    val _id: String,
    val createdAt: String,
    val garmin_user_id: String,
    val token_secret: String,
    val updatedAt: String,
    val user_access_token: String,
    val user_id: String
)
