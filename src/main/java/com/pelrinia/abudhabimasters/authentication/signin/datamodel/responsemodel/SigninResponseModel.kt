/*
 * Holds a sign-in response as a flat set of profile, measurement-unit, integration-status and
 * session fields, plus a nested organization record. The outer property names are the JSON keys
 * exactly as written, since only the nested class maps keys with SerializedName. Only the nested
 * class is Parcelable.
 */
package com.pelrinia.abudhabimasters.authentication.signin.datamodel.responsemodel

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Only age, starva_status and garmin_status are Int, and residency_status and nationality are
 * non-nullable; every other field may be null. Renaming any outer property changes the key it
 * binds to.
 */
data class SigninResponseModel(
        val first_name: String?,
        val last_name: String?,
        val UAE_paas_number: String?,
        val email: String?,
        val height: String?,
        val weight: String?,
        val gender: String?,
        val location: String?,
        val latitude: String?,
        val longitude: String?,
        val height_unit: String?,
        val weight_unit: String?,
        val last_saved_date: String?,
        val age: Int,
        val profile_image: String?,
        val unit_of_measurement: String?,
        val country: String?,
        val language: String?,
        val starva_status: Int,
        val garmin_status: Int,
        val residency_status: String,
        val nationality: String,
        val _id: String?,
        val dob: String?,
        val createdAt: String?,
        val sessionToken: String?,
        val updatedAt: String?,
        val livelike_id: String?,
        val livelike_token: String?,
        val orgainization: Orgainization? =
                Orgainization()
){

    /**
     * Parcelize generates the Parcelable code from the constructor properties. Every field
     * defaults to null, so Orgainization() is an empty record.
     */
    @Parcelize
    data class Orgainization(
            @SerializedName("organization_name")
            val organizationName: String? = null,
            @SerializedName("company_name")
            val companyName: String? = null,
            @SerializedName("orgainization_code")
            val orgainizationCode: String? = null,
            @SerializedName("company_email")
            val companyEmail: String? = null,
            @SerializedName("logo")
            val logo: String? = null,
            @SerializedName("organization_join_date")
            val organizationJoinDate: String? = null
    ) : Parcelable
}
