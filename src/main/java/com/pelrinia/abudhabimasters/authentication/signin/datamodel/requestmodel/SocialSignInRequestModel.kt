/*
 * Carries a social sign-in request with device and optional profile data.
 */
package com.pelrinia.abudhabimasters.authentication.signin.datamodel.requestmodel

/**
 * social_type defaults to "google" and the profile fields to empty strings; social_id,
 * device_token, device_version and device_name have no default.
 */
data class SocialSignInRequestModel(
    var social_type: String = "google",
    var social_id: String,
    var device_type :String = "android",
    var device_token :String,
    var firstName :String = "",
    var lastName :String = "",
    var email :String = "",
    var profileImage :String = "",
    var device_version: String,
    var device_name: String,
    var UAE_paas_number : String = ""

)
