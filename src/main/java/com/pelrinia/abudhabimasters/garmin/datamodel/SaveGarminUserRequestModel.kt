/*
 * Carries an access token, token secret and Garmin user id as three required strings.
 */
package com.pelrinia.abudhabimasters.garmin.datamodel

data class SaveGarminUserRequestModel(
    val user_access_token: String,
    val token_secret: String,
    val garmin_user_id: String
)
