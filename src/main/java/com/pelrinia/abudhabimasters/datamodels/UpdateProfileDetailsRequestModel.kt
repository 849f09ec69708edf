/*
 * Holds the profile values for an update as one mutable record: mostly text fields that default to
 * empty, two optional image files and one boolean flag.
 */
package com.pelrinia.abudhabimasters.datamodels

import java.io.File

/**
 * Every property has a default, so the class can be built with no arguments and filled in field by
 * field. Height and weight are kept as text, separate from their unit fields.
 */
data class UpdateProfileDetailsRequestModel(
    var _id: String = "",
    var first_name: String = "",
    var last_name: String = "",
    var UAE_paas_number: String = "",
    var email: String = "",
    var dob: String = "",
    var height: String = "",
    var weight: String = "",
    var gender: String = "",
    var location: String = "",
    var latitude: String = "",
    var longitude: String = "",
    var height_unit: String = "",
    var unit_of_measurement: String = "",
    var weight_unit: String = "",
    var age: String = "",
    var apple_health_status: String = "",
    var google_fit_status: String = "",
    var profile_image: String = "",
    var country: String = "",
    var residency_status: String = "",
    var language: String = "",
    var imageFile: File? = null,
    var banner_image: File? = null,
    var device_version: String = "",
    var device_name: String = "",
    var nationality: String = "",
    var org_challenge_available: Boolean = false
)
