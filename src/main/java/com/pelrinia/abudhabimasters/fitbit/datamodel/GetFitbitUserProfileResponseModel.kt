/*
 * Every property is nullable and defaults to null, so a profile can be built with any key missing.
 */
package com.pelrinia.abudhabimasters.fitbit.datamodel

/** Fitbit user profile (GET 1/user/-/profile.json) **/
data class GetFitbitUserProfileResponseModel(
    val user: FitbitUserProfile? = null
)

data class FitbitUserProfile(
    val encodedId: String? = null,
    val displayName: String? = null,
    val fullName: String? = null,
    val avatar: String? = null
)
