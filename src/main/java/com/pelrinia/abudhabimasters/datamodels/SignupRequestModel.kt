/*
 * Holds the fields of a signup request as one mutable data class, so a form can be filled in step
 * by step and read back as a unit.
 */
package com.pelrinia.abudhabimasters.datamodels

import java.io.File

/**
 * Every parameter has a default, so an empty instance can be built and set field by field. Numbers
 * and coordinates are kept as strings, with units in their own fields. device_type starts as
 * "android" and email_verified starts as true unless overridden. profile_image stays null until a
 * file is set. As a data class, equals, hashCode, copy and toString cover all these fields,
 * including the File.
 */
data class SignupRequestModel( var UAE_paas_number: String = "",
                               var age: String = "",
                               var dob: String = "",
                               var email: String = "",
                              var phone_number:String="",
                               var first_name: String = "",
                               var gender:String="",
                               var height: String = "",
                               var height_unit:String="",
                               var last_name:String="",
                               var latitude: String = "",
                               var location: String = "",
                               var longitude: String = "",
                               var password: String = "",
                               var language: String = "",
                               var weight: String = "",
                               var country: String = "",
                               var weight_unit:String="",
                               var unit_of_measurement:String="",
                               var device_token: String = "",
                               var device_type: String = "android",
                               var profile_image: File?=null,
                               var residency_status: String = "",
                               var marketing_notifications: String = "",
                               var privacy_consent: String = "",
                               var email_verified: Boolean = true,
                               var uae_pass_email: String = "",
                               var nationality: String = "")
