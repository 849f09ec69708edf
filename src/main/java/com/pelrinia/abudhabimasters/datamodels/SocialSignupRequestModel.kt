/*
 * Holds the fields of a social sign-up request as one mutable data class, so callers can build it
 * with defaults and fill fields in afterwards.
 */
package com.pelrinia.abudhabimasters.datamodels

import java.io.File

/**
 * Almost every field is a String defaulting to empty, so unset values stay empty rather than null.
 * A few fields differ: device_type defaults to "android", new_user to "1", and privacy_consent to
 * the string "false". email_verified is a Boolean, and imageFile is the only nullable field.
 */
data class SocialSignupRequestModel(
    var first_name : String = "",
    var last_name : String = "",
    var  UAE_paas_number : String = "",
    var email : String = "",
    var phone_number : String = "",
    var dob : String = "",
    var height : String = "",
    var weight : String = "",
    var gender : String = "",
    var latitude : String = "",
    var location : String = "",
    var longitude : String = "",
    var height_unit : String = "",
    var weight_unit : String = "",
    var age : String = "",
    var device_token : String = "",
    var device_type : String = "android",
    var unit_of_measurement : String = "",
    var language : String = "",
    var residency_status : String = "",
    var country : String = "",
    var profile_image : String = "",
    var social_type : String = "",
    var social_id : String = "",
    var new_user : String = "1",
    var imageFile : File? = null,
    var marketing_notifications : String = "",
    var privacy_consent : String = "false",
    var email_verified: Boolean = true,
    var uae_pass_email: String = "",
    var nationality : String = "",
    var device_version: String = "",
)
